/*
 * Closes the fragment's delete confirmation dialog without deleting anything, allowing state loss
 * so dismissal still works after state is saved.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final ModifyHomeFragment fragment;

    CancelClickListener(ModifyHomeFragment frgm) {
        fragment = frgm;
    }

    @Override
    public final void onClick(View v) {
        fragment.deleteDialog.dismissAllowingStateLoss();
    }

}
