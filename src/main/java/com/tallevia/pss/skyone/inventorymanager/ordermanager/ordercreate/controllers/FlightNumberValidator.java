/*
 * Validates the flight number input. On failure, validate both writes the message to the error
 * view and returns it; a null return means the text passed.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

final class FlightNumberValidator implements InputValidator {
    private final Resources resources;
    private final TextView errorView;
    final OrderCreateCabinSelectedQueryFragment fragment;

    FlightNumberValidator(
        OrderCreateCabinSelectedQueryFragment fragment,
        TextView textView, Resources resources) {
	this.fragment = fragment;
	this.errorView = textView;
	this.resources = resources;
    }

    @Override
    public final String validate(String text) {
	// Empty text is checked first, so format errors are reported only for non-empty input.
	if (TextUtils.isEmpty(text)) {
	    errorView.setText(R.string.common_must_input);
	    return resources.getString(R.string.common_must_input);
	}
	// Fully qualified because the implemented interface has the same simple name, InputValidator.
	if (!com.tallevia.pss.skyone.common.util.InputValidator.isFlightNumber(text)) {
	    errorView.setText(R.string.common_please_input_correct_fltnumber_with_airline_code);
	    return resources.getString(R.string.common_please_input_correct_fltnumber_with_airline_code);
	}
	return null;
    }

    @Override
    public final void clearError() {
	// Only the edit's background drawable is restored; errorView keeps its text.
	this.fragment.flightNumberEdit.setBackgroundResource(R.drawable.custom_statebar_input_selector);
    }
}
