package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;

/**
 * Defines the runnable task for expanding a list item.
 */
final class FlightListItemRunnable implements Runnable {

    final BGSPFlightListFragment fragment;

    private final int position;

    FlightListItemRunnable(final BGSPFlightListFragment outer, final int p) {
        fragment = outer;
        position = p;
    }

    /**
     * Unlike DelayedItemRunnable, there is no null check on the child view before expanding. The
     * unfolded flag is set only after expand returns.
     */
    @Override
    public final void run() {
        // Gets the view of list item.
        fragment.activeItemLayout = (BGSPFlightListItemLayout) fragment.getChildViewAt(position);

        // Expand directly.
        fragment.activeItemLayout.expand(position);

        fragment.adapter.getUnfolded().set(position, true);
    }
}
