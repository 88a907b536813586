/*
 * Restyles a login field when its focus changes: gaining focus applies state 2, and losing it
 * restores the Integer kept in the view's tag, or 0 when no tag is set.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.view.View;

/**
 * EditText 的焦点监听器<br>
 *
 */
final class CaptchaFocusChangeListener implements View.OnFocusChangeListener {
    private final LoginFragment fragment;

    CaptchaFocusChangeListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LoginFragment.setFieldState(v, 2);
        } else {
            Integer state;
            state = (Integer) v.getTag();
            if (null == state) {
                state = 0;
            }
            LoginFragment.setFieldState(v, state);
        }
    }
}
