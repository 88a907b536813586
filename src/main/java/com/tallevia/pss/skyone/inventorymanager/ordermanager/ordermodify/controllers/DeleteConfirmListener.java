/*
 * Handles the delete dialog's confirm button. It walks the history adapter's selections, a map
 * from each key to a list of times, and removes each key/time pair from the "OM" browse history.
 * It then reloads the list, sets selectedCount to zero and closes the dialog.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;
import android.view.View.OnClickListener;

import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

final class DeleteConfirmListener implements OnClickListener {

  final OrderModifyFragment fragment;

  DeleteConfirmListener(OrderModifyFragment fragment2) {
    this.fragment = fragment2;
  }

  @Override
  public void onClick(View v) {
    Map<String, List<String>> selections = fragment.historyAdapter.getSelections();
    // A null map deletes nothing, but the list still reloads and the dialog still closes.
    if (selections != null) {
      for (Entry<String, List<String>> entry : selections.entrySet()) {
        String key = entry.getKey();
        for (String time : entry.getValue()) {
          // "OM" must match the key OrderModifyFragment uses to load and add history, or the
          // entries are not found.
          BrowseHistoryStore.removeBrowseHistory("OM", time, key);
        }
      }
    }
    // Runs after every removal, so the reloaded list no longer shows the deleted entries.
    fragment.loadHistory();
    fragment.selectedCount = 0;
    fragment.deleteDialog.dismissAllowingStateLoss();
  }
}
