/*
 * Scroll listener for PinnedSectionListView. It passes each callback to the delegate listener
 * first. Then, on each scroll, it decides whether a section view should be pinned at the top, and
 * which one.
 */
package com.tallevia.pss.skyone.common.views;

import android.widget.AbsListView;

/**
 * 滚动变化监听器
 */
final class PinnedSectionScrollListener implements
		android.widget.AbsListView.OnScrollListener {

	final PinnedSectionListView	view;

	PinnedSectionScrollListener(PinnedSectionListView v) {
		view = v;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.view.delegateScrollListener != null) {
			this.view.delegateScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (this.view.delegateScrollListener != null) {
			this.view.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// Here view is the scrolled AbsListView and this.view is the owning list. The adapter must
		// implement PinnedSectionAdapter or the cast throws. With no adapter or no visible items,
		// nothing changes.
		PinnedSectionAdapter pinnedsectionadapter = (PinnedSectionAdapter) view
				.getAdapter();
		if (pinnedsectionadapter == null || visibleItemCount == 0) {
			return;
		}
		boolean firstItemIsPinnedSection = pinnedsectionadapter
				.isItemViewTypePinned(pinnedsectionadapter
						.getItemViewType(firstVisibleItem));
		
		
		// If the first visible row is itself a section, it is pinned once it has scrolled partly
		// off, meaning its top differs from the padding top. While it sits flush, the real row
		// already shows, so the pin is cleared.
		if (firstItemIsPinnedSection) {
			if (this.view.getChildAt(0).getTop() != this.view.getPaddingTop()) {
				this.view.showPinnedSection(firstVisibleItem, firstVisibleItem,
						visibleItemCount);
			} else {
				this.view.clearPinnedSection();
			}
		} else {
			// Otherwise findSectionPosition supplies the section to pin, and a result of -1 clears
			// the pin.
			int j = this.view.findSectionPosition(firstVisibleItem);
			if (j > -1) {
				this.view.showPinnedSection(j, firstVisibleItem, visibleItemCount);
			} else {
				this.view.clearPinnedSection();
			}
		}
	}
}
