/*
 * Backs the option popup list with "left right" strings; entries ending in "title" are section
 * headers with view type 0. An optional OrderOption list in the same order supplies the header
 * text and per-row enabling. Normal and section views share one binding method, which stripes rows
 * by position and highlights the row whose left text matches selectedEntry.
 * NavigationItemClickListener reads rows through getEntry and moves the highlight through
 * setSelectedEntry.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.db.model.OrderOption;
import com.tallevia.pss.skyone.common.views.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public final class OrderOptionListAdapter extends BaseAdapter implements
		PinnedSectionAdapter {
	private transient LayoutInflater inflater;
	private transient List<String> entries;
	private transient List<OrderOption> options;
	private transient String selectedEntry = "";

	public OrderOptionListAdapter(Context context, List<String> entryList) {
		// The context must be an Activity, since it is cast to get the inflater; the list is
		// copied, so later changes to entryList are not seen here.
		inflater = ((Activity) context).getLayoutInflater();
		entries = new ArrayList<String>();
		if (entryList != null) {
			entries.addAll(entryList);
		}
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	public String getEntry(int position) {
		return entries.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		return position == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each row.
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		return (entries.get(position) == null ? "" : entries.get(position))
				.endsWith("title") ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Reads the entry from options rather than entries, so options must line up index by index
		// with entries; with no options, every row is enabled.
		return options != null ? !options.get(position).entry.endsWith("title")
				: super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(convertView, position, parent);
	}

	@Override
	public View getSectionView(int position, View convertView, ViewGroup parent) {
		return bindView(convertView, position, parent);
	}

	private View bindView(View convertView, int position, ViewGroup parent) {
		View view = convertView;
		OptionViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(
					R.layout.order_manage_home_option_type_listview_item,
					parent, false);
			viewHolder = new OptionViewHolder();
			viewHolder.title = (TextView) view
					.findViewById(R.id.order_manage_inquiry_option_title);
			viewHolder.panel = (LinearLayout) view
					.findViewById(R.id.order_manage_inquiry_option_panel);
			viewHolder.leftText = (TextView) view
					.findViewById(R.id.order_manage_inquiry_option_item_left_text);
			viewHolder.rightText = (TextView) view
					.findViewById(R.id.order_manage_inquiry_option_item_right_text);
			view.setTag(viewHolder);
		} else {
			viewHolder = (OptionViewHolder) view.getTag();
		}

		// A null entry is treated as "", so endsWith and split below never see null.
		String entry = entries.get(position) == null ? "" : entries
				.get(position);
		boolean isTitle = entry.endsWith("title");
		// Without options, the visibility of title and panel is not touched, so the row keeps the
		// state its layout or recycled view already had.
		if (options != null) {
			if (isTitle) {
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.title.setText(options.get(position).optionCategoryDesc);
				viewHolder.panel.setVisibility(View.GONE);
			} else {
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.panel.setVisibility(View.VISIBLE);
			}

		}
		if (!isTitle) {
			String entries[] = entry.split(" ");
			// An entry that does not split into exactly two parts leaves both texts as they were.
			if ((entries != null) && (entries.length == 2)) {
				viewHolder.leftText.setText(entries[0]);
				viewHolder.rightText.setText(entries[1]);
			}
		}
		// Even positions get the first striped background and odd positions the second; position
		// 3, for example, uses bg_2.
		int bgresid = (position % 2 == 0) ? R.drawable.custom_simple_listview_item_bg_1_selector
				: R.drawable.custom_simple_listview_item_bg_2_selector;
		int white = Color.parseColor("#ffffff");
		int defaultColor = Color.parseColor("#789bd7");
		// The left part of the entry becomes the selection here.
		if (TextUtils.isEmpty(selectedEntry)) {
			selectedEntry = entry.split(" ")[0];
		}
		// The selected row gets a solid colour, which replaces any drawable background, and white
		// text; title rows that are not selected keep their current background.
		if (selectedEntry.equals(viewHolder.leftText.getText().toString())) {
			view.setBackgroundColor(defaultColor);
			viewHolder.leftText.setTextColor(white);
			viewHolder.rightText.setTextColor(white);
		} else {
			ColorStateList colorStateList = ActivityStackManager
					.getApplication()
					.getResources()
					.getColorStateList(
							R.color.custom_simple_listview_item_text_color_selector);
			if (!isTitle) {
				view.setBackgroundResource(bgresid);
			}
			viewHolder.leftText.setTextColor(colorStateList);
			viewHolder.rightText.setTextColor(colorStateList);
		}
		return view;
	}

	public void setEntries(List<String> entryList) {
		entries.clear();
		if (entryList != null) {
			entries.addAll(entryList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not notify the list, so call it before setEntries; the notifyDataSetChanged in
	 * setEntries then redraws with the new options.
	 */
	public void setOptions(List<OrderOption> optionList) {
		if (options == null) {
			options = new ArrayList<OrderOption>(optionList.size());
		} else {
			options.clear();
		}
		if (optionList != null) {
			options.addAll(optionList);
		}
	}

	public void setSelectedEntry(String entry) {
		// Takes effect on the next bind; null or "" lets bindView pick the first token of the next
		// row it binds.
		selectedEntry = entry;
	}
}
