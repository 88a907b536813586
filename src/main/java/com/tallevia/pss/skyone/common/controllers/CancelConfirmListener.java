/*
 * Handles the two ways the download cancel-confirmation dialog can be left without confirming: the
 * negative button and cancelling the dialog. Either way it logs an error-level marker and finishes
 * the current activity through ActivityStackManager, leaving the download job in place.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.content.DialogInterface;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;

/**
 * 取消确认监听器
 */
final class CancelConfirmListener implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {

    /**
     * 下载活动
     */
    final DownloadConfirmActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            下载活动
     */
    CancelConfirmListener(final DownloadConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Reached from the negative button, which DownloadConfirmActivity wires to this same
        // instance.
        AppLogger.error(DownloadConfirmActivity.TAG, "onclick1");
        ActivityStackManager.getInstance();
        ActivityStackManager.finishCurrentActivity();
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Reached when the dialog is cancelled, for example with the back key; the log text tells
        // this path apart from the button.
        AppLogger.error(DownloadConfirmActivity.TAG, "onclick2");
        ActivityStackManager.getInstance();
        ActivityStackManager.finishCurrentActivity();
    }

}
