/*
 * Hosts PersonalCenterModifyLocalPasswrodFragment in mode 0, to set a new local password, with
 * this activity as both its result and back-icon listener. When a password is confirmed, the
 * screen lock state is turned on and the activity is finished through ActivityStackManager. Back,
 * whether the system key or the header icon, opens a confirmation dialog instead of leaving
 * directly.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.os.Bundle;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.base.BaseActivity;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.DismissCallback;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;

public class SetPasswordActivity extends BaseActivity implements ConfirmListener, DismissCallback, PasswordSwitchListener {

	private transient PersonalCenterModifyLocalPasswrodFragment fragment;
	transient MessageDialogFragment dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_password_activity);
		fragment = (PersonalCenterModifyLocalPasswrodFragment) getFragmentManager().findFragmentById(R.id.set_password_fragment);
		// Must run in onCreate, before the fragment's onActivityCreated reads the mode.
		fragment.configure(0, this, this);
		
		dialog = new MessageDialogFragment();
		dialog.setIcon();
		dialog.setTitle(getString(R.string.dialog_title_tip_label));
		dialog.setMessage(getString(R.string.personal_center_local_password_frgment_title_close));
		dialog.setLeftBottomButton(new DismissDialogClickListener(this), getString(R.string.dialog_btn_cancel_label));
		dialog.setRightBottomButton(new ClearPasswordClickListener(this), getString(R.string.common_comfirm));
		dialog.setDismissListener(this);
	}


	final void checkPasswordValidation() {
		ActivityStackManager activityStackManager = ActivityStackManager.getInstance();
		activityStackManager.finishActivity(this);
	}


	@Override
	public final void onPasswordSwitchResult(boolean isConfirm) {
		final AppPreferences appPreferences = AppPreferences.getInstance();
		// The result flag is ignored; any completion turns the lock state on.
		appPreferences.setUserScreenLockState(true);
		checkPasswordValidation();
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; leaving goes through the dialog's buttons.
		CommonUtils.showFragment(getFragmentManager(), dialog);
	}

	@Override
	public final void onConfirm() {
		// The header back icon takes the same path as the system back key.
		onBackPressed();
	}


	@Override
	public final void onDismissed() {
	}
}
