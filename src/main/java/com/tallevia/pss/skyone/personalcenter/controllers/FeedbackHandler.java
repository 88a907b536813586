/*
 * On message 1, which onIndexChanged posts, this handler closes every CustomPopWin and keeps the
 * focused feedback input in a usable state. Any other message is ignored.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tallevia.pss.skyone.common.views.CustomPopWin;

/**
 * 描述: 键盘变化后调整输入框的处理器
 */
final class FeedbackHandler extends Handler {
	
	/**
	 * 所属Fragment
	 */
	final FeedbackFragment fragment;
	
	FeedbackHandler(FeedbackFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				CustomPopWin.dismissAll();
				if (fragment.contactEdit.hasFocus()) {
					fragment.scrollView.fullScroll(View.FOCUS_DOWN);
					// Setting the text to itself and moving the selection to its length puts the
					// caret after the last character. The contact box is also scrolled to the
					// bottom so that it stays in view.
					fragment.contactEdit.setText(fragment.contactEdit.getText());
					fragment.contactEdit.setSelection(fragment.contactEdit.getText().length());
				} else if (fragment.informationEdit.hasFocus()){
					fragment.informationEdit.setText(fragment.informationEdit.getText());
					fragment.informationEdit.setSelection(fragment.informationEdit.getText().length());
				}
				break;
			default:
				break;
		}
	}
}
