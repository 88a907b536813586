/*
 * Caches one flight row's views, stored as the row's tag by FlightAddListAdapter so recycled rows
 * skip lookups.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FlightViewHolder
{
	TextView flightNumberText;
	TextView cityText;
	TextView dateText;
	TextView seatText;
	ImageView deleteButton;
	LinearLayout rowLayout;
}
