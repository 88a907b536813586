/*
 * Expands the flight-list row at a stored position: the drag-check listener posts this task 700 ms
 * after a new row is hovered, and cancels the pending task when the hover moves to another row.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;

/**
 * Defines the task for expanding a child item.
 */
final class DelayedItemRunnable implements Runnable {

    private transient BGSPFlightListItemLayout itemLayout;

    final BGSPFlightListFragment fragment;

    private transient int position;

    DelayedItemRunnable(final BGSPFlightListFragment outer, final int p) {
        fragment = outer;
        position = p;
    }

    @Override
    public final void run() {
        itemLayout = (BGSPFlightListItemLayout) fragment.getChildViewAt(position);

        // A null child view leaves the active layout and the unfolded flags unchanged.
        if (null != itemLayout) {
            fragment.activeItemLayout = itemLayout;
            fragment.adapter.getUnfolded().set(position, true);
            itemLayout.expand(position);
        }
    }

}
