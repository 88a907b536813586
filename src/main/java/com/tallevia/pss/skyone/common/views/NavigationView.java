/*
 * Navigation bar that puts a TitleListView inside a ScrollByOneItemHorizontalScrollView and passes
 * adapter, column count, layout mode, selection and listeners through to them. On a size change,
 * the inner width goes to the title list. The title list reports its item width back through
 * onPositionChanged. That width becomes the scroll step and turns scroll offsets into item indexes
 * for the index listener. Selecting sets the list's selected index and then scrolls that item into
 * view.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 导航条: 可逐项滚动的水平容器(ScrollByOneItemHorizontalScrollView)中放一个标题列表(TitleListView).
 * 布局模式 1 按可见数等分宽度, 2 按内容宽度.
 */
public class NavigationView extends LinearLayout implements OnPositionChangeListener {

	private final ScrollByOneItemHorizontalScrollView scrollView;

	private final TitleListView listView;

	private OnScrollPositionListener selectListener;

	private int itemWidth;

	public NavigationView(Context context) {
		this(context, null);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new ScrollByOneItemHorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		listView = new TitleListView(context);
		listView.setSizeChangeListener(this);
		scrollView.addView(listView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Padding is subtracted so the title list divides only the inner width among its columns.
		listView.setAvailableWidth(w - getPaddingLeft() - getPaddingRight());
		listView.requestLayout();
	}

	/** 标题项宽度(含分隔线)变化时, 更新逐项滚动的步长 */
	@Override
	public void onPositionChanged(int itemWidth) {
		// Stored so the index listener can divide scroll offsets by it. It stays zero until the
		// first report.
		this.itemWidth = itemWidth;
		scrollView.setItemSize(itemWidth, listView.getMeasuredWidth());
	}

	public final void setAdapter(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public final Adapter getAdapter() {
		return listView.getAdapter();
	}

	/** 等分模式下的可见项数 */
	public final void setColumnCount(int count) {
		listView.setColumnCount(count);
		listView.requestLayout();
	}

	/** 只有一行, 行数不影响布局 */
	public final void setRowCount(int count) {
	}

	/** 布局模式: 1 等分, 2 按内容宽度 */
	public final void setMode(int mode) {
		listView.setLayoutMode(mode);
		listView.requestLayout();
	}

	/** 标记第index项为选中并滚动到可见, 不通知选中监听(恢复状态、页面指示用) */
	public final void setSelectedIndex(int index) {
		// The listener is detached while select runs, so this change is silent. The listener
		// stored by setOnScrollPositionListener is then put back.
		listView.setOnItemSelectListener(null);
		select(index);
		listView.setOnItemSelectListener(selectListener);
	}

	/** 选中第index项, 通知选中监听, 并滚动到可见 */
	public final void selectItem(int index) {
		select(index);
	}

	private void select(int index) {
		// The list is only told when the index changes, but the scroll still runs, so an item that
		// is already selected is still brought into view.
		if (index != listView.getSelectedIndex()) {
			listView.setSelectedIndex(index);
		}
		scrollView.scrollToItem(index);
	}

	public final int getSelectedIndex() {
		return listView.getSelectedIndex();
	}

	/** 只高亮第index项, 不改变选中; -1 取消高亮 */
	public final void setHighlightedIndex(int index) {
		List<View> items = listView.getItemViews();
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setActivated(i == index);
		}
	}

	/** 向左/右滚动一项 */
	public final void scrollByArrow(boolean left) {
		scrollView.scrollByOneItem(left);
	}

	public final void setOnScrollPositionListener(OnScrollPositionListener listener) {
		selectListener = listener;
		listView.setOnItemSelectListener(listener);
	}

	public final void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
		listView.setTouchListener(listener);
	}

	/** 滚动后第一个可见项的序号监听 */
	public final void setIndexSelectedListener(final OnIndexSelectedListener listener) {
		scrollView.setScrollListener(new OnIndexSelectedListener() {
			@Override
			public void onIndexSelected(int scrollX) {
				// Turns a pixel offset into an item number; for example, scrollX 250 with
				// itemWidth 100 gives index 2. Before any width is known it reports 0 rather than
				// dividing by zero.
				listener.onIndexSelected(itemWidth > 0 ? scrollX / itemWidth : 0);
			}
		});
	}

	public final List<View> getItemViews() {
		return listView.getItemViews();
	}

	public final TitleListView getListView() {
		return listView;
	}

	/** 在设置完成后重新布局 */
	public final void updateLayout() {
		requestLayout();
	}
}
