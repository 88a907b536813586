/*
 * Focus listener that ErrorPopupHelper installs on its EditText. On focus loss the current text is
 * validated: an error closes the popup and paints the anchor (anchorView, else the editText) red,
 * while a pass calls clearError. On focus gain the same popup handling as the text watcher runs,
 * showing or resizing the popup for an error and dismissing it on a pass. That branch then ends
 * with clearError whenever an anchor exists. The helper's external listener, if set, is called
 * last for both directions.
 */
package com.tallevia.pss.skyone.common.views;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.tallevia.pss.skyone.R;

/**
 * 校验焦点监听器
 * 
 */
final class ValidationFocusListener implements
		View.OnFocusChangeListener
{

	/** @param helper
	 */
	ValidationFocusListener(final ErrorPopupHelper helper)
	{
		super();
		this.helper = helper;
	}

	/**
	 * 错误提示助手
	 */
	final ErrorPopupHelper	helper;

	@Override
	public final void onFocusChange(final View v,
			final boolean hasFocus)
	{

		Log.d(ErrorPopupHelper.TAG, "onFocusChange#v:" + v);
		/** 锚view */
		final View anchor =
				this.helper.anchorView != null ? this.helper.anchorView
						: this.helper.editText;

		// Only EditText views are validated; any other view type goes straight to the external
		// listener.
		if (!hasFocus && v instanceof EditText)
		{
			/** 校验信息 */
			final String message =
					this.helper.validator
							.validate(this.helper.editText
									.getText()
									.toString());
			/** 如果锚view不为空 */
			if (anchor != null)
			{
				if (!TextUtils.isEmpty(message))
				{

					this.helper.popWin.dismiss();
					anchor.setBackgroundResource(R.drawable.error_red_popup_bg);
				}
				else
				{
					this.helper.validator.clearError();
				}
			}
		}
		// 获得焦点时
		else if (hasFocus && v instanceof EditText)
		{
			/** 锚view不为空 */
			if (anchor != null)
			{
				/** 内容 */
				final String editString =
						this.helper.editText.getText()
								.toString();

				// 最小宽度
				int minWidth = 80;

				/** 如果校验不为空 */
				if (this.helper.validator != null
						&& this.helper.editText
								.getWindowToken() != null
						&& this.helper.popWin != null)
				{
					// Validation runs only when a validator, a window token and a popup all exist;
					// a missing token means the field is not attached to a window yet.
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
						final View anchor1 =
								this.helper.anchorView != null ? this.helper.anchorView
										: this.helper.editText;

						// When the popup is hidden, it is shown, then the content's measured width
						// is raised to at least 80 and the popup is shown again. For example, 50
						// becomes 80 and 120 stays 120.
						if (!this.helper.popWin.isShowing())
						{
							/** 如果有高亮启用 */
							if (this.helper.highlightEnabled)
							{
								/** 设置背景 */
								anchor1.setBackgroundResource(errorBackground);
							}

							// 重新定位
							this.helper.popWin.show(anchor1);

							// 下面的代码，没有重新定位就可以达到重新测量大小的效果
							int width =
									this.helper.contentView
											.getMeasuredWidth();
							if (width < minWidth)
							{
								width = minWidth;
							}
							final int height =
									this.helper.contentView
											.getMeasuredHeight();
							this.helper.popWin
									.updateWidth(width);
							this.helper.popWin.show(anchor1);
						}
						else
						{
							/** 如果内容view不为空 */
							if (this.helper.contentView != null)
							{
								// When the popup is already open, the content is remeasured with
								// no constraints and its width is used as measured, with no 80
								// minimum here.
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
						// Also reached for an error on an unfocused field, where nothing changes.
						if (TextUtils.isEmpty(message))
						{
							if (this.helper.popWin
									.isShowing())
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
				// Runs after every focus-gain path that has an anchor, including one that just
				// showed the popup for an error.
				this.helper.validator.clearError();
			}
		}

		/** 如果外部焦点监听器不为空 */
		if (this.helper.externalFocusListener != null)
		{
			/** 焦点改变 */
			this.helper.externalFocusListener.onFocusChange(v,
					hasFocus);
		}
	}
}
