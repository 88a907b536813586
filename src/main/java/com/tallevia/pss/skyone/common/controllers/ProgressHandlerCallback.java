/*
 * Turns messages posted to UpdateDialog's handler into title updates and listener calls. Message 1
 * carries a progress percent, 2 reports success, 3 failure, and 4 a completion broadcast whose
 * record could not be found. ProgressObserver sends 1 to 3 and DownloadCompleteReceiver sends 4.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.os.Handler;
import android.os.Message;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.common.util.AppPreferences;

/**
 * 进度处理器回调
 */
final class ProgressHandlerCallback implements Handler.Callback {

    /**
     * 所属对象
     */
    final UpdateDialog owner;

    /**
     * Constructor
     * 
     * @param owner
     *            The owner
     */
    ProgressHandlerCallback(final UpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            // obj must be non-null; ProgressObserver puts a Long percent there, so 25 appears as
            // "25" in the formatted title.
            this.owner.progress = msg.obj.toString();
            this.owner.setTitle(String.format(UpdateDialog.DOWNLOADING_FORMAT,
                    this.owner.progress));
            // titleView is assigned only in UpdateDialog.onCreateView, so this message must not
            // arrive before that.
            this.owner.titleView.setText(String.format(
                    UpdateDialog.DOWNLOADING_FORMAT, this.owner.progress));
            AppLogger.debug(UpdateDialog.TAG, "" + this.owner.progress);
            break;
        case 2:
            if (null != this.owner.listener) {
                this.owner.listener.checkPasswordValidation();
            }
            break;
        case 3:
            // On failure the dialog closes first, then the job whose id AppPreferences stored is
            // removed, and then the listener is told.
            this.owner.dismissAllowingStateLoss();
            // 获取下载ID
            long downloadId = 0;
            // 移除下载信息
            downloadId = AppPreferences.getInstance().getAppDownloadId();
            this.owner.downloadManager.remove(downloadId);

            // 返回监听器处理
            if (null != this.owner.listener) {
                this.owner.listener.onFailed();
            }
            break;
        case 4:
            if (null != this.owner.listener) {
                this.owner.listener.onDismissed3();
            }
            break;
        default:
            AppLogger.warn(UpdateDialog.TAG, "download handler: message error!");
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
