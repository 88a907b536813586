/*
 * Checks a three-letter airport code in a CustomAirportEditText against its linked airport editor.
 * Empty text is always an error here, unlike the airline check. A code that fails the letter
 * pattern, or equals the linked field's text ignoring case, also yields an error that is shown in
 * the message view and returned. Whenever the input is non-empty, a linked field holding three
 * letters has its background reset, so correcting one field clears the other's error look.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.regex.Pattern;

/** 机场校验 */
final class AirportInputValidator implements InputValidator
{

	/** 机场字母编辑框 */
	final CustomAirportEditText	editText;
	/** 提示信息 */
	private final TextView messageView;

	/** 资源接口 */
	private final Resources resources;

	AirportInputValidator(final CustomAirportEditText editText,
			final TextView messageView,
			final Resources resources)
	{
		/** 编辑框 */
		this.editText = editText;
		/** 消息view */
		this.messageView = messageView;
		/** 资源 */
		this.resources = resources;
	}

	@Override
	public final String validate(final String text)
	{
		String message = null;

		/** 如果编辑框为空 */
		if (TextUtils.isEmpty(text))
		{

			/** 提示信息 */
			this.messageView.setText(R.string.common_must_input);
			message = this.resources
					.getString(R.string.common_must_input);
		}
		else
		{

			/** 文本框 */
			final String code = text.toUpperCase();
			/** 如果只允许三位 */
			if (!Pattern.matches("^[a-zA-Z]{3}", code))
			{
				/** 错误提示 */
				/** 提示信息 */
				this.messageView
						.setText(R.string.common_please_input_correct_airport);
				// Pattern.matches must match the whole input, so "PEK" passes while "PE" or "PEK1"
				// end up here.
				message = this.resources
						.getString(R.string.common_please_input_correct_airport);
			}
			else if (this.editText.linkedEditText != null
					&& code != null
					&& code.equals(this.editText.linkedEditText
							.getText()
							.toString()
							.toUpperCase()))
			{
				/** 输入一致 */
				/** 提示信息 */
				this.messageView
						.setText(R.string.common_please_input_correct_airport_compile);
				// Reached when, for example, this field holds "pek" and the linked one "PEK",
				// because both sides are upper-cased before comparing.
				message = this.resources
						.getString(R.string.common_please_input_correct_airport_compile);
			}

			/** 如果关联编辑框格式正确 */
			if (this.editText.linkedEditText != null
					&& Pattern.matches("^[a-zA-Z]{3}",
					this.editText.linkedEditText.editText
							.getText()
							.toString()))
			{
				/** 恢复背景 */
				this.editText.linkedEditText
						.setBackgroundResource(R.drawable.custom_statebar_input_selector);
			}
		}
		/** 返回消息 */
		return message;
	}

	@Override
	public final void clearError()
	{
		this.editText
				.setBackgroundResource(R.drawable.custom_statebar_input_selector);
	}
}
