/*
 * Closes the forgot-password dialog of CommonValidatePasswrodActivity without doing anything else.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

final class CommonValidateCancelListener implements View.OnClickListener {
	final CommonValidatePasswrodActivity activity;

	CommonValidateCancelListener(CommonValidatePasswrodActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialog.dismissAllowingStateLoss();
	}

}
