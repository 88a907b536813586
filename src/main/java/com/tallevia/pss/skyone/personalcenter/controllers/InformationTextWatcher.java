/*
 * Keeps the feedback header's submit button enabled only while the description box holds text. It
 * reacts to every change, so deleting the last character disables the button at once. The before
 * and after callbacks do nothing.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 描述: 文本监听器
 */
final class InformationTextWatcher implements TextWatcher {

	/**
	 * 所属Fragment
	 */
	final FeedbackFragment fragment;

	InformationTextWatcher(FeedbackFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			fragment.headView.setRightButtonEnabled(false);
		} else {
			fragment.headView.setRightButtonEnabled(true);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
