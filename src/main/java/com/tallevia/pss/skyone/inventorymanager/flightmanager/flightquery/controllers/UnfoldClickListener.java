/*
 * Holds the layout and both seat views of one bound row, along with its position, and is created
 * anew on each getView bind for rows with more than 14 cabins. A click toggles the row's expansion
 * through the adapter's expandItem, which also records the new state. It then flips the divider
 * lines in both seat views.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatDownView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatUpView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.FlightInquiryListItemLayout;

final class UnfoldClickListener implements View.OnClickListener {

    final FlightInquiryListAdapter adapter;
    private transient FlightInquiryListItemLayout layout;
    private transient CustomAvailableSeatUpView upSeatView;
    private transient CustomAvailableSeatDownView downSeatView;
    private transient int position;

    public UnfoldClickListener(final FlightInquiryListAdapter adapter, final FlightInquiryListItemLayout layout,
            final CustomAvailableSeatUpView upSeatView, final CustomAvailableSeatDownView downSeatView, final int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.position = position;
        this.upSeatView = upSeatView;
        this.downSeatView = downSeatView;
    }

    @Override
    public void onClick(final View v) {
        // The same guard runs in expandItem. Checking it here too keeps the seat-view lines from
        // flipping when expandItem would ignore the tap, so the lines stay in step with the
        // expanded state.
        if (!this.layout.isAnimating()) {
            this.adapter.expandItem(this.layout, this.position);
            this.upSeatView.toggleLineVisible();
            this.downSeatView.toggleLineVisible();
        }
    }

}
