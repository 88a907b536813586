/*
 * Handles the cancel button of the order query fragment's delete confirmation dialog by dismissing
 * that dialog and leaving every checked history entry in place.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {
	final OrderQueryFragment owner;

	DeleteCancelListener(OrderQueryFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.deleteDialog.dismissAllowingStateLoss();
	}
}
