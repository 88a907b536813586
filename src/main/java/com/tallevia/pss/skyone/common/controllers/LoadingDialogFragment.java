/*
 * Shows a spinner dialog whose message and optional title are held as string resource ids.
 * Touching outside the dialog does not close it. The ids survive recreation through the
 * saved-state bundle, and every dismissal notifies the listener passed to the constructor, if
 * there is one.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;

/**
 * 弹出加载提示框
 */
public class LoadingDialogFragment extends DialogFragment {
    private static final String TAG = LoadingDialogFragment.class.getSimpleName();

    //加载文字
    private transient int messageResId = R.string.common_label_loading;

    //顶部文字
    private transient int titleResId;
    private transient DismissListener dismissListener;

    //初始化无参数
    public LoadingDialogFragment() {
    }

    //初始化带参数
    public LoadingDialogFragment(final DismissListener listener) {
        this.dismissListener = listener;
    }

    //创建
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "onCreate");
    }

    //创建对话框
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AppLogger.debug(TAG, "onCreateDialog");
        // Restoring here keeps text chosen before recreation, such as the login message; the keys
        // must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            messageResId = savedInstanceState.getInt("message_res_key");
            titleResId = savedInstanceState.getInt("title_res_key");
        }
        ProgressDialog dialog = new ProgressDialog(this.getActivity(),
                R.style.progress_dialog_style);
        // A title id of 0, the field default, means no title is shown.
        if (titleResId != 0) {
            dialog.setTitle(titleResId);
        }
        dialog.setMessage(this.getResources().getString(messageResId));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    //对话框消失时通知监听者
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener lives only in this instance and is never saved, so a fragment rebuilt
        // through the no-argument constructor reports no dismissal.
        if (dismissListener != null) {
            dismissListener.onDismissed2();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("message_res_key", messageResId);
        outState.putInt("title_res_key", titleResId);
    }

    // 登录时显示的文案需要不同
    public final void setLoginLoadingMessage() {
        // This takes effect only if called before onCreateDialog builds the dialog, since the
        // message is read once there.
        messageResId = R.string.login_loading_message;
    }
}
