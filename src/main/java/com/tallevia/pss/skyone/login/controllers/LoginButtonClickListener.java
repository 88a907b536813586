/*
 * Login button handler: it calls CommonUtils.initSession, hides the soft keyboard, and then hands
 * the fragment to LoginFragment.attemptLogin, so session setup always comes before the attempt.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.view.View;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.common.util.CommonUtils;

final class LoginButtonClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    LoginButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.initSession();
        SoftInputUtils.hideSoftInput(fragment.getActivity());
        LoginFragment.attemptLogin(fragment);
    }
}
