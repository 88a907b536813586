/*
 * Checks text from a date edit box against yyyy-MM-dd. It returns null when the text is valid;
 * otherwise it shows the message in the tips view and returns the same resource text. clearError
 * puts back the edit box's normal background.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** 日期校验(yyyy-MM-dd) */
final class InputErrorTipsCallback implements InputValidator {

	/** 日期编辑框 */
	final CustomDateEditText editText;

	/** 提示信息 */
	private final TextView messageView;

	/** 资源接口 */
	private final Resources resources;

	InputErrorTipsCallback(final CustomDateEditText editText, final TextView messageView,
			final Resources resources) {
		this.editText = editText;
		this.messageView = messageView;
		this.resources = resources;
	}

	@Override
	public final String validate(final String text) {
		int messageId = 0;
		if (TextUtils.isEmpty(text)) {
			messageId = R.string.common_must_input;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// Non-lenient parsing rejects impossible values, such as a thirteenth month, instead
			// of rolling them over.
			format.setLenient(false);
			try {
				// A single-digit month or day gives fewer than 10 characters and is refused here.
				// parse would also ignore trailing text after a valid date, and this length check
				// catches that as well.
				if (text.length() != 10) {
					messageId = R.string.common_please_input_correct_date;
				} else {
					format.parse(text);
				}
			} catch (ParseException e) {
				messageId = R.string.common_please_input_correct_date;
			}
		}
		// Zero means no message was chosen, so the text passed.
		if (messageId == 0) {
			return null;
		}
		this.messageView.setText(messageId);
		return this.resources.getString(messageId);
	}

	@Override
	public final void clearError() {
		this.editText.setBackgroundResource(R.drawable.custom_statebar_input_selector);
	}
}
