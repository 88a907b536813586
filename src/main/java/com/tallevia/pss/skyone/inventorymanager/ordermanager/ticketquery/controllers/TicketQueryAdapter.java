/*
 * List adapter that shows ticket rows from its own list of TicketQueryVo, marks at most one
 * selected row with a checked box, and stripes rows by position. Callers replace the contents with
 * setTickets and move the mark with setSelectedPosition, and both trigger a redraw. Rows are
 * reused through a TicketViewHolder stored in each row's tag.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketQueryVo;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter for ticket list
 * 
 */
public final class TicketQueryAdapter extends BaseAdapter {

	private transient Activity activity;
	private transient LayoutInflater inflater;
	/** selected position */
	private transient int selectedPosition;
	/** ticket list */
	private transient List<TicketQueryVo> tickets;

	/**
	 * constructor
	 * 
	 * @param activity
	 *            activity
	 */
	public TicketQueryAdapter(Activity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		// -1 matches no row, so nothing is marked until a position is set.
		selectedPosition = -1;
		// The adapter owns this list; setTickets copies into it, so later changes to the caller's
		// list do not show here.
		tickets = new ArrayList<TicketQueryVo>();
	}

	@Override
	public int getCount() {

		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return getTicket(position);
	}

	public TicketQueryVo getTicket(int position) {
		// Out-of-range positions give null rather than throwing.
		if (position >= 0 && position < getCount()) {
			return tickets.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		TicketViewHolder holder;
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder from their tag.
		if (view == null) {
			view = inflater.inflate(R.layout.individual_ticket_inquiry_list_item, viewgroup, false);

			holder = new TicketViewHolder((byte) 0);
			holder.selectedFlagView = (ImageView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_selected_flag_imageview);
			holder.segmentView = (TextView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_segment_textview);
			holder.dateView = (TextView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_date_textview);
			holder.flightNumberView = (TextView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_flight_number_textview);
			holder.indexInfoView = (TextView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_index_info_textview);
			holder.statusView = (TextView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_status_textview);
			holder.ticketNumberView = (TextView) view
					.findViewById(R.id.individual_ticket_inquiry_list_title_ticket_number_textview);
			view.setTag(holder);
		} else {
			holder = (TicketViewHolder) view.getTag();
		}

		TicketQueryVo ticketQueryVo = getTicket(position);
		if (ticketQueryVo != null) {
			// Each null field is shown as an empty string.
			String ticketNumber = (ticketQueryVo.getTicketNbr() == null) ? "" : ticketQueryVo
					.getTicketNbr();
			String id = (ticketQueryVo.getId() == null) ? "" : ticketQueryVo.getId();
			String flightNumber = (ticketQueryVo.getFlightNbr() == null) ? "" : ticketQueryVo
					.getFlightNbr();
			String date = (ticketQueryVo.getDate() == null) ? "" : ticketQueryVo.getDate();
			String cityPair = (ticketQueryVo.getCityPair() == null) ? "" : ticketQueryVo
					.getCityPair();
			String status = (ticketQueryVo.getStatus() == null) ? "" : ticketQueryVo.getStatus();

			holder.segmentView.setText(cityPair);
			holder.ticketNumberView.setText(ticketNumber);
			holder.indexInfoView.setText(id);
			holder.flightNumberView.setText(flightNumber);
			holder.dateView.setText(date);
			holder.statusView.setText(status);
		}

		// Set on every bind because a recycled row may still show another position's mark.
		if (selectedPosition == position) {
			holder.selectedFlagView.setImageResource(R.drawable.order_inquiry_order_list_listview_item_checkbox_true);
		} else {
			holder.selectedFlagView.setImageResource(R.drawable.order_inquiry_order_list_listview_item_checkbox_false);
		}

		// Even positions are white and odd ones take the second color; for example, position 3
		// gives #edf1f7.
		String color = (position % 2 == 0) ? "#ffffff" : "#edf1f7";
		view.setBackgroundColor(Color.parseColor(color));
		return view;
	}

	public void setTickets(List<TicketQueryVo> tickets) {
		// Passing null empties the list.
		this.tickets.clear();
		if (tickets != null) {
			this.tickets.addAll(tickets);
		}
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {

		// Any int is accepted; -1 or any other position with no row clears the mark.
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
