/*
 * Dismissal listener for the login activity: when notified, it cancels the tasks of the activity's
 * login fragment through cancelTasks.
 */
package com.tallevia.pss.skyone.login.controllers;

import com.tallevia.pss.skyone.common.controllers.DismissListener;

final class LoginActivityCallback implements DismissListener {
    private final LoginActivity loginActivity;

    LoginActivityCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onDismissed2() {
        loginActivity.loginFragment.cancelTasks();
    }
}
