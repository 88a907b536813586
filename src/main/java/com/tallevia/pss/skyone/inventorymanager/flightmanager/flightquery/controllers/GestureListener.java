/*
 * Passes double taps on list rows to the adapter's callback when one is set, then returns the
 * default listener result. Single-tap confirmation keeps the default behavior as well.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final FlightInquiryListAdapter adapter;

    GestureListener(final FlightInquiryListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        if (null != adapter.callback) {
            adapter.callback.onDoubleTapped();
        }
        return super.onDoubleTap(e);
    }

}
