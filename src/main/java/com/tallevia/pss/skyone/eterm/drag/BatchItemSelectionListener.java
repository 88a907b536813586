/*
 * Reacts to a toolbar page change: the previous and new items are restyled, then the page's
 * command becomes current and is loaded into the inputs.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnViewPairChangeListener;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

/**
 * selection chaning listener for batch list.
 */
final class BatchItemSelectionListener implements OnViewPairChangeListener {
    /**
     * owner.
     */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     * @param dialog owner, changing listener.
     */
    BatchItemSelectionListener(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onViewPairChanged(View oldView, View newView, int newScreen, int rowId) {
        TextView tmpTextView;
        if (oldView != null) {
            tmpTextView = (TextView) oldView.findViewById(R.id.eterm_home_menu_batch_list_textview);
            if (tmpTextView != null) {
                dialog.selectedView = oldView;
                // The item being left gets the pressed drawable and the new item the selector
                // drawable.
                tmpTextView.setBackgroundResource(R.drawable.eterm_home_menu_batch_pressed);
            }
        }
        if (newView != null) {
            tmpTextView = (TextView) newView.findViewById(R.id.eterm_home_menu_batch_list_textview);
            if (tmpTextView != null) {
                tmpTextView.setBackgroundResource(R.drawable.eterm_home_menu_batch_btn_selector);
            }
        }

        int size = dialog.batchCmds.size();
        int newScreenId = newScreen;
        // A page at or past the list size is clamped to the last command, e.g. page 3 with 3
        // commands selects command 2; with no commands the result is -1.
        if (newScreenId >= size) {
            newScreenId = size - 1;
        }
        dialog.batchIndex = newScreenId;
        dialog.selectedRow = rowId;
        // A -1 index is still stored in batchIndex but loads nothing, and the watchers then ignore
        // edits as well.
        if (newScreenId >= 0 && newScreenId < dialog.batchCmds.size()) {
            BlackScreenBatchCmdVo selectedBatchVo = dialog.batchCmds.get(newScreenId);
            dialog.fillInputs(selectedBatchVo.getBatchName(), selectedBatchVo.getBatchContent());
        }
    }
}
