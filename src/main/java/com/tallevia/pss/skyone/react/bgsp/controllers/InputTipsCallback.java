/*
 * Validates a date field's text: empty text, or text that CommonUtils.isValidDate accepts, returns
 * null; any other text puts the date error message into tipView and returns the same message.
 * clearError only restores the panel's normal background.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.InputValidator;

/**
 * 日期输入框提示校验: an empty field passes, any other text must be a yyyy-MM-dd date.
 */
final class InputTipsCallback implements InputValidator {
	private final TextView tipView;
	private final Resources resources;
	private final ViewGroup panel;

	InputTipsCallback(BgspFlightAddDialog dialog, TextView tipView, Resources resources, ViewGroup panel,
			EditText editText) {
		this.tipView = tipView;
		this.resources = resources;
		this.panel = panel;
	}

	@Override
	public final String validate(String text) {
		// TextUtils.isEmpty also counts null as empty, so null text passes as well.
		if (TextUtils.isEmpty(text) || CommonUtils.isValidDate(text)) {
			return null;
		}
		tipView.setText(R.string.common_please_input_correct_date);
		return resources.getString(R.string.common_please_input_correct_date);
	}

	@Override
	public final void clearError() {
		panel.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
	}
}
