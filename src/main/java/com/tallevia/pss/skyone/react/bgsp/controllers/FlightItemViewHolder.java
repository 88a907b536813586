/*
 * Holds the views of one flight row and restyles them for three states: invalid in grey, normal,
 * and highlighted in white. Each show method sets the same icons, text colors, seat text and
 * backgrounds, so calling any of them fully replaces the previous style. The view fields are
 * package-visible and only controller is set by the constructor, so the fields these methods touch
 * must be assigned before any show method runs. The seat text comes from the adapter for the given
 * position.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

public final class FlightItemViewHolder {
	final FlightListAdapter2 controller;
	transient FrameLayout container;
	transient LinearLayout detailLayout;
	transient ImageView refreshIcon;
	transient TextView titleText;
	transient ImageView arrowRightIcon;
	transient ProgressBar progressBar;
	transient TextView subtitleText;
	transient TextView dateText;
	transient TextView statusText;
	transient TextView priceText;
	transient ImageView arrowDownIcon;
	transient LinearLayout expandLayout;
	transient GridView gridOne;
	transient GridView gridTwo;
	transient RelativeLayout flightNoLayout;
	transient RelativeLayout flightInfoLayout;
	transient RelativeLayout titleLayout;
	transient LinearLayout passengerLayout;
	transient LinearLayout passengerCountLayout;
	transient TextView countText;
	transient TextView seatText;
	transient TextView detailText;

	public FlightItemViewHolder(FlightListAdapter2 controller) {
		this.controller = controller;
	}

	/**
	 * Greys out the row; titleText and subtitleText stay white while status, price, date, seat and
	 * count turn grey.
	 */
	public final void showInvalid(int position) {
		arrowDownIcon.setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_down_white);
		arrowRightIcon.setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_right_white);
		titleText.setTextColor(Color.WHITE);
		subtitleText.setTextColor(Color.WHITE);
		statusText.setTextColor(Color.GRAY);
		priceText.setTextColor(Color.GRAY);
		dateText.setTextColor(Color.GRAY);
		// toString drops the adapter text's own spans, leaving a plain copy to recolor.
		SpannableString seatString = new SpannableString(
				FlightListAdapter2.getSeatSpannable(this.controller, position).toString());
		// The span covers the whole new seat string.
		int i = seatString.length();
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.GRAY);
		seatString.setSpan(colorSpan, 0, i, 33);
		this.seatText.setText(seatString,
				TextView.BufferType.SPANNABLE);
		this.countText.setTextColor(Color.GRAY);
		this.flightNoLayout.setBackgroundResource(R.drawable.bgsp_flight_list_item_flight_no_invalid_bg);
		this.titleLayout.setBackgroundResource(R.drawable.bgsp_flight_list_item_bg);
		this.refreshIcon.setBackgroundResource(R.drawable.bgsp_ic_refresh_flight_item_invalid);
		this.passengerCountLayout
				.setBackgroundResource(R.drawable.bgsp_protect_flight_list_passenger_count_invalid_bg);
	}

	/**
	 * Restores the normal palette; the seat text is set as the adapter returns it, keeping its own
	 * spans, unlike the other two states.
	 */
	public final void showNormal(int position) {
		this.arrowDownIcon.setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_down);
		this.arrowRightIcon.setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_right);
		// Title, status, price, date and count share one color constant, while subtitleText stays
		// white in every state.
		this.titleText.setTextColor(-11767633);
		this.subtitleText.setTextColor(Color.WHITE);
		this.statusText.setTextColor(-11767633);
		this.priceText.setTextColor(-11767633);
		this.dateText.setTextColor(-11767633);
		this.countText.setTextColor(-11767633);
		this.seatText.setText(FlightListAdapter2.getSeatSpannable(this.controller, position));
		this.flightNoLayout.setBackgroundResource(R.drawable.bgsp_flight_list_item_flight_no_bg);
		// The title background is the same drawable used by showInvalid; only showHighlight swaps
		// it.
		this.titleLayout.setBackgroundResource(R.drawable.bgsp_flight_list_item_bg);
		this.refreshIcon.setBackgroundResource(R.drawable.bgsp_ic_refresh_flight_item);
		this.passengerCountLayout.setBackgroundResource(R.drawable.bgsp_protect_flight_list_passenger_count_bg);
	}

	/**
	 * Turns every text white and uses the highlight backgrounds for the flight number, title and
	 * refresh icon.
	 */
	public final void showHighlight(int position) {
		this.arrowDownIcon.setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_down_white);
		this.arrowRightIcon.setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_right_white);
		this.titleText.setTextColor(Color.WHITE);
		this.subtitleText.setTextColor(Color.WHITE);
		this.statusText.setTextColor(Color.WHITE);
		this.priceText.setTextColor(Color.WHITE);
		this.dateText.setTextColor(Color.WHITE);
		this.countText.setTextColor(Color.WHITE);
		// Reads the item's final seat spannable directly from itemData rather than through
		// getSeatSpannable, then recolors a plain copy of it white from 0 to its length.
		SpannableString seatString = new SpannableString(
				this.controller.itemData.get(position)
						.getmFinalSeatSpannableString().toString());
		int i = seatString.length();
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.WHITE);
		seatString.setSpan(colorSpan, 0, i, 33);
		this.seatText.setText(seatString,
				TextView.BufferType.SPANNABLE);
		this.flightNoLayout.setBackgroundResource(R.drawable.bgsp_flight_list_item_flight_no_highlight_bg);
		this.titleLayout.setBackgroundResource(R.drawable.bgsp_flight_list_title_highlight_bg);
		this.refreshIcon.setBackgroundResource(R.drawable.bgsp_ic_refresh_flight_item_white);
		// The passenger count background is the same as in showNormal; only showInvalid uses the
		// invalid one.
		this.passengerCountLayout.setBackgroundResource(R.drawable.bgsp_protect_flight_list_passenger_count_bg);
	}
}
