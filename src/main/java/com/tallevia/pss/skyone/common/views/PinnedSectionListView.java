/*
 * List view that draws the header of the current section over its own top edge. An internal scroll
 * listener handles scroll events, and refreshPinnedSection also calls it. showPinnedSection builds
 * and measures the header and works out the push-up offset. dispatchDraw paints the header after
 * the rows. The adapter must implement PinnedSectionAdapter, because these methods cast to it.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的ListView, 适配器须实现PinnedSectionAdapter
 */
public class PinnedSectionListView extends ListView {

	/** 外部设置的滚动监听 */
	OnScrollListener delegateScrollListener;

	private final PinnedSectionScrollListener scrollListener = new PinnedSectionScrollListener(this);

	private final PinnedSectionDataObserver dataObserver = new PinnedSectionDataObserver(this);

	private View pinnedView;

	private int pinnedPosition = -1;

	private int translateY;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The internal listener is installed through super because the override below only stores
		// a delegate, so outside listeners never replace it.
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		clearPinnedSection();
		super.setAdapter(adapter);
		// Posting delays the refresh until after layout, when there are rows for getChildCount to
		// count.
		post(new PinnedSectionRefresher(this));
	}

	/** 按当前可见行重新计算固定的分组标题 */
	final void refreshPinnedSection() {
		clearPinnedSection();
		ListAdapter adapter = getAdapter();
		if (adapter != null && getChildCount() > 0) {
			scrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(), adapter.getCount());
		}
	}

	final void clearPinnedSection() {
		if (pinnedView != null) {
			pinnedView = null;
			pinnedPosition = -1;
			invalidate();
		}
	}

	/** 固定sectionPos处的分组标题; 下一个分组标题顶上来时把它推上去 */
	final void showPinnedSection(int sectionPos, int firstVisible, int visibleCount) {
		PinnedSectionAdapter adapter = (PinnedSectionAdapter) getAdapter();
		// The header view is rebuilt and measured only when the section changes or no header is
		// held. The old view is handed back to the adapter for reuse.
		if (pinnedPosition != sectionPos || pinnedView == null) {
			pinnedView = adapter.getSectionView(sectionPos, pinnedView, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Width is fixed to the list's inner width. Height is unconstrained, so the header
			// takes its natural height.
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = sectionPos;
		}
		translateY = 0;
		// Scans the visible rows after the first for the next header. If that header's top is
		// above the pinned header's bottom, the pinned header is pushed up; for example, a
		// next-header top of 30 and a height of 50 give translateY -20.
		for (int i = firstVisible + 1; i < firstVisible + visibleCount; i++) {
			if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				int top = getChildAt(i - firstVisible).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight()) {
					translateY = top - pinnedView.getHeight();
				}
				break;
			}
		}
		invalidate();
	}

	/** 向前查找position所在的分组标题位置, 没有时返回-1 */
	final int findSectionPosition(int position) {
		PinnedSectionAdapter adapter = (PinnedSectionAdapter) getAdapter();
		// Clamping to the last item keeps a position past the end from indexing beyond the
		// adapter.
		for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
			if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
