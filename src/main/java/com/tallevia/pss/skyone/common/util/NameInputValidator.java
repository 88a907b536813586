/*
 * Validates a required person-name field for the input-tip popups. validate returns null when the
 * text passes; otherwise it writes the error message into the tips view and returns that message.
 * An empty value yields the must-input message, and any other value is checked by
 * CommonUtils.isValidChineseName.
 */
package com.tallevia.pss.skyone.common.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

final class NameInputValidator implements InputValidator {

	private final View backgroundView;

	private final EditText editText;

	private final boolean required;

	private final TextView tipsView;

	private final Resources resources;

	private final int errorResId;

	NameInputValidator(EditText editText,
			TextView tipsView, Resources resources) {
		// With no background view, clearError restores the style on the edit text itself.
		this.backgroundView = null;
		this.editText = editText;
		this.required = true;
		this.tipsView = tipsView;
		this.resources = resources;
		this.errorResId = R.string.common_please_input_correct_name_modify;
	}

	@Override
	public final void clearError() {
		if (backgroundView == null) {
			editText.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
		} else {
			backgroundView.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
		}
	}

	@Override
	public final String validate(String name) {
		// Records this field as the one last validated, for CommonUtils.getCurrentEditText.
		CommonUtils.sCurrentEditText = editText;
		String error = null;
		if (TextUtils.isEmpty(name)) {
			if (this.required) {
				tipsView.setText(R.string.common_must_input);
				error = this.resources
						.getString(R.string.common_must_input);
			}
		} else {
			if (!CommonUtils.isValidChineseName(name)) {
				tipsView.setText(this.errorResId);
				error = this.resources.getString(this.errorResId);
			}
		}
		return error;
	}

}
