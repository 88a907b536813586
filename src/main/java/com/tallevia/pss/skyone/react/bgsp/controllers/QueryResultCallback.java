package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * A callback object is provided to the background thread behind the list for feedback of the data refresh result.
 */
public interface QueryResultCallback {

    /**
     * Triggers data refresh.
     *
     * @param snapshot the snapshot of list.
     */
    void onQueryResult(FlightSnapshot snapshot);

}
