/*
 * Handles the confirm button of the feedback discard dialog. It closes the dialog, removes the
 * feedback fragment from the activity and then pops the back stack, so the typed input is dropped.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

/**
 * 描述:确认监听器
 */
final class ConfirmClickListener implements View.OnClickListener {

	/**
	 * 所属Fragment
	 */
	final FeedbackFragment fragment;

	ConfirmClickListener(FeedbackFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// 隐藏Dialog
		fragment.messageDialog.dismissAllowingStateLoss();
		// 关闭自身
		fragment.mainActivity.removeFragment(fragment);
		fragment.closeFeedback();
	}
}
