/*
 * Handles the delete dialog's confirm button: it removes the selected browse history entries,
 * reloads the history list, resets the selection count and closes the dialog.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;
import java.util.Map;

final class DeleteConfirmListener implements View.OnClickListener {

    final ModifyHomeFragment fragment;

    DeleteConfirmListener(ModifyHomeFragment frgm) {
        fragment = frgm;
    }

    @Override
    public final void onClick(View v) {
        // Each selection map key is used as the date tag and each string in its list as an entry
        // under the key "FM". A null map skips deletion, but the reload, reset and dismissal still
        // run.
        Map<String, List<String>> selectedItems = fragment.adapter.getSelections();
        if (selectedItems != null) {
            for (Map.Entry<String, List<String>> entry : selectedItems.entrySet()) {
                String dateTag = entry.getKey();
                for (String string : entry.getValue()) {
                    BrowseHistoryStore.removeBrowseHistory("FM", string, dateTag);
                }
            }
        }
        fragment.startQueryTask();
        fragment.selectedCount = 0;
        fragment.deleteDialog.dismissAllowingStateLoss();
    }

}
