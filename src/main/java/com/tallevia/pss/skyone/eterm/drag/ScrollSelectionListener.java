package com.tallevia.pss.skyone.eterm.drag;

import com.tallevia.pss.skyone.eterm.views.etermview.EditorFocusListener;
import com.tallevia.pss.skyone.eterm.views.etermview.EtermScrollView;

/**
 * <p>
 * 在页签中监听滚动页面<br>
 * </p>
 * 
 */
final class ScrollSelectionListener implements EditorFocusListener {

	/** 最外层 */
	final EtermHomeTabFragment owner;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 */
	ScrollSelectionListener(EtermHomeTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onEditorFocusChanged(EtermScrollView scrollView,
			boolean focused) {
		// Only gaining focus selects a tab.
		if (!focused) {
			return;
		}
		// The areas are checked in the order up, right, bottom. A view found in none of them
		// selects nothing. The list index is used as the tab index, so each view list and its tab
		// must stay in the same order.
		int index = -1;
		if (owner.upViews.contains(scrollView)) {
			index = owner.upViews.indexOf(scrollView);
			owner.upTab.selectTab(index);
		} else if (owner.rightViews.contains(scrollView)) {
			index = owner.rightViews.indexOf(scrollView);
			owner.rightTab.selectTab(index);
		} else if (owner.bottomViews.contains(scrollView)) {
			index = owner.bottomViews.indexOf(scrollView);
			owner.bottomTab.selectTab(index);
		}
	}

}
