/*
 * Confirms cancellation of a system download: on the positive button it asks DownloadManager to
 * remove the job whose id the owning DownloadConfirmActivity parsed from its launch Uri, then
 * finishes the current activity.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.tallevia.mr.app.ActivityStackManager;

/**
 * 取消下载监听器
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {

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
    CancelDownloadListener(final DownloadConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final DownloadManager mgr = (DownloadManager) this.activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The int jobId widens to the long id that remove takes; removing also cancels the job if
        // it is still running.
        mgr.remove(this.activity.jobId);
        ActivityStackManager.getInstance();
        ActivityStackManager.finishCurrentActivity();
    }

}
