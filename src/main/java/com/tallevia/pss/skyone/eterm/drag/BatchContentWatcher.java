/*
 * Copies the content field's text into the selected batch command after each edit.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.text.Editable;
import android.text.TextWatcher;

import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

/**
 * watch for command batch content.
 */
final class BatchContentWatcher implements TextWatcher {

    /**
     * owners.
     */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     *
     * @param dialog owners, watcher.
     */
    BatchContentWatcher(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // complete and cancel set this before dismiss, so the clearing in onDismiss leaves the
        // command's content untouched.
        if (dialog.closing) {
            return;
        }
        String content = s.toString();
        // Nothing is written when batchIndex is outside the list, e.g. -1 with no commands, or
        // while suppressWatch is true.
        if (dialog.batchIndex >= 0 && dialog.batchIndex < dialog.batchCmds.size() && !dialog.suppressWatch) {
            BlackScreenBatchCmdVo selectedBatchVo = dialog.batchCmds.get(dialog.batchIndex);
            selectedBatchVo.setBatchContent(content);
        }
    }

}
