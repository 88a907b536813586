/*
 * Sees every touch on the list before it is handled: each event goes to the host first, and on
 * release or cancel any drag that PassengerCountListener set up is ended and the drag, drop, touch
 * lock and code state is reset.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.MotionEvent;

import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;

final class ListTouchListener implements OnTouchInterceptor {
	final BGSPFlightListFragment fragment;

	ListTouchListener(BGSPFlightListFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onInterceptTouch(MotionEvent event) {

		this.fragment.host.handleTouch(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.fragment.dragEnabled) {
				this.fragment.host.endDrag();
				this.fragment.dragEnabled = false;
				fragment.dropEnabled = false;
			}
			fragment.listView.setDragEnabled(true);

			((BGSPActivity) fragment.getActivity()).setTouchLocked(false);
			((BGSPActivity) fragment.getActivity()).setSecondaryCode(-1);
			((BGSPActivity) fragment.getActivity()).setPrimaryCode(-1);
			break;

		default:

			break;

		}
		// Returning false never consumes the event, so the list still handles it.
		return false;
	}

}
