/*
 * Click handler that dismisses the activity's dialog, turns off the user screen lock, stores an
 * empty screen password and then asks the activity to run checkPasswordValidation, in that order,
 * so the check runs after both preferences are written.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

import com.tallevia.pss.skyone.common.util.AppPreferences;

/**
 * 清除密码按钮监听
 *
 *
 */
final class ClearPasswordClickListener implements View.OnClickListener {

    final SetPasswordActivity activity;

    /**
     * @param activity {@link SetPasswordActivity}
     */
    ClearPasswordClickListener(final SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismissAllowingStateLoss();
        //清除密码锁屏
        AppPreferences.getInstance().setUserScreenLockState(false);
        AppPreferences.getInstance().setUserScreenPassword("");
        activity.checkPasswordValidation();
    }
}
