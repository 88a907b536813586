/*
 * A dialog fragment that shows the progress of an update download run by the system
 * DownloadManager. onCreate builds the shared query, handler and observer and registers
 * DownloadCompleteReceiver with the host activity. onCreateView registers ProgressObserver on the
 * provider's downloads Uri and builds the title and message views. Progress, success and failure
 * travel from the observer and the receiver through the handler into ProgressHandlerCallback,
 * which updates the title or calls the DownloadListener. onDismiss detaches the observer, and
 * onDestroy unregisters the receiver.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;

/**
 * 升级下载对话框
 */
public class UpdateDialog extends MessageDialogFragment {
    /**
     * TAG
     */
    static final String TAG = UpdateDialog.class.getSimpleName();
    /**
     * 下载管理器地址
     */
    private static final Uri DOWNLOADS_URI = Uri
            .parse("content://downloads/my_downloads");
    /**
     * 标题格式信息
     */
    static final String DOWNLOADING_FORMAT = ActivityStackManager
            .getApplication().getString(
                    R.string.personal_center_update_activity_version_downloading);
    /**
     * 更新进度
     */
    transient String progress = "0";
    /**
     * 文件描述信息
     */
    private transient String message2;
    /**
     * 头标题
     */
    transient TextView titleView;
    /**
     * 内容视图
     */
    private transient TextView messageView;
    /**
     * 处理器
     */
    transient Handler handler;
    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new DownloadCompleteReceiver(this);
    /**
     * 下载管理器
     */
    transient DownloadManager downloadManager;
    /**
     * 查询
     */
    transient DownloadManager.Query query;

    /**
     * 进度观察者
     */
    private transient ProgressObserver observer;

    /**
     * 回调监听器
     */
    transient DownloadListener listener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // query, downloadManager and handler must exist before the observer or receiver can fire,
        // so they are created ahead of registration.
        this.query = new DownloadManager.Query();
        this.downloadManager = (DownloadManager) ActivityStackManager
                .getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The Handler binds to the looper of the thread running onCreate, so messages are handled
        // on that thread.
        this.handler = new Handler(new ProgressHandlerCallback(this));
        // The observer gets the same handler, so its onChange calls are delivered through it.
        this.observer = new ProgressObserver(this, this.handler);
        // 注册下载完成广播接收器
        this.getActivity().registerReceiver(
                this.receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        this.setIcon();
        this.setBottomButton(null, ActivityStackManager.getApplication()
                .getResources().getString(R.string.common_comfirm));
        // progress is "0", or whatever setProgress stored, until the first message 1 arrives.
        this.setTitle(String.format(DOWNLOADING_FORMAT, this.progress));
        // 注册进度更新观察者
        ActivityStackManager
                .getApplication()
                .getContentResolver()
                .registerContentObserver(DOWNLOADS_URI, true, this.observer);
        final View view = inflater.inflate(
                R.layout.fltm_save_back_dialog_view, null);
        this.messageView = (TextView) view
                .findViewById(R.id.fltm_save_back_dialog_view_textview);
        // message2 holds any text passed to setMessage before this view existed.
        this.messageView.setText(this.message2);
        this.setCustomView(view);
        final View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        // titleView is found in the layout that super.onCreateView returns, so
        // ProgressHandlerCallback can update it directly.
        this.titleView = (TextView) rootView
                .findViewById(R.id.custom_dialog_fragment_title_textview);
        return rootView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Detaching here stops progress messages once the dialog closes; the receiver stays
        // registered until onDestroy.
        this.unregisterObserver();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        // This matches the registration in onCreate; both go through getActivity(), so the
        // fragment must still be attached.
        this.getActivity().unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    /**
     * 反注册进度观察者
     */
    final void unregisterObserver() {
        // Called from ProgressObserver when a download fails, as well as from onDismiss.
        if (this.observer != null) {
            ActivityStackManager
                    .getApplication()
                    .getContentResolver()
                    .unregisterContentObserver(
                            UpdateDialog.this.observer);
        }
    }

    /**
     * 设置更新进度
     * 
     * @param progress
     *            进度
     */
    public final void setProgress(final String progress) {
        // The value is only stored; the title uses it the next time the view is created.
        this.progress = progress;
    }

    @Override
    public final void setMessage(final String message) {
        // Null or empty messages are ignored and the previous text stays; before onCreateView the
        // text is only stored.
        if (!TextUtils.isEmpty(message)) {
            this.message2 = message;
            if (this.messageView != null) {
                this.messageView.setText(this.message2);
            }
        }
    }

    /**
     * 设置回调监听器
     * 
     * @param listener
     *            回调监听器
     */
    public final void setListener(final DownloadListener listener) {
        this.listener = listener;
    }
}
