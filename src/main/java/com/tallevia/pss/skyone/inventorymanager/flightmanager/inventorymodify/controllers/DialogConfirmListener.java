/*
 * Confirm handler for the save-result dialog. Re-querying after the dialog closes reloads the
 * flight, using newDeptDate if a batch edit set one.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.view.View;

/**
 * 确认按钮监听：关闭对话框并重新查询航班
 */
final class DialogConfirmListener implements View.OnClickListener {

	final InventoryModifyFragment fragment;

	DialogConfirmListener(InventoryModifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.messageDialog.dismiss();
		this.fragment.queryFlight();
	}
}
