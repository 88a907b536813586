/*
 * Handles a tap on one row. It enables the fragment's filter, clears every check and checks this
 * row. It then redraws this row and the previous one in place and remembers the position and
 * flight number for restoreSelection.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;

final class SegmentClickListener implements View.OnClickListener {

    final FlightInquiryListAdapter adapter;
    private final int position;

    SegmentClickListener(final FlightInquiryListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.fragment.setFilterEnabled(true);
        adapter.resetChecked();
        adapter.checked.set(position, true);
        adapter.refreshItem(this.position);
        // The previous row is redrawn so its cleared check shows, and -1 means there was none.
        if (-1 != adapter.selectedPosition) {
            adapter.refreshItem(adapter.selectedPosition);
        }
        adapter.selectedPosition = this.position;
        adapter.selectedFlightNbr = adapter.segments.get(this.position).getFlightNbr();
    }
}
