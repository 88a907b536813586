/*
 * Revalidates when the error popup closes. The text last recorded by ValidationTextWatcher is
 * checked: on failure the anchor (anchorView, else the editText) gets the red error background,
 * and on a pass the validator's clearError is called. lastText is set only by the watcher, so
 * before any edit validate receives null.
 */
package com.tallevia.pss.skyone.common.views;

import android.text.TextUtils;
import android.view.View;

import com.tallevia.pss.skyone.R;

/**
 * 弹层校验
 * 
 */
final class PopupValidationCallback implements DismissListener
{

	/** @param helper
	 *          帮助类
	 */
	PopupValidationCallback(final ErrorPopupHelper helper)
	{
		super();
		this.helper = helper;
	}

	/** 帮助信息 */
	final ErrorPopupHelper	helper;

	@Override
	public final void onDismiss()
	{
		// dismiss的时候也要校验一次，并设置为red背景

		/** 锚view */
		final View anchor =
				this.helper.anchorView != null ? this.helper.anchorView
						: this.helper.editText;

		/**
		 * 校验信息
		 */
		final String message =
				this.helper.validator.validate(this.helper.lastText);
		/** 如果锚view不为空 */
		if (anchor != null)
		{
			if (!TextUtils.isEmpty(message))
			{
				anchor.setBackgroundResource(R.drawable.error_red_popup_bg);
			}
			else
			{
				this.helper.validator.clearError();
			}
		}
	}
}
