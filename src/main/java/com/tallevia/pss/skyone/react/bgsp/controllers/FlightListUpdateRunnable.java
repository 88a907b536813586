package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * The Runnable class is used to send the task to be executed in the UI thread.
 */
final class FlightListUpdateRunnable implements Runnable {

    final FlightListDataCallback outer;

    private final String text;

    FlightListUpdateRunnable(final FlightListDataCallback o, final String t) {
        outer = o;
        text = t;
    }

    /**
     * Runs after being posted to the list view, so the adapter change happens on the UI thread.
     */
    @Override
    public final void run() {
        outer.fragment.adapter.refreshFlight(text);
    }
}
