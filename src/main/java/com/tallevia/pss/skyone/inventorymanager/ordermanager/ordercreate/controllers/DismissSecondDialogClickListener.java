/*
 * Closes the owner's successDialog on click; dismissAllowingStateLoss does not throw if the state
 * is already saved.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.view.View;

/**
 * 关闭pnr提示框
 */
final class DismissSecondDialogClickListener implements View.OnClickListener {
    final OrderCreateHomeFragment owner;

    DismissSecondDialogClickListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(View arg0) {
	this.owner.successDialog.dismissAllowingStateLoss();
    }
}
