/*
 * Shows a list of strings as centred, fixed-height text rows. A row gets the selection background
 * when its index is set in the selection array, and otherwise alternates between two stripe
 * backgrounds. Callers change the selection through the array returned by getSelectedItems and
 * must then refresh the list to see the change.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;

import java.util.List;

/**
 * 
 * 日航线航班对比Fragment-航线选择列表
 * 
 * 
 */
public final class AirlineListAdapter extends BaseAdapter {
	private Context context;
	/** 航线选定状态集 */
	private SparseBooleanArray selectedItems;
	private List<String> items;
	/**
	 * Resolved once when the class loads, shared by all instances, and applied as raw pixels.
	 */
	private static final float textSize = CommonUtils
			.getDimensionPx(R.dimen.textsize_label_list_item_text);
	private static final int itemHeight = CommonUtils
			.getDimensionPx(R.dimen.inventory_monitor_daily_route_airlines_adapter_item_height);
	/**
	 * Starts at the dimension resource; setRowHeight replaces it.
	 */
	private int rowHeight = itemHeight;

	/**
	 * 构造函数
	 */
	public AirlineListAdapter(final Context context, final List<String> items) {
		this.context = context;
		this.items = items;
		// SparseBooleanArray returns false for absent keys, so every row starts unselected.
		this.selectedItems = new SparseBooleanArray();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.getItemText(position);
	}

	/**
	 * 取得列表项显示文本
	 * 
	 * @param position
	 *            列表项ID
	 * @return 列表项显示文本
	 */
	private String getItemText(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The row index doubles as the id.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		TextView itemView;
		View resultView;
		if (convertView == null) {
			itemView = new TextView(this.context);
			itemView.setTextColor(this.context.getResources().getColor(
					R.color.blue));
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Layout params are set only when a row is created, so a later setRowHeight affects
			// newly created rows, not recycled ones.
			itemView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, this.rowHeight));
			itemView.setGravity(Gravity.CENTER);
			// The view is tagged with itself; the recycle branch casts convertView directly and
			// does not read the tag.
			itemView.setTag(itemView);
			
			resultView = (View) itemView;
		} else {
			itemView = (TextView) convertView;
			resultView = convertView;
		}

		// 文本
		final String text = this.getItemText(position);
		itemView.setText(text);

		// 背景
		int background;
		// Selection wins over striping; e.g. an unselected row 3 is odd and gets the blue
		// drawable, and row 4 gets the white one.
		if (this.selectedItems.get(position)) {
			background = R.drawable.daily_flight_contrast_airline_listview_item_select;
		} else {
			if (position % 2 == 0) {
				background = R.drawable.daily_flight_contrast_airline_listview_item_white;
			} else {
				background = R.drawable.daily_flight_contrast_airline_listview_item_blue;
			}
		}
		resultView.setBackgroundResource(background);

		return resultView;
	}

	/**
	 * 
	 * 取得航线选定状态集
	 * 
	 * @return 航线选定状态集
	 */
	public final SparseBooleanArray getSelectedItems() {
		// Returns the live array, not a copy, so changes made through it alter what getView draws
		// on the next refresh.
		return this.selectedItems;
	}

	/**
	 * 设置行高
	 * 
	 * @param height
	 *            行高
	 */
	public final void setRowHeight(final int height) {
		this.rowHeight = height;
	}
}
