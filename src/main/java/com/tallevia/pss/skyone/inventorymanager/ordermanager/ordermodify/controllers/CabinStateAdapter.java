/*
 * Backs a grid of text cells built from a private copy of a String array, with at most one cell
 * highlighted. getView inflates a cell once, keeps its TextView in a CabinStateViewHolder stored
 * as the view's tag, and on each bind sets the label and the selected or normal look.
 * setSelectedPosition only stores the index; the change shows the next time getView binds the
 * rows.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

public final class CabinStateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	/**
	 * Copied in the constructor, so later edits to the caller's array do not change the grid.
	 */
	private String[] items;
	
	/**
	 * -1 matches no position, so no cell is highlighted. An index outside 0..count-1 has the same
	 * effect.
	 */
	private int selectedPosition = -1;

	private Context context;
	
	public CabinStateAdapter(Context context, String[] items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// A null array throws NullPointerException here.
		this.items = items.clone();
	}
	
	
	@Override
	public int getCount() {
		return items.length;
	}

	
	@Override
	public Object getItem(int position) {
		return items[position];
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CabinStateViewHolder viewHolder = null;
		// convertView is null only for a new cell. A recycled cell already carries its holder as a
		// tag. Inflating with a null parent means the item root's layout_ attributes are not
		// applied here.
		if (convertView == null) {
			viewHolder = new CabinStateViewHolder();
			
			convertView = inflater.inflate(R.layout.order_modify_cabin_state_modify_girdview_item, null);
			viewHolder.button = (TextView) convertView.findViewById(R.id.order_modify_cabin_state_modify_gridview_item_button);
			
			// 需在集合中加入ViewHolder
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CabinStateViewHolder) convertView.getTag();
		}
		
		String itemName = items[position];
		viewHolder.button.setText(itemName);
		
		// Both branches set the text colour and the background because a recycled cell may still
		// show the other state. With selectedPosition 2, only the third cell gets the pressed
		// drawable and white text.
		if (position == selectedPosition) {
			viewHolder.button.setBackgroundResource(R.drawable.fltm_batch_edit_freq_pressed);
			viewHolder.button.setTextColor(Color.WHITE);
		} else {
			viewHolder.button.setTextColor(context.getResources().getColorStateList(
					R.color.fltm_batch_edit_freq_btn_selector));
			viewHolder.button.setBackgroundResource(R.drawable.fltm_batch_edit_freq_btn_selector);
		}
		
		return convertView;
	}
	
	
	public final void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

}
