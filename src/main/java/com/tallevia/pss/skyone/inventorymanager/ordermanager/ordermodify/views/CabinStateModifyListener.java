/*
 * Callback that CabinStateModifyView invokes when its confirm button is clicked.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.views;

public interface CabinStateModifyListener {
	public void onConfirm();
}
