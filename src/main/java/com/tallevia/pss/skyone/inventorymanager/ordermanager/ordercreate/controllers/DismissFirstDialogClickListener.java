/*
 * Closes the owner's errorDialog on click; dismissAllowingStateLoss does not throw if the state is
 * already saved.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.view.View;

/**
 * 关闭警告对话框
 */
final class DismissFirstDialogClickListener implements View.OnClickListener {
    final OrderCreateHomeFragment owner;

    DismissFirstDialogClickListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(View arg0) {
	this.owner.errorDialog.dismissAllowingStateLoss();
    }
}
