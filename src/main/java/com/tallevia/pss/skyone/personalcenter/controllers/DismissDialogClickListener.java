/*
 * Click handler that only dismisses the dialog held by a SetPasswordActivity, using
 * dismissAllowingStateLoss so the dismissal is still allowed after the activity has saved its
 * state.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

/**
 * 处理按钮监听
 *
 *
 */
final class DismissDialogClickListener implements View.OnClickListener {

    final SetPasswordActivity activity;

    /**
     * @param activity {@link SetPasswordActivity}
     */
    DismissDialogClickListener(final SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismissAllowingStateLoss();
    }
}
