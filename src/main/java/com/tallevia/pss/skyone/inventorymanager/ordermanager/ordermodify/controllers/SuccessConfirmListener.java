/*
 * Confirm button of the split-success dialog. It closes the dialog and reloads the current PNR
 * with the progress dialog shown.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

/**
 * 按钮点击后确认，加载Pnr，表示分票成功
 */
final class SuccessConfirmListener implements View.OnClickListener {
    private final PnrModifyFragment fragment;

    SuccessConfirmListener(PnrModifyFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.successDialog.dismissAllowingStateLoss();
        // If the reload started in onModifyResult is still running, this call does nothing.
        fragment.loadPnr(true);
    }
}
