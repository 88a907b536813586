/*
 * Click handler that clears the owning inquiry fragment's allowPop flag, closes its error dialog
 * and starts its ticket load again.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    
    final IndividualTicketInquiryFragment owner;

    DialogDismissClickListener(IndividualTicketInquiryFragment individualticketinquiryfragment) {
        
        owner = individualticketinquiryfragment;
    }

    @Override
    public final void onClick(View view) {
        owner.allowPop = false;
        owner.errorDialog.dismiss();
        owner.loadTickets();
    }
}
