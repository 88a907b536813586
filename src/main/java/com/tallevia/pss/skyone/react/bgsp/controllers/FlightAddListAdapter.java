/*
 * Renders a list of FlightInfo4M rows, recycling row views through FlightViewHolder tags. Each row
 * shows airline code, flight number and optional suffix, the route, a compact date and class
 * availability built by PassengerClassUtils. A flight also contained in addedFlights gets a red
 * added marker after its number and a gray background, while the others alternate white and the
 * blue list colour by position. setAddedFlights must be called before the first getView, because
 * every row checks membership in that list.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.ROResponse4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import java.util.List;

public final class FlightAddListAdapter extends BaseAdapter
{
	/**
	 * The caller's list itself is kept, so getCount and getView follow later changes made to it.
	 */
	private transient List<FlightInfo4M> flights;
	private transient LayoutInflater inflater;
	private transient Context context;
	transient FlightDeleteListener selectionListener;
	private transient List<FlightInfo4M> addedFlights;

	public FlightAddListAdapter(Context context, List<FlightInfo4M> flights)
	{
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.flights = flights;
	}

	@Override
	public int getCount()
	{
		return flights.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		FlightViewHolder holder;
		if (convertView == null)
		{
			holder = new FlightViewHolder();
			convertView = inflater.inflate(R.layout.bgsp_flight_add_direct_listview_item, null);
			holder.flightNumberText =
					((TextView) convertView
							.findViewById(R.id.bgsp_flight_add_direct_listview_item_flightnumber_textview));
			holder.cityText = (TextView) convertView
					.findViewById(R.id.bgsp_flight_add_direct_listview_item_city_textview);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.bgsp_flight_add_direct_listview_item_date_textview);
			holder.deleteButton =
					(ImageView) convertView
							.findViewById(R.id.bgsp_flight_add_direct_listview_item_delete_imageview);
			holder.rowLayout =
					(LinearLayout) convertView
							.findViewById(R.id.bgsp_flight_add_direct_listview_item_linearlayout);
			holder.seatText = (TextView) convertView
					.findViewById(R.id.bgsp_flight_direct_listview_item_available_seat_textview);
			convertView.setTag(holder);
		}
		else
		{
			holder = (FlightViewHolder) convertView.getTag();
		}

		SegmentVo4M segment = flights.get(position).getSegVo();
		ROResponse4M residualInfo = flights.get(position).getRoResponse();

		String suffix = segment.getFltSuffix();
		StringBuffer sb = new StringBuffer();

		sb.append(segment.getAirlineCode()).append(segment.getFltNumber());

		if (!TextUtils.isEmpty(suffix))
		{
			sb.append(suffix);
		}

		// Marks where the added marker begins: with AB123 the red span runs from index 5 to the
		// end, and for a flight not yet added the span is empty because nothing follows the
		// number.
		int suffixStart = sb.length();

		// Membership uses List.contains, so it relies on FlightInfo4M equality.
		if (addedFlights.contains(flights.get(position)))
		{
			sb.append(context.getResources()
					.getString(R.string.bgsp_flight_add_flight_added));
			holder.rowLayout.setBackgroundColor(context.getResources().
					getColor(R.color.gray));
		}
		else
		{
			// Even positions are white and odd ones blue; every branch sets a colour because a
			// recycled row may still carry the gray of an added flight.
			int color =
					(position % 2 == 0) ? Color.WHITE : context.getResources().getColor(
							R.color.list_item_blue_background);
			holder.rowLayout.setBackgroundColor(color);
		}

		String flightNumInfo = sb.toString();
		SpannableString flightNumText = new SpannableString(flightNumInfo);
		flightNumText.setSpan(new ForegroundColorSpan(Color.RED), suffixStart, flightNumInfo.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		String date = CommonUtils.formatCompactDate(segment.getFltDate());
		SpannableString ss2 = PassengerClassUtils.buildClassSpannable(residualInfo);

		holder.seatText.setText(ss2, TextView.BufferType.SPANNABLE);

		holder.flightNumberText.setText(flightNumText, TextView.BufferType.SPANNABLE);
		holder.cityText.setText(segment.getSegDeptAirport() + " - "
				+ segment.getSegArrvAirport());
		holder.dateText.setText(date);

		// A new listener is set on each bind so that a recycled row's delete icon reports its
		// current position, not the one it was first drawn for.
		holder.deleteButton.setOnClickListener(new FlightDeleteClickListener(this, position));

		return convertView;
	}

	public void setAddedFlights(List<FlightInfo4M> addedFlights)
	{
		this.addedFlights = addedFlights;
	}

	public void setSelectionListener(FlightDeleteListener selectionListener)
	{
		this.selectionListener = selectionListener;
	}

}
