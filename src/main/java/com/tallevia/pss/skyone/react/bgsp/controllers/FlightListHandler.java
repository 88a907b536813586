package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.Handler;

/**
 * Handler bound to the flight list fragment.
 */
final class FlightListHandler extends Handler {

    final BGSPFlightListFragment fragment;

    /**
     * Adds no message handling of its own; only the fragment reference is stored.
     */
    FlightListHandler(final BGSPFlightListFragment outer) {
        fragment = outer;
    }
}
