/*
 * Handles the delete button of the confirmation dialog: it removes every checked history entry,
 * reloads the history list, zeroes the fragment's selection count and then closes the dialog.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;
import java.util.Map;

final class DeleteConfirmListener implements View.OnClickListener {
	final OrderQueryFragment owner;

	DeleteConfirmListener(OrderQueryFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Map<String, List<String>> selections = owner.listAdapter.getSelections();
		if (selections != null) {
		    for (Map.Entry<String, List<String>> e : selections.entrySet()) {
		        String k = e.getKey();
		        List<String> v = e.getValue();
		        for (String s : v) {
		            // Each item is removed together with the selection-map key it is listed under,
		            // so an item is taken out only of its own group under the OQ history key.
		            BrowseHistoryStore.removeBrowseHistory("OQ", s, k);
		        }
		    }
		}
		// Refreshes the history tab from storage so the removed rows disappear from the list.
		owner.loadOrders();
		owner.selectedCount = 0;
		owner.deleteDialog.dismissAllowingStateLoss();
	}
}
