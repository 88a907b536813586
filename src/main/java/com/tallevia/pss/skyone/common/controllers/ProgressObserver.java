/*
 * Watches the download provider and, on each change, reads the status and byte counts of the
 * download whose id AppPreferences holds, then posts one message to UpdateDialog's handler. It
 * sets the id filter on the dialog's shared query, which DownloadCompleteReceiver later reuses.
 * Because the message starts as 3, every status other than running and successful, including
 * paused and pending, is reported as a failure.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.pss.skyone.common.util.AppPreferences;

/**
 * 进度观察者
 */
final class ProgressObserver extends ContentObserver {

    /***
     * owner.
     */
    final UpdateDialog owner;

    /**
     * Constructor
     * 
     * @param handler
     *            th handler.
     */
    public ProgressObserver(final UpdateDialog owner, final Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        AppPreferences preferences = null;
        preferences = AppPreferences.getInstance();
        long downloadId = 0;
        downloadId = preferences.getAppDownloadId();
        this.owner.query.setFilterById(downloadId);
        final Cursor c = this.owner.downloadManager.query(this.owner.query);
        // With no cursor, or no row for the id, nothing is posted for this change.
        if ((c == null) || !c.moveToFirst()) {
            if (c != null) {
                c.close();
            }
            return;
        }

        final int status = c.getInt(c
                .getColumnIndex(DownloadManager.COLUMN_STATUS));
        final int idx1 = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
        final int idx2 = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        final long totalSize = c.getLong(idx1);
        final long bytesSoFar = c.getLong(idx2);

        final Message msg = new Message();
        msg.what = 3; // 下载失败
        switch (status) {
        case DownloadManager.STATUS_PAUSED:
            AppLogger.error(UpdateDialog.TAG, "STATUS_PAUSED");
            break;
        case DownloadManager.STATUS_PENDING:
            AppLogger.error(UpdateDialog.TAG, "STATUS_PENDING");
            break;
        case DownloadManager.STATUS_RUNNING:
            AppLogger.error(UpdateDialog.TAG, "STATUS_RUNNING");
            msg.what = 1;
            // The percent uses integer division: 750000 of 3000000 bytes gives 25, and a total of
            // zero or less gives 0.
            msg.obj = (totalSize > 0) ? (bytesSoFar * 100) / totalSize : 0L;
            break;
        case DownloadManager.STATUS_SUCCESSFUL:
            AppLogger.error(UpdateDialog.TAG, "下载完成");
            msg.what = 2;
            break;
        case DownloadManager.STATUS_FAILED:
            AppLogger.error(UpdateDialog.TAG, "STATUS_FAILED");
            // 移除下载信息
            this.owner.downloadManager.remove(downloadId);
            // 反注册观察者
            this.owner.unregisterObserver();
            break;
        default:
            AppLogger.warn(UpdateDialog.TAG, "DownloadManager status(" + status
                    + ") not supported!"); //$NON-NLS-2$
            break;
        }
        // 给主控制器发送消息
        this.owner.handler.sendMessage(msg);
        IoUtils.closeQuietly(c);
    }

}
