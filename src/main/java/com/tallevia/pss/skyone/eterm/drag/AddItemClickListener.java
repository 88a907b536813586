/*
 * Handles a tap on the toolbar's add item: it appends an empty batch command keyed one past the
 * last command's key, inflates a toolbar item for it just ahead of the add item, makes it current
 * and clears the inputs so typing fills the new command.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

/**
 * add item click listeners.
 */
final class AddItemClickListener implements View.OnClickListener {

    /**
     * owners.
     */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     * @param dialog owners, listener
     */
    AddItemClickListener(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        //最多只能追加10个
        if (dialog.batchCmds.size() == 10) {
            return;
        }

        //保证key值正确
        int keyIndex = 1;
        BlackScreenBatchCmdVo task;
        if (dialog.batchCmds.size() > 0) {
            task = dialog.batchCmds.get(dialog.batchCmds.size() - 1);
            String key = task.getBatchKey();
            // Removing every F leaves the number, e.g. last key F3 gives 3 and a new key F4; an
            // empty list starts at F1, and a remainder that is not an integer makes
            // Integer.valueOf throw.
            key = key.replaceAll("F", "");
            keyIndex = Integer.valueOf(key) + 1;
        } else {
            task = new BlackScreenBatchCmdVo();
        }
        BlackScreenBatchCmdVo vo = new BlackScreenBatchCmdVo("F" + keyIndex, "", "");
        dialog.batchCmds.add(vo);
        View newView = View.inflate(dialog.activity, R.layout.main_eterm_home_menu_batch_listview_item, null);
        TextView batchItemText = (TextView) newView.findViewById(R.id.eterm_home_menu_batch_list_textview);
        batchItemText.setText(vo.getBatchKey());
        newView.setTag(keyIndex - 1);
        newView.setOnClickListener(new AddedItemClickListener(AddItemClickListener.this));

        int currentPage = dialog.batchCmds.size();
        // batchIndex points at the new command before clearInputs, so the watchers write the
        // cleared text into it.
        dialog.batchIndex = currentPage - 1;
        dialog.clearInputs(); //清空输入框

        dialog.batchToolbar.addView(newView, currentPage - 1);
        dialog.titleEdit.requestFocus();
        dialog.batchToolbar.setCurrentPage(currentPage - 1);
    }
}
