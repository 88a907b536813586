/*
 * Validates the flight-number box of the order query fragment. validate returns null when the text
 * is accepted; otherwise it writes the error into the tip view and returns the same message.
 * clearError puts the box's normal background back.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

final class FlightNumberValidator implements InputValidator {
	final OrderQueryFragment owner;
	private final TextView errorTipView;
	private final Resources resources;

	FlightNumberValidator(OrderQueryFragment owner, TextView errorTipView, Resources resources) {
		this.owner = owner;
		this.errorTipView = errorTipView;
		this.resources = resources;
	}

	@Override
	public final String validate(String text) {
	    String errorMsg = null;

	    // Emptiness is checked first, so blank input gets the must-input message rather than the
	    // format message.
	    if (TextUtils.isEmpty(text)) {
	        errorTipView.setText(R.string.common_must_input);
	        errorMsg = resources.getString(R.string.common_must_input);
	    } else if (!com.tallevia.pss.skyone.common.util.InputValidator.isFlightNumber(text)) {
	        errorTipView.setText(R.string.common_please_input_correct_fltnumber_with_airline_code);
	        errorMsg = resources.getString(R.string.common_please_input_correct_fltnumber_with_airline_code);
	    }

	    return errorMsg;
	}

	@Override
	public final void clearError() {
	    // Undoes the red error background that the fragment's submit checks put on this box.
	    owner.flightNumberEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
	}
}
