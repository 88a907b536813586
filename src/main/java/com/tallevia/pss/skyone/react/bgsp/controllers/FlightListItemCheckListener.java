package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;

import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;
import com.tallevia.pss.skyone.react.bgsp.views.ItemCheckListener;

/**
 * Listener that processes item selection events while dragging over the flight list.
 */
final class FlightListItemCheckListener implements ItemCheckListener {

    /**
     * Owning fragment; all hover state is read from and written back to its fields.
     */
    final BGSPFlightListFragment fragment;

    FlightListItemCheckListener(final BGSPFlightListFragment outer) {
        fragment = outer;
    }

    /**
     * Called as a drag moves over the list with the hovered position i. The return value only
     * reports whether the fragment is still attached to an activity, even when nothing was
     * processed.
     */
    @Override
    public final boolean onItemChecked(final View targetView, final int i) {
        // Only reacts while item dragging is permitted and a valid item is hovered.
        if (fragment.dropEnabled && -1 != i) {
            fragment.dragPosition = i;

            FlightItemViewHolder tempHolder;

            // Restores the previously hovered item when another item is hovered.
            if (-1 != fragment.currentPosition && fragment.currentPosition != i) {
                // Whether it has the Invalid status
                if (!fragment.positionMap.containsKey(fragment.currentPosition)) {
                    // Both branches differ only in showNormal versus showInvalid, so positions in
                    // positionMap keep their invalid look after the hover moves away.
                    final FlightItemViewHolder lastHolder = (FlightItemViewHolder) fragment.getItemTag(fragment.currentPosition);

                    if (null != lastHolder) {
                        // Restore to normal status
                        lastHolder.showNormal(fragment.currentPosition);

                        // Whether it is in expanded mode.
                        if (fragment.adapter.getUnfolded().get(fragment.currentPosition)) {
                            // Gets the view of list item.
                            fragment.activeItemLayout = (BGSPFlightListItemLayout) fragment.getChildViewAt(fragment.currentPosition);

                            // A locked layout is not collapsed now; postPollTask is called
                            // instead.
                            if (fragment.activeItemLayout.isLocked()) {
                                fragment.activeItemLayout.postPollTask();
                            } else {
                                fragment.activeItemLayout.collapse();
                            }

                            // The unfolded flag is cleared whether the layout collapsed now or
                            // only scheduled a poll.
                            fragment.adapter.getUnfolded().set(fragment.currentPosition, false);

                        }
                    }
                } else {

                    // Same restore steps as above, except the item returns to its invalid look.
                    final FlightItemViewHolder lastHolder = (FlightItemViewHolder) fragment.getItemTag(fragment.currentPosition);

                    if (null != lastHolder) {
                        // Restore to invalid status.
                        lastHolder.showInvalid(fragment.currentPosition);
                        // Whether it is in expanded mode.
                        if (fragment.adapter.getUnfolded().get(fragment.currentPosition)) {
                            // Gets the view of list item.
                            fragment.activeItemLayout = (BGSPFlightListItemLayout) fragment.getChildViewAt(fragment.currentPosition);

                            if (fragment.activeItemLayout.isLocked()) {
                                fragment.activeItemLayout.postPollTask();
                            } else {
                                fragment.activeItemLayout.collapse();
                            }
                            fragment.adapter.getUnfolded().set(fragment.currentPosition, false);

                        }
                    }
                }
            }

            tempHolder = null;

            // Retrieves the view holder of the hovered item.
            if (null != targetView) {
                tempHolder = (FlightItemViewHolder) targetView.getTag();
            }

            // dropEnabled is checked again here. Without a holder tag and the item layout type,
            // only the position fields are updated.
            if (fragment.dropEnabled && null != tempHolder && targetView instanceof BGSPFlightListItemLayout) {
                if (fragment.positionMap.containsKey(i)) {
                    tempHolder.showInvalid(i);
                    fragment.adapter.updateHint(2, i);
                } else {
                    tempHolder.showHighlight(i);
                    fragment.adapter.updateHint(2, i);
                }

                // Expands the newly hovered item after a short delay.
                if (fragment.lastPosition != i) {
                    // Cancels any expansion still pending for an earlier item, so only the latest
                    // hovered item expands, 700 ms after it is first hovered. Hovering the same
                    // item again does not restart the timer, because lastPosition already equals
                    // i.
                    fragment.handler.removeCallbacks(fragment.pendingRunnable);
                    fragment.pendingRunnable = new DelayedItemRunnable(fragment, i);
                    fragment.handler.postDelayed(fragment.pendingRunnable, 700L);
                }
                fragment.lastPosition = i;

            }

            // Remembers the hovered position.
            fragment.currentPosition = i;
        }
        return null != fragment.host.getActivity();
    }
}
