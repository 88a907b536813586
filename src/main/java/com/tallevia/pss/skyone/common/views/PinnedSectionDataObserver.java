/*
 * Keeps the pinned section in step with the adapter: a data change and an invalidation both call
 * refreshPinnedSection on the owning list.
 */
package com.tallevia.pss.skyone.common.views;

import android.database.DataSetObserver;

/**
 * 数据变化后刷新处理
 */
final class PinnedSectionDataObserver extends DataSetObserver {

	final PinnedSectionListView view;

	PinnedSectionDataObserver(PinnedSectionListView va) {
		view = va;
	}

	@Override
	public final void onChanged() {
		view.refreshPinnedSection();
	}

	@Override
	public final void onInvalidated() {
		view.refreshPinnedSection();
	}

}
