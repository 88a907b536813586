/*
 * Listens for DownloadManager's completion broadcast for an UpdateDialog and reruns the dialog's
 * shared query, whose id filter ProgressObserver sets. Only a cursor with no rows leads to message
 * 4 on the dialog's handler, which ProgressHandlerCallback turns into onDismissed3.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.tallevia.mr.util.IoUtils;

/**
 * 下载完成广播接收器
 */
final class DownloadCompleteReceiver extends BroadcastReceiver {

    /**
     * the owner of the class.
     */
    final UpdateDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            the owner.
     */
    DownloadCompleteReceiver(final UpdateDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            final Cursor c = this.owner.downloadManager.query(this.owner.query);
            // A null cursor, or one that still holds the record, reports nothing here; success
            // reaches the listener through ProgressObserver's status 2 instead.
            if ((c == null) || c.moveToFirst()) {
                if (c != null) { IoUtils.closeQuietly(c); }
                return;
            }

            IoUtils.closeQuietly(c);
            this.owner.handler.sendEmptyMessage(4);
        }
    }

}
