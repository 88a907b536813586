/*
 * Action callback that switches the fragment's add-flight button back on; it keeps no state
 * besides the fragment reference.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * Callback that re-enables the add flight button.
 */
final class FlightListEnableCallback implements ActionCallback {

    final BGSPFlightListFragment fragment;

    FlightListEnableCallback(final BGSPFlightListFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onAction() {
        fragment.addFlightButton.setEnabled(true);
    }
}
