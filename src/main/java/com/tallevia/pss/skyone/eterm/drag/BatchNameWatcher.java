/*
 * Copies the title field's text into the selected batch command's name after each edit.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.text.Editable;
import android.text.TextWatcher;

import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

/**
 * watch for command batch name.
 */
final class BatchNameWatcher implements TextWatcher {

    /**
     * owners.
    */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     * @param dialog owner watcher
     */
    BatchNameWatcher(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                        int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Skips edits made while the dialog closes, such as the clearing done in onDismiss, so the
        // command keeps its name.
        if (dialog.closing) {
            return;
        }
        String name = s.toString();
        // Writes only when batchIndex names an entry in batchCmds and suppressWatch is false.
        if (dialog.batchIndex >= 0 && dialog.batchIndex < dialog.batchCmds.size() && !dialog.suppressWatch) {
            BlackScreenBatchCmdVo selectedBatchVo = dialog.batchCmds.get(dialog.batchIndex);
            selectedBatchVo.setBatchName(name);
        }
    }

}
