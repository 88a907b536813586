/*
 * Fallback button handler for MessageDialogFragment; dismissAllowingStateLoss closes the dialog
 * without failing when state has already been saved.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 关闭点击触发
 * 
 */
final class DismissClickListener implements View.OnClickListener
{

	/** 对话框 */
	final MessageDialogFragment	dialog;

	DismissClickListener(final MessageDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v)
	{
		this.dialog.dismissAllowingStateLoss();
	}
}
