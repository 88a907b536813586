/*
 * Shows a confirmation dialog for cancelling a system download. The launch Intent's data Uri
 * supplies the job id and a display name; onCreate parses both and opens the dialog through the
 * managed showDialog API, and onCreateDialog builds it. OK goes to CancelDownloadListener, which
 * removes the job, while the negative button and cancel share CancelConfirmListener; all three
 * paths finish the activity.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.base.BaseActivity;

public class DownloadConfirmActivity extends BaseActivity {
    /**
     * 日志标记
     */
    public static final String TAG = DownloadConfirmActivity.class
            .getSimpleName();

    /**
     * 取消确认窗口监听器
     */
    private final CancelConfirmListener cancelListener = new CancelConfirmListener(
            this);

    /**
     * 任务ID
     */
    int jobId;

    /**
     * 文件显示名称
     */
    private String displayName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        final Uri uri = intent.getData();
        // The Uri must carry a numeric job_id; a missing or non-numeric value makes parseInt throw
        // during onCreate.
        this.jobId = Integer.parseInt(uri.getQueryParameter("job_id"));
        this.displayName = uri.getQueryParameter("display_name");
        // displayName has to be set before this call, because onCreateDialog formats it into the
        // dialog message.
        this.showDialog(R.id.dialog_cancel_confirmation);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        AlertDialog.Builder builder = null;
        switch (id) {
        case R.id.dialog_cancel_confirmation:
            final String title = this
                    .getString(R.string.dialog_title_cancel_confirmation);
            final String message = this.getString(
                    R.string.dialog_message_cancel_confirmation,
                    this.displayName);
            builder = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new CancelDownloadListener(this))
                    .setOnCancelListener(this.cancelListener)
                    .setNegativeButton(android.R.string.cancel,
                            this.cancelListener);
            break;
        default:
            break;
        }
        if (builder == null) {
            return super.onCreateDialog(id);
        } else {
            return builder.create();
        }
    }

}
