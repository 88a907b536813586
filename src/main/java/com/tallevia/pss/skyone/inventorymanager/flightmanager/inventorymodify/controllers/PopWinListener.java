/*
 * When a pop-up closes and the batch edit view's flag is not set, restores the fragment's batch
 * switch to its stored batchEditEnabled value. It then reports that value and startDate to the
 * fragment's callback.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.common.views.DismissListener;

/**
 * InventoryModifyNavigationFragment dismiss listener
 * 
 */
final class PopWinListener implements DismissListener {
	PopWinListener(InventoryModifyNavigationFragment fragment)
    {
        this.fragment = fragment;
    }

	@Override
	public final void onDismiss() {
		if (!fragment.batchEditView.isFlagSet()) {
			fragment.batchEditView.setBatchEnabled(fragment.batchEditEnabled);
			// The callback is optional; when it is null, only the report is skipped.
			if (fragment.callback != null)
				fragment.callback.onModResult(fragment.batchEditEnabled, fragment.startDate);
		}
	}

	final InventoryModifyNavigationFragment fragment;
}
