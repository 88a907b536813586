/*
 * Opens the PNR modify screen for the current PNR and closes the success dialog that offered it.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers.PnrModifyFragment;

/**
 * 打开pnr修改界面
 */
final class OpenModifyClickListener implements View.OnClickListener {
    final OrderCreateHomeFragment owner;

    OpenModifyClickListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
	// 开启修改界面
	Bundle argument = new Bundle();
	// ticketDateText holds the data PnrCreateTask stored on a successful request, and it is passed
	// under the key "pnrName".
	argument.putString("pnrName", owner.ticketDateText);
	Fragment fragment =
	    owner.mainActivity.createFragmentWithArgs(PnrModifyFragment.class.getName(), argument);
	this.owner.mainActivity.pushFragmentDefault(fragment);
	this.owner.successDialog.dismissAllowingStateLoss();
    }
}
