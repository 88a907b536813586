/*
 * Feeds a list-style view with one row per SegmentGroup, showing its label and enabled state.
 * setItems replaces the whole list and notifies the view. getView inflates a row only once and
 * keeps its TextView in the row's tag for reuse, then sets text, text color, the enabled flag and
 * the background. After useOrderStyle, every later getView call uses a different background
 * drawable.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

public final class NavigationAdapter extends BaseAdapter {

	public NavigationAdapter(Context context) {
		// The cast requires the Context to be an Activity; any other Context throws
		// ClassCastException here.
		inflater = ((Activity) context).getLayoutInflater();
		items = new ArrayList<SegmentGroup>();
		this.context = context;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inventory_modify_navigation_item, parent, false);
			textView = (TextView) convertView.findViewById(R.id.fltm_navigation_item_flight_segment_textview);
			// Keeping the TextView in the tag lets recycled rows skip findViewById on later calls.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		// A null label clears whatever text the recycled row showed last.
		if (itemAt(position) != null)
			textView.setText(itemAt(position).getLabel() != null ? itemAt(position).getLabel() : "");
		convertView.setEnabled(itemAt(position).isEnabled());
		// Enabled rows get a color state list; disabled rows get one fixed color.
		if (itemAt(position).isEnabled())
			textView.setTextColor(context.getResources().getColorStateList(R.color.bgsp_text_label_selector));
		else
			textView.setTextColor(context.getResources().getColor(R.color.fltm_navigation_history_button_disabled_textcolor));
		// mode 1, set by useOrderStyle, returns early with its own background. Otherwise the
		// switch on getCount picks the drawable, and here counts 1 to 3 and all other counts set
		// the same one.
		if (mode == 1) {
			convertView.setBackgroundResource(R.drawable.order_inquiry_navigation_item_background_selector);
			return convertView;
		}
		switch (getCount()) {
		case 1:
		case 2:
		case 3:
			convertView.setBackgroundResource(R.drawable.fltm_navigation_item_three_segment_backgroud_selector);
			break;
		default:
			convertView.setBackgroundResource(R.drawable.fltm_navigation_item_three_segment_backgroud_selector);
			break;
		}
		return convertView;
	}

	public final void setItems(List<SegmentGroup> segmentGroups) {
		items.clear();
		// null empties the list and still calls notifyDataSetChanged.
		if (segmentGroups != null) {
			items.addAll(segmentGroups);
		}
		notifyDataSetChanged();
	}

	public final void useOrderStyle() {
		mode = 1;
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so an id names a different group after setItems reorders
		// the list.
		return position;
	}

	private transient LayoutInflater inflater;
	private transient Context context;
	/**
	 * 0 by default and 1 after useOrderStyle; nothing shown sets it back.
	 */
	private transient int mode;
	private transient List<SegmentGroup> items;

	private SegmentGroup itemAt(int position) {
		return items.get(position);
	}
}
