/*
 * Retry click handler that restarts the captcha load by calling the login fragment's
 * startCaptchaLoad again.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.view.View;

final class LoginRetryClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    LoginRetryClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startCaptchaLoad();
    }
}
