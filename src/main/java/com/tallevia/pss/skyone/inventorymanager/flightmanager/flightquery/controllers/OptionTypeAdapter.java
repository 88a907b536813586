/*
 * Lists option strings for a popup: each row shows the label part of a two-part space-separated
 * text, or the whole text, and the row equal to selectedItem is highlighted. The selection starts
 * empty and is taken from the first row rendered, so that row stays highlighted until
 * setSelectedItem is called, as the item click listener does.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 初始化: 选项的适配器
 * 
 */
public final class OptionTypeAdapter extends BaseAdapter {

	private transient LayoutInflater inflater;

	private transient List<String> items;

	private transient String selectedItem = "";

	public OptionTypeAdapter(Context context, List<String> items) {
		// The context must be an Activity, otherwise this cast throws.
		this.inflater = ((Activity) context).getLayoutInflater();
		// A copy is kept, so later changes to the caller's list do not show; a null list gives an
		// empty adapter.
		this.items = new ArrayList<String>(); // 重新生成一个实例
		if (items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemText(position);
	}

	public final String getItemText(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder2 holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.main_flight_inquiry_home_option_type_listview_item,
					parent, false);

			holder = new ViewHolder2();
			holder.textView = (TextView) convertView
					.findViewById(R.id.main_flight_inquiry_option_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		// Null items are shown as empty text.
		final String option = items.get(position) == null ? ""
				: items.get(position);

		final String[] split = option.split(" ");

		if (split != null && split.length == 2) {
			holder.textView.setText(split[1]);
		} else {
			holder.textView.setText(option);
		}

		// Unselected rows alternate two background selectors: even positions use the first, odd
		// positions the second.
		final int id = (position % 2) == 0 ? R.drawable.custom_simple_listview_item_bg_1_selector
				: R.drawable.custom_simple_listview_item_bg_2_selector;

		// If nothing is selected yet, this row becomes the selection.
		if (TextUtils.isEmpty(selectedItem)) {
			selectedItem = option;
		}

		// The selected row gets a fixed background colour with white text; other rows take their
		// striped selector and the selector text colour from application resources.
		if (selectedItem.equals(option)) {
			convertView.setBackgroundColor(Color.parseColor("#789bd7"));
			final int gColor = Color.parseColor("#ffffff");
			holder.textView.setTextColor(gColor);
		} else {
			final Context context = ActivityStackManager.getApplication();
			final ColorStateList color = context.getResources()
					.getColorStateList(
							R.color.custom_simple_listview_item_text_color_selector);

			convertView.setBackgroundResource(id);
			holder.textView.setTextColor(color);
		}
		return convertView;
	}

	public final void setSelectedItem(String selectedItem) {
		this.selectedItem = selectedItem;
	}

}
