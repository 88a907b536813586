/*
 * Lock screen that asks for the four-digit local password before the app can be used again. A
 * hidden EditText collects the digits, and afterTextChanged mirrors the length onto four indicator
 * images. Once four characters are present, it compares their MD5-based encoding with the stored
 * screen password. A match clears the pending lock and closes this screen together with any
 * SetPasswordActivity; a mismatch shows an error and empties the input. "Forgot password" opens a
 * dialog whose buttons are the two listener classes; "other user" goes straight to login.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.base.BaseActivity;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class CommonValidatePasswrodActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	/**
	 * Package-private so the cancel and relogin listener classes can dismiss it.
	 */
	transient MessageDialogFragment dialog;
	private transient EditText passwordEditText;
	private transient TextView titleView;
	private transient TextView errorView;
	private transient List<ImageView> digitViews;
	private transient InputMethodManager inputMethodManager;
	private transient int inputTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			inputTime = savedInstanceState.getInt("key_input_time", 5);
		}
		this.setContentView(R.layout.password_fragment);

		passwordEditText = (EditText) this.findViewById(R.id.personal_center_local_password_hidden_edittext);
		passwordEditText.addTextChangedListener(this);
		titleView = (TextView) this.findViewById(R.id.personal_center_local_password_title_textview);
		titleView.setText(R.string.personal_center_local_password_title_validate);

		errorView = (TextView) this.findViewById(R.id.personal_center_local_password_error_textview);
		// The four indicators are kept in order, so index i shows whether digit i+1 has been
		// typed.
		digitViews = new ArrayList<ImageView>(4);
		digitViews.add((ImageView)this.findViewById(R.id.password_fragment_input_content_1_imageview));
		digitViews.add((ImageView)this.findViewById(R.id.password_fragment_input_content_2_imageview));
		digitViews.add((ImageView)this.findViewById(R.id.password_fragment_input_content_3_imageview));
		digitViews.add((ImageView)this.findViewById(R.id.password_fragment_input_content_4_imageview));
		// Syncs the indicators with any text the EditText already holds when the screen is built.
		updateDigits(passwordEditText.getText().toString());
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		TextView forgetPasswordView = (TextView) this.findViewById(R.id.personal_center_local_password_forget_password_textview);
		forgetPasswordView.setVisibility(View.VISIBLE);
		forgetPasswordView.setOnClickListener(this);

		TextView otherUserView = (TextView) this.findViewById(R.id.personal_center_local_password_other_user_textview);
		otherUserView.setVisibility(View.VISIBLE);
		otherUserView.setOnClickListener(this);

		dialog = new MessageDialogFragment();
		dialog.setIcon();
		dialog.setTitle(getString(R.string.dialog_title_tip_label));
		dialog.setMessage(getString(R.string.personal_center_local_password_foget_password_hint));

		// Cancel only dismisses the dialog; relogin dismisses it and calls navigateToLogin(true).
		dialog.setLeftBottomButton(new CommonValidateCancelListener(this), getString(R.string.dialog_btn_cancel_label));
		dialog.setRightBottomButton(new CommonValidateReloginListener(this), getString(R.string.personal_center_local_password_relogin));

	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("key_input_time", inputTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Window window = getWindow();
		View currentFocus = window.getCurrentFocus();
		// Requests the keyboard for whichever view has focus when the screen returns to the
		// foreground; the edit text is the only text field set up here.
		inputMethodManager.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when the screen is paused.
		SoftInputUtils.hideSoftInput(passwordEditText);
	}

	/**
	 * Shows one indicator per typed character, up to four. For example, with "12" the first two
	 * are VISIBLE and the last two INVISIBLE; INVISIBLE keeps their space so the row doesn't
	 * shift. Null or empty text hides all four.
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
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Touches that reach the activity refocus the hidden field and force the keyboard open,
		// since the field itself can't be tapped.
		passwordEditText.requestFocus();
		inputMethodManager.showSoftInput(passwordEditText, InputMethodManager.SHOW_FORCED);
		return true;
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
		// Validation starts at four characters; with 1 to 3 only the indicators change.
		if (text != null && text.length() >= 4) {
			String encodedString = encodePassword(text);
			final AppPreferences appPreferences = AppPreferences.getInstance();
			final String savedPassword = appPreferences.getUserScreenPassword();
			// A null or empty encoding never counts as a match, even if the stored value is also
			// empty.
			if (!TextUtils.isEmpty(encodedString) && encodedString.equals(savedPassword)) {
				SkyOneApplication.getInstance().setScreenLockPending(false);
				// remove SetPasswordActivity and current activity
				ActivityStackManager activityStackManager = ActivityStackManager.getInstance();
				// Closes any SetPasswordActivity as well as this screen, then the user lands on
				// whatever was below them.
				activityStackManager.finishActivitiesOfClass(SetPasswordActivity.class);
				ActivityStackManager.getInstance().finishActivity(this);
			} else {
				errorView.setText(R.string.personal_center_local_password_error_hint);
				errorView.setVisibility(View.VISIBLE);
				// Clearing the text calls afterTextChanged again with an empty string, which is
				// below four characters, so it only resets the indicators.
				passwordEditText.setText("");
				updateDigits("");
			}
		}
	}

	/**
	 * Encode string with MD5
	 */
	private static String encodePassword(final String password) {
		// Hashes the UTF bytes of the default charset with MD5 and decodes the 16 raw digest bytes
		// back into a String in that same charset. The stored password must have been produced by
		// the same steps (PersonalCenterModifyLocalPasswrodFragment uses an identical method), or
		// no input will ever match. Returns null if MD5 is unavailable.
		final Charset charset = Charset.defaultCharset();
		String encodedString = null;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(password.getBytes(charset));
			byte bytesDigest[] = m.digest();
			encodedString = new String(bytesDigest, charset);
		} catch (NoSuchAlgorithmException e) {
			AppLogger.logException("encodePassword error!", e);
		}
		return encodedString;
	}
	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// Ignores a click that SoftInputUtils treats as a repeat of the last one.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		final int id = view.getId();
		switch (id) {
		case R.id.personal_center_local_password_forget_password_textview:
			CommonUtils.showFragment(getFragmentManager(), dialog);
			break;
		case R.id.personal_center_local_password_other_user_textview:
			navigateToLogin(false);
			break;

		default:
			return;
		}
	}

	/**
	 * With doSubmit true, the login screen gets the current user name and a flag to reset the
	 * local password. With false, popups, expired connections and the object cache are cleared
	 * first, so a different user starts with empty caches.
	 */
	public final void navigateToLogin(boolean doSubmit){
        final Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with RESET_TASK_IF_NEEDED starts login from a non-task-root context and resets
        // the task if it is brought to the front from the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (doSubmit){
            intent.putExtra("intent_key_user_name", AppPreferences.getInstance().getUserName());
            intent.putExtra("intent_key_reset_local_password", true);
            startActivity(intent);
        } else {
            CustomPopWin.clearInstances();
            RequestClient.closeExpiredConnections2();
            ObjectCache.getInstance().clearAll();
            startActivity(intent);
        }
	}
}
