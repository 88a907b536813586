/*
 * Click handler that closes the owning fragment's error dialog, even after its state has been
 * saved.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.view.View;

final class SafeDismissClickListener implements View.OnClickListener {
    final IndividualTicketInquiryFragment owner;

    SafeDismissClickListener(IndividualTicketInquiryFragment individualticketinquiryfragment) {
        
        owner = individualticketinquiryfragment;
    }

    @Override
    public final void onClick(View view) {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss raises
        // once state is saved.
        owner.errorDialog.dismissAllowingStateLoss();
    }
}
