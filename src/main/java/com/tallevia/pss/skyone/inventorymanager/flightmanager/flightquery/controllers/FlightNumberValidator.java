/*
 * Validates a flight-number input: empty text, or text rejected by the common isFlightNumber
 * check, puts a message into the error view and returns the same message, while valid text returns
 * null and leaves the error view as it was. clearError resets the owner's flight-number field
 * background.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

/** 航班号输入校验 */
final class FlightNumberValidator implements InputValidator {
	/** 资源 */
	private final Resources resources;
	/** 错误提示控件 */
	private final TextView errorView;
	/** 引用父类指针变量 */
	final FlightQueryHomeFragment owner;

	FlightNumberValidator(FlightQueryHomeFragment owner, TextView errorTextView,
			Resources resources) {
		this.owner = owner;
		this.errorView = errorTextView;
		this.resources = resources;
	}

	/**
	 * 校验航班号，返回错误提示，校验通过时返回null
	 */
	@Override
	public final String validate(String value) { // 输入的值
		String result = null;
		if (TextUtils.isEmpty(value)) { // 内容为空
			errorView.setText(R.string.common_must_input);
			result = this.resources.getString(R.string.common_must_input);
		} else if (!com.tallevia.pss.skyone.common.util.InputValidator.isFlightNumber(value)) {
			errorView
					.setText(R.string.common_please_input_correct_fltnumber_with_airline_code);
			result = this.resources
					.getString(R.string.common_please_input_correct_fltnumber_with_airline_code);
		}
		return result;
	}

	@Override
	public final void clearError() {
		owner.flightNumberEdit
				.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
	}
}
