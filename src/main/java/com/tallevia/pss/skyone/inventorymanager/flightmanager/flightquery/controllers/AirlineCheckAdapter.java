/*
 * Adapts a list of strings into check-box rows and keeps each row's checked flag in a sparse array
 * keyed by row position. getView inflates or reuses a row, binds a change listener for that
 * position and restores the stored flag. Callers can swap the state array with setCheckedStates,
 * read it back and count the checked rows, and a registered SelectionCallback is kept for
 * selection updates. The item list is held by reference, so a caller that edits the list must also
 * supply a state array sized to match.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.List;

/**
 * 航空公司列表适配器
 */
public final class AirlineCheckAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; the row count and labels follow any later change the owner
	 * makes to this list.
	 */
	private List<String> items;
	/** 选择状态集合 */
	SparseBooleanArray checkedStates;
	SelectionCallback listener;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return this.getItemText(position);
	}

	/**
	 * Constructor of AirlineCheckAdapter.
	 * 
	 * @param context
	 *            Context
	 * @param items
	 *            item Strings
	 */
	public AirlineCheckAdapter(Context context, List<String> items) {
		// Context must be an Activity, or this cast throws.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.checkedStates = new SparseBooleanArray();
		this.items = items;

		// Seeds one false flag per item present now; items added to the list later get their flags
		// only when a new array is passed to setCheckedStates.
		final int size = this.items.size();
		for (int i = 0; i < size; i++) {
			this.checkedStates.put(i, false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Gets the item Text in given position.
	 * 
	 * @param position
	 *            position
	 * @return item text
	 */
	private String getItemText(int position) {
		return this.items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckBoxViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.check_popwin_listview_item, parent, false);
			holder = new CheckBoxViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_popwin_listview_item_checkbox);
			holder.label = (TextView) convertView
					.findViewById(R.id.check_popwin_listview_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (CheckBoxViewHolder) convertView.getTag();
		}
		// The listener is bound before the state is restored so that setChecked on a recycled row
		// reports to this position, not to the row's previous position.
		holder.checkBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this,
						position));
		holder.checkBox.setChecked(this.checkedStates.get(position));
		// Even and odd rows get different backgrounds; the colour set next replaces this drawable.
		convertView
				.setBackgroundResource(position % 2 == 0 ? R.drawable.custom_simple_listview_item_bg_1_selector
						: R.drawable.custom_simple_listview_item_bg_2_selector);
		convertView.setBackgroundColor(position % 2 == 0 ? Color.WHITE
				: 0xFFEDF1F7);
		holder.label.setText(this.getItemText(position));
		return convertView;
	}

	public final void setCheckedStates(SparseBooleanArray checkedStates) {
		this.checkedStates = checkedStates;
	}

	public final SparseBooleanArray getCheckedStates() {
		return this.checkedStates;
	}

	public final void setSelectionListener(SelectionCallback listener) {
		this.listener = listener;
	}

	/**
	 * Counts the items currently checked.
	 */
	public final int getCheckedCount() {
		// Reads keys 0 to size-1 by key, so for flags {0:true, 1:false, 2:true} the count is 2.
		int size = this.checkedStates.size();
		int count = 0;
		for (int i = 0; i < size; ++i) {
			if (this.checkedStates.get(i)) {
				count++;
			}
		}
		return count;
	}
}
