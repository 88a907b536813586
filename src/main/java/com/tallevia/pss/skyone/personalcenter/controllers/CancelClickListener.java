/*
 * Handles the cancel button of the feedback page's discard dialog by closing only that dialog, so
 * the typed feedback stays on screen.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

/**
 * 描述:取消监听器
 */
final class CancelClickListener implements View.OnClickListener {

	/**
	 * 所属Fragment
	 */
	final FeedbackFragment fragment;

	CancelClickListener(FeedbackFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.messageDialog.dismissAllowingStateLoss();
	}
}
