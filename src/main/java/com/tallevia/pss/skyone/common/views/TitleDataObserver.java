/*
 * Resets TitleListView when its adapter reports. Both callbacks clear the selection to -1 and
 * remove the item views; only onChanged then rebuilds them from the new data.
 */
package com.tallevia.pss.skyone.common.views;

import android.database.DataSetObserver;

/**
 * 数据变化监听器
 */
final class TitleDataObserver extends DataSetObserver {

	final TitleListView	titleList;

	TitleDataObserver(TitleListView titlelistview) {
		super();
		titleList = titlelistview;
	}

	@Override
	public final void onChanged() {
		titleList.setSelectedIndex(-1);
		titleList.removeAllItemViews();
		titleList.rebuildItems();
	}

	@Override
	public final void onInvalidated() {
		titleList.setSelectedIndex(-1);
		titleList.removeAllItemViews();
	}
}
