/*
 * Text watcher that ErrorPopupHelper installs on its EditText. onTextChanged records the text in
 * helper.lastText, and afterTextChanged revalidates each edit while validateOnChange is true. An
 * error on a focused field shows the popup, highlighting the anchor first if enabled, or
 * remeasures a popup that is already open. A pass closes an open popup, or calls clearError when
 * none is showing.
 */
package com.tallevia.pss.skyone.common.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

/**
 * 校验文本更改监听器
 * 
 */
final class ValidationTextWatcher implements TextWatcher
{

	/**
	 * 错误提示帮助类
	 */
	final ErrorPopupHelper	helper;

	ValidationTextWatcher(final ErrorPopupHelper helper)
	{
		super();
		this.helper = helper;
	}

	@Override
	public final void onTextChanged(final CharSequence s,
			final int start,
			final int before,
			final int count)
	{
		// Stored on every change so PopupValidationCallback can revalidate this text when the
		// popup closes.
		this.helper.lastText = s == null ? null
				: s.toString();
	}

	@Override
	public final void beforeTextChanged(final CharSequence s,
			final int start,
			final int count,
			final int after)
	{
	}

	@Override
	public final void afterTextChanged(final Editable s)
	{
		/** 如果在文本改变时校验 */
		if (this.helper.validateOnChange)
		{
			/** 文本内容 */
			final String editString =
					s == null ? "" : s.toString();

			// 最小宽度
			int minWidth = 80;

			/** 如果校验不为空 */
			if (this.helper.validator != null
					&& this.helper.editText
							.getWindowToken() != null
					&& this.helper.popWin != null)
			{
				// Nothing runs until a validator, a window token and a popup all exist.
				final String message =
						this.helper.validator
								.validate(editString);
				/** 如果信息不为空并 编辑上 */
				if (!TextUtils.isEmpty(message)
						&& this.helper.editText.isFocused())
				{
					/** 错误资源 */
					final int errorBackground =
							this.helper.errorBackground;

					/** 锚view */
					final View anchor =
							this.helper.anchorView != null ? this.helper.anchorView
									: this.helper.editText;

					if (!this.helper.popWin.isShowing())
					{
						/** 如果有高亮启用 */
						if (this.helper.highlightEnabled)
						{
							/** 设置背景 */
							anchor.setBackgroundResource(errorBackground);
						}

						// 重新定位
						this.helper.popWin.show(anchor);

						// 下面的代码，没有重新定位就可以达到重新测量大小的效果
						int width =
								this.helper.contentView
										.getMeasuredWidth();
						// For example, a measured width of 50 is raised to 80; the second show
						// then applies the widened size.
						if (width < minWidth)
						{
							width = minWidth;
						}
						final int height =
								this.helper.contentView
										.getMeasuredHeight();
						this.helper.popWin.updateWidth(width);
						this.helper.popWin.show(anchor);
					}
					else
					{
						/** 如果内容view不为空 */
						if (this.helper.contentView != null)
						{
							// When the popup is already open, measuring unconstrained gives the
							// content's natural width, which is used as is with no 80 minimum.
							this.helper.contentView
									.measure(View.MeasureSpec.UNSPECIFIED,
											View.MeasureSpec.UNSPECIFIED);
							Log.e(ErrorPopupHelper.TAG,
									"popupWinProcess#contentView#WH("
											+ this.helper.contentView
													.getWidth()
											+ ","
											+ this.helper.contentView
													.getHeight()
											+ "); mWH("
											+ this.helper.contentView
													.getMeasuredWidth()
											+ ","
											+ this.helper.contentView
													.getMeasuredHeight()
											+ ")");

							/** 宽 */
							final int width =
									this.helper.contentView
											.getMeasuredWidth();
							/** 高 */
							final int height =
									this.helper.contentView
											.getMeasuredHeight();
							this.helper.popWin
									.updateWidth(width);
						}
					}
				}
				else
				{
					// A non-empty message on an unfocused field falls through and leaves the popup
					// and background as they are.
					if (TextUtils.isEmpty(message))
					{
						if (this.helper.popWin.isShowing())
						{
							this.helper.popWin.dismiss();
						}
						else
						{
							this.helper.validator
									.clearError();
						}
					}
				}
			}
		}
	}
}
