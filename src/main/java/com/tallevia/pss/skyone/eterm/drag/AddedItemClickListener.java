/*
 * Selects a toolbar item that was added at runtime: its tag is read as the command index, that
 * command becomes current, and its name and content are shown in the inputs, with the dialog
 * reached through the add listener.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.text.TextUtils;
import android.view.View;

import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

/**
 * added item click listener.
 */
final class AddedItemClickListener implements View.OnClickListener {

    /**
     * owner add listener.
     */
    final AddItemClickListener addListener;

    /**
     * constructor.
     * @param addListener listener.
     */
    AddedItemClickListener(AddItemClickListener addListener) {
        this.addListener = addListener;
    }

    @Override
    public final void onClick(View v) {
        ShortcutSettingDialogFragment owner = addListener.dialog;
        owner.selectedView = v;
        int position = Integer.valueOf(v.getTag().toString());
        // Set before the inputs change, since the text watchers write into the command at
        // batchIndex.
        owner.batchIndex = position; //更新当前选中的page
        owner.batchToolbar.setCurrentPage(position);

        BlackScreenBatchCmdVo selectedBatchVo = owner.batchCmds.get(position);

        if (TextUtils.isEmpty(selectedBatchVo.getBatchName()) && TextUtils.isEmpty(selectedBatchVo.getBatchContent())) {
            owner.clearInputs();
        } else {
            owner.fillInputs(selectedBatchVo.getBatchName(), selectedBatchVo.getBatchContent());
        }
        owner.selectedRow = position;
    }
}
