/*
 * Confirm callback that, when the user confirms, sends a back press to the main activity held by
 * the given navigation fragment.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import com.tallevia.pss.skyone.common.views.ConfirmListener;

final class BackPressListener implements ConfirmListener {

    final IndividualTicketInquiryNavigationFragment fragment;

    BackPressListener(IndividualTicketInquiryNavigationFragment navigationFragment) {

        fragment = navigationFragment;
    }

    @Override
    public final void onConfirm() {
        fragment.mainActivity.onBackPressed();
    }

}
