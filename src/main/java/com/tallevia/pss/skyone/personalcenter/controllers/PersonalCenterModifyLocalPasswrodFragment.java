/*
 * Runs the local password flows as pages of a pager the user cannot swipe. Page 0 checks the old
 * password, page 1 takes a new one and page 2 repeats it. configure sets the mode and listeners,
 * and must run before onActivityCreated, because that is where mode picks the titles and the
 * starting page. Mode 0 starts on page 1 to set a new password. Mode 2 stops once page 0 is
 * verified. Any other mode verifies the old password and then sets a new one. Each page reports
 * four-character input to onPasswordEntered, which moves between pages, stores the encoded
 * password and calls finishWithResult.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.CustomViewPager;
import com.tallevia.pss.skyone.personalcenter.widget.PasswordInputListener;
import com.tallevia.pss.skyone.personalcenter.widget.PasswordInputView;
import com.tallevia.pss.skyone.react.bgsp.controllers.PassengerPagerAdapter;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PersonalCenterModifyLocalPasswrodFragment extends Fragment implements PasswordInputListener {

	private transient View rootView;
	private transient CustomViewPager viewPager;
	private transient PassengerPagerAdapter pagerAdapter;
	private transient List<PasswordInputView> inputViews;
	private transient PasswordSwitchListener resultListener;
	private transient CustomCommonHeadView headView;
	private transient ConfirmListener headListener;
	/**
	 * Defaults to 2 when configure is never called.
	 */
	private transient int mode = 2;

	public final void configure(int mode, PasswordSwitchListener resultListener, ConfirmListener listener) {
		this.mode = mode;
		this.resultListener = resultListener;
		headListener = listener;
		// The head view may not exist yet; if not, onCreateView installs headListener once it
		// creates the view.
		if (headView != null) {
			headView.setLeftIconListener(headListener);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.password_fragment_viewpager, null);
		viewPager = (CustomViewPager)rootView.findViewById(R.id.personal_center_password_viewpager);
		headView = (CustomCommonHeadView)rootView.findViewById(R.id.personal_center_password_navigation_head_view);
		headView.setLeftIconToBack();
		headView.setLeftIconListener(headListener);
		// Only created here; the pages are added in onActivityCreated, once the hosting activity's
		// input method manager can be obtained.
		pagerAdapter = new PassengerPagerAdapter();
		inputViews = new ArrayList<PasswordInputView>();
		return rootView;
	}

	/**
	 * Adds one password input page with the given title.
	 */
	private void addInputPage(InputMethodManager inputMethodManager, int position, int labelId, List<View> views) {
		// The position is handed to the page as the index it reports back to onPasswordEntered.
		final PasswordInputView inputView = new PasswordInputView(getActivity().getLayoutInflater(), inputMethodManager, this, position);
		inputView.setTitle(getString(labelId));
		inputViews.add(inputView);
		views.add(inputView.getRootView());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// With swiping disabled, only setCurrentItem calls in this class move between pages.
		viewPager.setPagingEnabled(false);
		final ArrayList<View> views = new ArrayList<View>();
		// In mode 2, page 0 shows the validate title; in every other mode it asks for the old
		// password.
		if(2 == mode){
			addInputPage(inputMethodManager, 0, R.string.personal_center_local_password_title_validate, views);
		}else{
			addInputPage(inputMethodManager, 0, R.string.personal_center_local_password_old_password, views);
		}
		addInputPage(inputMethodManager, 1, R.string.personal_center_local_password_title_first_time, views);
		addInputPage(inputMethodManager, 2, R.string.personal_center_local_password_title_again, views);
		// The pager pages and inputViews are filled in the same order, so inputViews.get(i) is
		// page i.
		pagerAdapter.setPages(views);
		viewPager.setAdapter(pagerAdapter);
		int contentStringResID;
		switch (mode) {
		case 0:
			contentStringResID = R.string.personal_center_local_password_frgment_title_input;
			break;
		case 1:
			contentStringResID = R.string.personal_center_local_password_activity_password_content;
			break;
		case 2:
			contentStringResID = R.string.personal_center_local_password_frgment_title_close;
			break;
		default:
			contentStringResID = R.string.personal_center_local_password_frgment_title_input;
			break;
		}
		final String title = getString(contentStringResID);
		headView.setTitleText(title);
		// Mode 0 has no old password to check, so it opens on page 1 and page 0 is never used.
		if (mode == 0){
			viewPager.setCurrentItem(1);
			inputViews.get(1).focusInput();
		}else {
			viewPager.setCurrentItem(0);
			inputViews.get(0).focusInput();
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		final AppPreferences preferences = AppPreferences.getInstance();
		String password = preferences.getUserScreenPassword();
		// With no stored password, only mode 0 (setting one) makes sense; otherwise the keyboard
		// is hidden and the back stack is popped down through the entry named
		// "passwrod_modify_fragment".
		if (TextUtils.isEmpty(password) && mode != 0){
			SoftInputUtils.hideSoftInput(getActivity());
			getActivity().getFragmentManager().popBackStack("passwrod_modify_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	/**
	 * Encode string with MD5
	 */
	private static String encodePassword(final String password) {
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

	@Override
	public final void onPasswordEntered(final int position, final String password) {
		// Position is the page that got four characters.
		switch (position) {
		case 0: {
			String encodedString = encodePassword(password);
			final AppPreferences appPreferences = AppPreferences.getInstance();
			final String savedPassword = appPreferences.getUserScreenPassword();
			// A wrong or unencodable old password clears page 0 and shows the error, staying on
			// page 0.
			if (TextUtils.isEmpty(encodedString) || !encodedString.equals(savedPassword)) {
				inputViews.get(0).clearInput();
				inputViews.get(0).showError(getString(R.string.personal_center_local_password_error_hint));
			} else {
				// Mode 2 only needs verification, so it finishes here; the other modes move on to
				// enter a new password.
				if(2 == mode){
					finishWithResult();
				}else{
					viewPager.setCurrentItem(1);
					inputViews.get(1).clearInput();
				}
			}
		}
			break;
		// Any four-character entry is accepted as the first new password; page 2 is cleared before
		// it is shown.
		case 1:
			inputViews.get(2).clearInput();
			viewPager.setCurrentItem(2);
			break;
		case 2: {
			// Page 1 was never cleared when moving on, so it still holds the first entry; for
			// example "1234" on page 1 and "1243" on page 2 is a mismatch.
			final String firstInput = inputViews.get(1).getPassword();
			if (TextUtils.isEmpty(password) || !password.equals(firstInput)) {
				// On mismatch the user returns to page 1 with it cleared and the "not same" error,
				// and must enter both again.
				inputViews.get(1).clearInput();
				viewPager.setCurrentItem(1);
                inputViews.get(1).showError(getString(R.string.personal_center_local_password_not_same_hint));
	        } else {
				String encodedString = encodePassword(password);
				// An empty encoding is not stored, but finishWithResult still runs.
				if (!TextUtils.isEmpty(encodedString)) {
					AppPreferences.getInstance().setUserScreenPassword(encodedString);
				}
                finishWithResult();
	        }
		}
			break;
		default:
			return;
		}
	}

	/**
	 * Reports false in mode 1 and true in any other mode; without a result listener only the
	 * keyboard is hidden.
	 */
	private void finishWithResult() {
		SoftInputUtils.hideSoftInput(getActivity());
		if (resultListener != null && 1 != mode) {
			resultListener.onPasswordSwitchResult(true);
		} else if (resultListener != null && 1 == mode) {
			resultListener.onPasswordSwitchResult(false);
		}
	}
}
