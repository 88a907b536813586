/*
 * ClearListener that opens the detail screen for the ticket number currently selected through the
 * navigation fragment's listener, or shows a no-network toast when offline.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.os.Bundle;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.ClearListener;

final class TicketDetailOpenListener implements ClearListener {

    final IndividualTicketInquiryNavigationFragment fragment;

    TicketDetailOpenListener(IndividualTicketInquiryNavigationFragment navigationFragment) {

        fragment = navigationFragment;
    }

    @Override
    public final void onClear() {
        // Connectivity is checked before anything is read or pushed, so when offline the toast is
        // the only change on screen.
        if (NetworkUtil.isNetworkAvailable(fragment.mainActivity)) {
            String ticketNumber = fragment.listener.getSelectedTicketNumber();
            Bundle bundle = new Bundle();
            // The detail fragment reads the number under this key; a null number is stored as
            // null.
            bundle.putString("EXTRA_TICKET_DETAIL_INFO_TICKET_NUMBER", ticketNumber);
            // The fragment is created by class name with this bundle as its arguments and pushed
            // through the activity's default push.
            fragment.mainActivity.pushFragmentDefault(fragment.mainActivity
                    .createFragmentWithArgs(
                            com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments.IndividualTicketDetailFragment.class
                                    .getName(), bundle));
        } else {
            CommonUtils
                    .showToast(R.drawable.network_not_avail_icon,
                            R.string.common_network_not_avail, 0);
        }
    }

}
