/*
 * Self-contained page for four-digit password input, built from the password_fragment layout and
 * not itself a View. Typing goes into a hidden EditText. afterTextChanged updates four indicator
 * images and, at four or more characters, reports the text with the page index to
 * PasswordInputListener. The owner drives the page through setTitle, showError, clearInput,
 * focusInput and getPassword, and places getRootView in its container. Touching the page refocuses
 * the hidden field; the forgot-password and other-user links call CommonUtils.gotoLogin.
 */
package com.tallevia.pss.skyone.personalcenter.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the local password input: a hidden edit text and four digit indicators.
 */
public final class PasswordInputView implements TextWatcher, View.OnClickListener, View.OnTouchListener {

	private transient PasswordInputListener listener;
	private transient View rootView;
	private transient EditText passwordEditText;
	private transient TextView titleView;
	private transient TextView errorView;
	private transient TextView forgetPasswordView;
	private transient TextView otherUserView;
	private transient List<ImageView> digitViews;
	private transient InputMethodManager inputMethodManager;
	/**
	 * Not a count: it holds the page index given by the owner, passed back unchanged in
	 * onPasswordEntered.
	 */
	private transient int inputTime;

	public PasswordInputView(LayoutInflater inflater, InputMethodManager inputMethodManager, PasswordInputListener listener, int inputTime) {
		rootView = inflater.inflate(R.layout.password_fragment, null);
		passwordEditText = (EditText)rootView.findViewById(R.id.personal_center_local_password_hidden_edittext);
		titleView = (TextView)rootView.findViewById(R.id.personal_center_local_password_title_textview);
		errorView = (TextView)rootView.findViewById(R.id.personal_center_local_password_error_textview);
		forgetPasswordView = (TextView)rootView.findViewById(R.id.personal_center_local_password_forget_password_textview);
		otherUserView = (TextView)rootView.findViewById(R.id.personal_center_local_password_other_user_textview);
		passwordEditText.addTextChangedListener(this);
		forgetPasswordView.setOnClickListener(this);
		otherUserView.setOnClickListener(this);
		// Touches on the page area reopen the keyboard, since the hidden field can't be tapped.
		rootView.setOnTouchListener(this);
		digitViews = new ArrayList<ImageView>(4);
		digitViews.add((ImageView)rootView.findViewById(R.id.password_fragment_input_content_1_imageview));
		digitViews.add((ImageView)rootView.findViewById(R.id.password_fragment_input_content_2_imageview));
		digitViews.add((ImageView)rootView.findViewById(R.id.password_fragment_input_content_3_imageview));
		digitViews.add((ImageView)rootView.findViewById(R.id.password_fragment_input_content_4_imageview));
		// Runs before the listener is assigned, so building the page never fires a callback.
		updateDigits(passwordEditText.getText().toString());
		this.inputMethodManager = inputMethodManager;
		this.inputTime = inputTime;
		this.listener = listener;
	}

	/**
	 * One indicator per typed character up to four: with "123" the first three are VISIBLE and the
	 * fourth INVISIBLE. INVISIBLE keeps layout space so the row stays fixed.
	 */
	private final void updateDigits(final String text) {
		int length = 0;
		if (!TextUtils.isEmpty(text)) {
			length = text.length();
		}
		for (int index = 0; index < 4; index++) {
			if (index < length) {
				digitViews.get(index).setVisibility(View.VISIBLE);
			} else {
				digitViews.get(index).setVisibility(View.INVISIBLE);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			focusInput();
			break;
		default:
			break;
		}
		// Returning true consumes every touch on the root, so keyboard focus is only requested on
		// ACTION_UP.
		return true;
	}

	public final void focusInput() {
		passwordEditText.requestFocus();
		// 1 is InputMethodManager.SHOW_IMPLICIT.
		inputMethodManager.showSoftInput(passwordEditText, 1);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		// DO NOTHING
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// DO NOTHING

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(final Editable s) {
		final String text = s.toString();
		updateDigits(text);
		// Every change that leaves four or more characters calls the listener again; the owner is
		// expected to clear or move pages after each report.
		if (text != null && text.length() >= 4) {
			if (listener != null) {
				listener.onPasswordEntered(inputTime, text);
			}
		}
	}

	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public final void showError(CharSequence error) {
		errorView.setText(error);
		errorView.setVisibility(View.VISIBLE);
	}

	public final View getRootView() {
		return rootView;
	}

	public final void clearInput() {
		// Setting empty text re-enters afterTextChanged with length 0, which only resets
		// indicators and never calls the listener.
		passwordEditText.setText("");
		updateDigits("");
		// INVISIBLE keeps the error row's space, so the layout doesn't jump when errors appear and
		// disappear.
		errorView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Stays readable after the page is left, as long as clearInput hasn't been called.
	 */
	public final String getPassword() {
		return passwordEditText.getText().toString();
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View view) {
		// Ignores a click that SoftInputUtils treats as a repeat.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		final int id = view.getId();
		switch (id) {
		case R.id.personal_center_local_password_forget_password_textview:
			// Forgot password calls gotoLogin with false; other user calls it with true.
			CommonUtils.gotoLogin(false);
			break;
		case R.id.personal_center_local_password_other_user_textview:
			CommonUtils.gotoLogin(true);
			break;
		default:
			return;
		}
	}

}
