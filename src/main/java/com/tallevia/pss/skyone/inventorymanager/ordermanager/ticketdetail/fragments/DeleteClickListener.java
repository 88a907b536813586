/*
 * Delete button of the history dialog. It removes every selected history entry from the store,
 * then reloads the list, resets the count and closes the dialog.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;
import java.util.Map;

final class DeleteClickListener implements View.OnClickListener {
  private final TicketDetailController controller;

  public DeleteClickListener(TicketDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v) {
    Map<String, List<String>> selections = controller.adapter.getSelections();
    if (selections != null) {
      // Selections map an operate date to the query conditions chosen under it. Each pair is
      // removed from the "TD" history one at a time.
      for (Map.Entry<String, List<String>> entry : selections.entrySet()) {
        String operateDate = entry.getKey();
        for (String queryCondition : entry.getValue()) {
          BrowseHistoryStore.removeBrowseHistory("TD", queryCondition, operateDate);
        }
      }
    }
    controller.loadHistory();
    // Reset so that a later delete press without new selections shows the toast instead of the
    // dialog.
    controller.selectedCount = 0;
    controller.deleteDialog.dismissAllowingStateLoss();
  }
}
