/*
 * When an EtermScrollView gains focus, selects the matching tab in whichever of the owner's three
 * groups (up, right, bottom) contains it, at the view's index in that group's list. Focus loss,
 * and views in none of the groups, are ignored.
 */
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
		if (!focused) {
			return;
		}
		int index = -1;
		// The groups are checked in the order up, right, bottom, so a view listed in more than one
		// group selects the tab in the first.
		if (owner.upEtermViews.contains(scrollView)) {
			index = owner.upEtermViews.indexOf(scrollView);
			owner.upTabView.selectTab(index);
		} else if (owner.rightEtermViews.contains(scrollView)) {
			index = owner.rightEtermViews.indexOf(scrollView);
			owner.rightTabView.selectTab(index);
		} else if (owner.bottomEtermViews.contains(scrollView)) {
			index = owner.bottomEtermViews.indexOf(scrollView);
			owner.bottomTabView.selectTab(index);
		}
	}

}
