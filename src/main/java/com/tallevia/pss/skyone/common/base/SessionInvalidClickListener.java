/*
 * Confirm handler for the session-expired dialog: it dismisses the owning activity's
 * sessionInvalidDialog, allowing state loss, then calls CommonUtils.gotoLogin(false).
 */
package com.tallevia.pss.skyone.common.base;

import android.view.View;

import com.tallevia.pss.skyone.common.util.CommonUtils;

final class SessionInvalidClickListener implements View.OnClickListener {

    final BaseActivity activity;

    SessionInvalidClickListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        this.activity.sessionInvalidDialog.dismissAllowingStateLoss();
        CommonUtils.gotoLogin(false);
    }
}
