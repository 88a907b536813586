/*
 * On a long press in a flight row's grid, counts the passengers and reports the count to the
 * adapter's CountChangeListener.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.widget.AdapterView;

final class FlightItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FlightListAdapter2 controller;

    public FlightItemLongClickListener(FlightListAdapter2 controller) {
        this.controller = controller;
    }

    public final boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        int count = controller.countPassengers();
        // Positions 0 and 1 are not passenger entries, so only later ones report; returning false
        // leaves the long click unconsumed.
        if (controller.listener != null && position > 1) {
            controller.listener.onCountChanged(count);
        }
        return false;
    }
}
