/*
 * Checks the flight number typed into the fragment's input field and reports the result both as a
 * returned message and as text in a tips view. clearError restores the field's normal background.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

final class FlightNumberValidator implements InputValidator {

    final ModifyHomeFragment fragment;

    private final TextView errorView;

    private final Resources resources;

    FlightNumberValidator(ModifyHomeFragment fragment, TextView errorView, Resources resources) {
        this.fragment = fragment;
        this.errorView = errorView;
        this.resources = resources;
    }

    @Override
    public String validate(String value) {
        String message = null;
        if (TextUtils.isEmpty(value)) {
            /**
             * 必输项
             */
            errorView.setText(R.string.common_must_input);
            message = resources.getString(R.string.common_must_input);
        } else if (!com.tallevia.pss.skyone.common.util.InputValidator.isFlightNumber(value)) {
            /**
             * 请输入正确的航班号
             */
            errorView.setText(R.string.common_please_input_correct_fltnumber_with_airline_code);
            message = resources.getString(R.string.common_please_input_correct_fltnumber_with_airline_code);
        }
        return message;
    }

    @Override
    public void clearError() {
        /**
         * FIXME: 到处是这样的耦合，有个鸳鸯谱就好了。
         */
        fragment.flightNumberEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
    }

}
