/*
 * Reacts to the login activity's common dialog closing: it goes on to the main screen, or exits
 * the whole app when forceUpdate is set.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.content.Context;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.views.DismissCallback;

final class LoginDialogCallback implements DismissCallback {
    private final LoginActivity loginActivity;

    LoginDialogCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onDismissed() {
        // Dismissals are ignored unless the common dialog is the one currently shown, so a
        // dismissal while another dialog is current triggers nothing.
        if (!loginActivity.commonDialog.equals(loginActivity.currentDialog)) {
            return;
        }
        if (!loginActivity.forceUpdate) {
            loginActivity.commonDialog.dismissAllowingStateLoss();
            loginActivity.enterMainScreen();
        } else {
            ActivityStackManager.getInstance().exitApp(
                            (Context) SkyOneApplication.getInstance());
        }
    }
}
