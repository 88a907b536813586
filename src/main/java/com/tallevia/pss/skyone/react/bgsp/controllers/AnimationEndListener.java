/*
 * Runs follow-up work when an animation on a FlightListAdapter2 ends, but only if the adapter's
 * animationEnded flag is set. A busy adapter triggers a data refresh through its BGSPActivity
 * context and has busy cleared. Otherwise an empty selection is reported and the ready and
 * animationEnded flags are cleared. Touch is unlocked in both branches, so the context must be a
 * BGSPActivity.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.animation.Animation;

import java.util.ArrayList;

final class AnimationEndListener implements Animation.AnimationListener {
    final FlightListAdapter2 fragment;

    public final void onAnimationRepeat(final Animation animation) {
    }

    AnimationEndListener(final FlightListAdapter2 fragment) {
        this.fragment = fragment;
    }

    public final void onAnimationEnd(final Animation animation) {
        if (this.fragment.animationEnded) {
            if (this.fragment.busy) {
                ((BGSPActivity)this.fragment.context).checkPasswordValidation().refreshData();
                FlightListAdapter2.clearBusy(this.fragment);
            } else {
                // An empty list reports a selection with no flights to request.
                ArrayList<Integer> list_flightToRequest = new ArrayList<Integer>();
                this.fragment.onSelectionChanged(list_flightToRequest);
                FlightListAdapter2.clearReady(this.fragment);
                FlightListAdapter2.clearAnimationEnded(this.fragment);
            }
            ((BGSPActivity)this.fragment.context).setTouchLocked(false);
        }
    }

    public final void onAnimationStart(final Animation animation) {
    }
}
