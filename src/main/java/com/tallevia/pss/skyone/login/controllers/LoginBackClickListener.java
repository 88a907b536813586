/*
 * Click handler that tells the fragment's hosting login activity to slide over to its settings
 * panel through slideToSet.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.view.View;

final class LoginBackClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    LoginBackClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loginActivity.slideToSet();
    }
}
