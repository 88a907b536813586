/*
 * Checks the airline-code field of a CustomAirlineEditText. Empty text counts as an error only
 * while the editor's pendingFocus flag is set. Any other text is upper-cased and must pass the
 * shared airline-code check. On failure the same string resource is shown in the message view and
 * also returned, so callers treat a non-null result as an error. clearError puts back the normal
 * input selector background.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

/**
 * 航空公司校验
 * 
 */
final class AirlineInputValidator implements InputValidator
{

	/** 航空公司字母编辑器 */
	final CustomAirlineEditText	editText;
	/** 信息提示view */
	private final TextView messageView;
	/** 资源接口 */
	private final Resources resources;

	AirlineInputValidator(final CustomAirlineEditText airlineview,
			final TextView messageView,
			final Resources resources)
	{
		this.editText = airlineview;
		this.messageView = messageView;
		this.resources = resources;
	}

	@Override
	public final String validate(final String text)
	{
		String message = null;

		if (TextUtils.isEmpty(text))
		{
			if (this.editText.pendingFocus)
			{
				/** 设置提示信息 */
				this.messageView
						.setText(R.string.common_must_input);
				message = this.resources
						.getString(R.string.common_must_input);
			}
		}
		else if (!com.tallevia.pss.skyone.common.util.InputValidator
				.isAirlineCode(text.toUpperCase()))
		{
			/** 航空公司错误 */
			/** 设置提示信息 */
			this.messageView
					.setText(R.string.common_please_input_correct_airline);
			message = this.resources
					.getString(R.string.common_please_input_correct_airline);
		}

		return message;
	}

	@Override
	public final void clearError()
	{
		this.editText
				.setBackgroundResource(R.drawable.custom_statebar_input_selector);
	}
}
