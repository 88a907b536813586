/*
 * Click handler for TitleListView items. The clicked view's index in itemViews goes to
 * touchListener, if set, before it becomes the selected index and the view is marked selected.
 * Views not found in the list are ignored.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 标题点击监听器
 */
final class TitleClickListener implements android.view.View.OnClickListener {
	final TitleListView titleList;

	TitleClickListener(TitleListView view) {
		titleList = view;
	}

	@Override
	public final void onClick(View v) {
		int pos = titleList.itemViews.indexOf(v);
		if (pos < 0)
			return;
		
		if (titleList.touchListener != null)
			titleList.touchListener.onItemSelected(v, pos);
		
		titleList.setSelectedIndex(pos);
		titleList.itemViews.get(pos).setSelected(true);
	}

}
