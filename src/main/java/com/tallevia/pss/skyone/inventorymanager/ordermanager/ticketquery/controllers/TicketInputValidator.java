/*
 * Checks the ticket inquiry input for the owning fragment's current mode. It returns null when the
 * text is acceptable, or else an error message, and writes the same message into the tip text
 * view. Empty input is rejected in both modes; other input goes to isNameValid in name mode and to
 * isCodeValid in code mode.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

final class TicketInputValidator implements com.tallevia.pss.skyone.common.views.InputValidator {

	private final Resources resources;
	private final TextView hintView;
	final TicketInquiryFragment fragment;

	TicketInputValidator(TicketInquiryFragment fragment, TextView textView, Resources resources) {

        this.fragment = fragment;
        hintView = textView;
        this.resources = resources;
    }

	@Override
    public final String validate(String inputString) {
        String resultString = null;
        // Covers null and zero-length input; input of only spaces is not empty here, so in name
        // mode it reaches isNameValid, which trims it and fails.
        if (TextUtils.isEmpty(inputString)) {
            hintView.setText(R.string.common_must_input);
            resultString = resources.getString(R.string.common_must_input);
        } else {

            if (!fragment.codeMode && !TicketInquiryFragment
                    .isNameValid(inputString)) {
            	hintView.setText(R.string.common_please_input_correct_name_modify);
                resultString = resources.getString(R.string.common_please_input_correct_name_modify);
            }

            // codeMode picks which of the two checks applies, so only one of them can run; for
            // example "AB-12" fails in code mode because hyphens are not allowed.
            if ((fragment.codeMode && !TicketInquiryFragment
                    .isCodeValid(inputString))) {
            	hintView.setText(R.string.common_please_input_correct_code);
            	resultString = resources.getString(R.string.common_please_input_correct_code);
            }
        }
        return resultString;
    }

	@Override
    public final void clearError() {
		// Only the input's background is reset; the tip text stays as it is.
		fragment.inputEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
    }
}
