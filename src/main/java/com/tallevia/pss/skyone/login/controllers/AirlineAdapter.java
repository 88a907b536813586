/*
 * Feeds a grid of airline icons from a fixed list, drawing each cell bright when its airline name
 * equals the selected name and gray otherwise. Callers change the selection with
 * setSelectedAirlineName and then call notifyDataSetChanged, so every visible cell is redrawn
 * against the new name. List positions double as item ids.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.login.model.Airline;

import java.util.List;

/**
 * Custom adapter for Airline<br >
 *
 */
public final class AirlineAdapter extends BaseAdapter {

	/**
	 * 要显示的航空公司集合
	 */
	private transient List<Airline> airlines;

	/**
	 * 当前选中的航空公司名称
	 */
	private transient String selectedAirlineName;

	/**
	 * 用于获取 View 的工具类
	 */
	private transient LayoutInflater inflater;

	public AirlineAdapter(Context context, List<Airline> airlines) {
		this.airlines = airlines;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return airlines.size();
	}

	/**
	 * Get Airline item data at the index
	 * 
	 * @param position
	 *            the index position
	 * @return a airline item data
	 */
	public final Airline getAirline(int position) {
		return airlines.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return getAirline(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain list positions, so they stay meaningful only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AirlineViewHolder holder;
		// A recycled cell already carries its holder in its tag, so the icon lookup by id happens
		// once per inflated cell.
		if (null == convertView) {
			holder = new AirlineViewHolder();
			convertView = inflater.inflate(
					R.layout.login_set_airline_gridview_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.login_set_gridview_item_imageview);
			convertView.setTag(holder);
		} else {
			holder = (AirlineViewHolder) convertView.getTag();
		}
		Airline a = airlines.get(position);
		// The comparison calls equals on selectedAirlineName, so a name must be set before cells
		// draw; LoginSetFragment sets it in refreshView.
		if (selectedAirlineName.equals(a.getAirline())) {
			holder.icon.setImageResource(a.getIconBrightId()); // 亮图
		} else {
			holder.icon.setImageResource(a.getIconGrayId()); // 暗图
		}
		return convertView;
	}

	/**
	 * 设置选中的航空公司名称
	 */
	public final void setSelectedAirlineName(String selectedAirlineName) {
		this.selectedAirlineName = selectedAirlineName;
	}

}
