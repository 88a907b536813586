package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * The ResultCallback object is provided to the fragment for receiving feedback after the refreshing operation is
 * completed.
 */
final class FlightListDataCallback implements ResultCallback {

    final BGSPFlightListFragment fragment;

    FlightListDataCallback(final BGSPFlightListFragment outer) {
        fragment = outer;
    }

    /**
     * The data is refreshed first, then the hint text is posted to the list view, so the adapter
     * update runs on the UI thread.
     */
    @Override
    public final void onError(final String hintText) {
        fragment.refreshData();
        fragment.listView.post(new FlightListUpdateRunnable(this, hintText));
    }

    @Override
    public final void onCancel() {
        // Cancel only clears the adapter's new-item flags.
        fragment.adapter.clearNewFlags();
    }
}
