/*
 * Dismissal listener for the SMS check's loading dialog: if the code check task is still running,
 * it cancels it and allows the worker thread to be interrupted.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.os.AsyncTask;

import com.tallevia.pss.skyone.common.controllers.DismissListener;

final class SmsCheckCallback implements DismissListener {
    final SmsCheckFragment fragment;

    SmsCheckCallback(SmsCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed2() {
        if (null != fragment.checkTask
                        && AsyncTask.Status.RUNNING == fragment.checkTask.getStatus()) {
            fragment.checkTask.cancel(true);
        }
    }

}
