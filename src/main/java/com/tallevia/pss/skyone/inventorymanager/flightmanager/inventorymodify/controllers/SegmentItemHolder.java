/*
 * Holds the views and state of one segment-control row. SeatSeekBarListener and
 * PropertyClickListener read and update its valueText, flagged, pending, changed and defaultValue
 * while the row is edited.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.common.views.CustomSeekBar;

final class SegmentItemHolder {

	TextView unitView;
	TextView tipView;
	TextView valueView;
	TextView labelView;
	TextView rangeView;
	TextView seatTypeView;
	TextView bookedView;
	TextView sellingView;
	TextView propertyView;

	LinearLayout container;
	CustomSeekBar seekBar;

	int index = -1;

	String header;
	String subtitle;
	String name;
	String code;
	/**
	 * Starts empty. The listeners read "#" as 0 and "-" as the unlimited value.
	 */
	String valueText = "";
	String unit;
	String hint;
	String compartmentOrClasses;
	String airportOrPair;
	String dayChange;
	String label;

	int defaultValue;
	boolean visible;
	boolean changed;
	boolean flagged;
	int maxValue;
	int minValue;
	boolean selectedLeg;
	boolean overflowed;

	// set when tracking stops in mode 1, cleared on the next value change
	boolean pending;

}
