/*
 * Item-click listener for the flight list that only writes a debug log line with the clicked
 * position. It changes no fragment or adapter state.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.mr.util.AppLogger;

/**
 * List items are clicked.
 *
 */
final class FlightListItemClickListener implements AdapterView.OnItemClickListener {

    final BGSPFlightListFragment fragment;

    FlightListItemClickListener(final BGSPFlightListFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        AppLogger.debug(BGSPFlightListFragment.tag, "---onItemClick---" + position + "------");
    }

}
