/*
 * Relogin button of the forgot-password dialog: it closes the dialog, then calls
 * navigateToLogin(true), which keeps the user name and asks login to reset the local password.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

final class CommonValidateReloginListener implements View.OnClickListener {
	final CommonValidatePasswrodActivity activity;
	CommonValidateReloginListener(CommonValidatePasswrodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialog.dismissAllowingStateLoss();
		activity.navigateToLogin(true);
	}

}
