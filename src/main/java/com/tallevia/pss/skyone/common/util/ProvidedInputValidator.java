/*
 * Checks an input field against a caller-supplied regular expression for the input-tip popups. It
 * returns null on success, or the error text, which it also shows in the tips view. Empty input
 * fails only when the field is required. clearError resets the background view if one was given,
 * otherwise the edit text.
 */
package com.tallevia.pss.skyone.common.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

import java.util.regex.Pattern;

final class ProvidedInputValidator implements InputValidator {

	private final View backgroundView;

	private final EditText editText;

	private final boolean required;

	private final TextView tipsView;

	private final Resources resources;

	private final String pattern;

	private final int errorResId;

	ProvidedInputValidator(final View backgroundView, EditText editText,
			final boolean required, TextView tipsView, Resources resources,
			String pattern, int errorResId) {
		this.backgroundView = backgroundView;
		this.editText = editText;
		this.required = required;
		this.tipsView = tipsView;
		this.resources = resources;
		this.pattern = pattern;
		this.errorResId = errorResId;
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
	public final String validate(String thing) {
		// Records this field as the one last validated, for CommonUtils.getCurrentEditText.
		CommonUtils.sCurrentEditText = editText;
		String error = null;
		if (TextUtils.isEmpty(thing)) {
			if (this.required) {
				tipsView.setText(R.string.common_must_input);
				error = this.resources
						.getString(R.string.common_must_input);
			}
		} else {
			// Pattern.matches needs the whole value to match and compiles the pattern on every
			// call; an invalid pattern throws PatternSyntaxException.
			if (!Pattern.matches(this.pattern, thing)) {
				tipsView.setText(this.errorResId);
				error = this.resources.getString(this.errorResId);
			}
		}
		return error;
	}
}
