/*
 * Saves the eterm settings edited in ShortcutSettingDialogFragment to the server, reading and
 * writing that fragment's fields throughout. onPreExecute shows the fragment's presetStore
 * progress dialog, doInBackground collects the edits and sends them as JSON, and onPostExecute
 * dismisses the dialog and reacts to the returned code. previewFontSize carries the server's data
 * or message text from the background step to onPostExecute.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;

/**
 * Eterm黑屏保存设置
 */
final class SaveEtermSettingsTask extends AsyncTask {
    final ShortcutSettingDialogFragment fragment;

    SaveEtermSettingsTask(ShortcutSettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The dialog shown here is dismissed at the start of onPostExecute, whatever the result.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.presetStore.show(fragment.getFragmentManager(), ShortcutSettingDialogFragment.TAG);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return saveSettings();
    }

    /**
     * Runs on the UI thread. Code 0 caches and applies the edited set, then closes the dialog.
     * Codes 1 and 3 show the text left in previewFontSize, and 10001 opens the session-invalid dialog.
     * Any other code only dismisses the progress dialog.
     */
    protected final void onPostExecute(Object resultObject) {
        Integer result = (Integer) resultObject;
        // dismissAllowingStateLoss avoids an exception if the activity has already saved its
        // state.
        fragment.presetStore.dismissAllowingStateLoss();
        switch (result) {
            case 0:
                ObjectCache.getInstance().putObject(MainRequestType.ETERM_GET_SET, fragment.editedSet);
                ShortcutSettingDialogFragment.applySavedSettings(fragment);
                if (fragment.listener != null) {
                    fragment.listener.refresh();
                }

                fragment.dismiss();
                Toast.makeText(fragment.activity, R.string.eterm_setting_saving_to_server_success_label, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
            case 3:
                String message = fragment.previewFontSize;
                CommonUtils.showCommonDialog(fragment.getFragmentManager(), message);
                break;
            case 10001:
                fragment.activity.runOnUiThread(fragment.activity.createDialogRunnable(R.id.dialog_session_invalid));
        }

    }

    /**
     * Returns 1 when no result comes back, the server's code when one does, and 3 when the request
     * throws ErrorCodeException. previewFontSize starts as the generic failure text, so the code-1
     * dialog has a message even when there is no result.
     */
    private Integer saveSettings() {
        // Must run before the JSON is built, so that editedSet holds the user's edits.
        ShortcutSettingDialogFragment.collectEditedSettings(fragment);
        fragment.previewFontSize = fragment.getResources().getString(R.string.common_operate_failed_message);

        int code = 1;

        try {
            String json = JsonUtils.toJson(fragment.editedSet);
            DataStringResult result = (DataStringResult) RequestClient
                    .fetchByKey(ExtendedRequestType.ETERM_INSERT_OR_UPDATE_SET, json);
            if (result != null) {
                code = result.getCode();
                if (code == 0) {
                    fragment.previewFontSize = result.getData();
                } else {
                    fragment.previewFontSize = result.getMsg();
                }
            }
        } catch (ErrorCodeException e) {
            code = 3;
            fragment.previewFontSize = e.getMessage();
        }

        return code;
    }
}
