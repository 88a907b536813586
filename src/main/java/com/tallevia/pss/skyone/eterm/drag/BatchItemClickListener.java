/*
 * Selects a toolbar item built when the dialog opened: the view's tag is parsed back to the
 * command index, the toolbar moves to that page, and the inputs show the command or are cleared
 * when both name and content are empty.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.text.TextUtils;
import android.view.View;

import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

/**
 * batch selected.
 */
final class BatchItemClickListener implements View.OnClickListener {
    /**
     * owners.
    */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     * @param dialog owners, click listener
     */
    BatchItemClickListener(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.selectedView = v;
        int position = Integer.valueOf(v.getTag().toString());
        // Updated before the inputs change, so the watchers write to this command and not the
        // previous one.
        dialog.batchIndex = position;
        dialog.batchToolbar.setCurrentPage(position);
        BlackScreenBatchCmdVo selectedBatchVo = dialog.batchCmds.get(position);

        if (TextUtils.isEmpty(selectedBatchVo.getBatchName()) && TextUtils.isEmpty(selectedBatchVo.getBatchContent())) {
            dialog.clearInputs();
        } else {
            dialog.fillInputs(selectedBatchVo.getBatchName(), selectedBatchVo.getBatchContent());
        }
        dialog.selectedRow = position;
    }
}
