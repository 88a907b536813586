/*
 * Answers DragInterceptor's drop query from the fragment's dropEnabled flag, which
 * PassengerCountListener sets and ListTouchListener clears on release.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.views.DragInterceptor;

final class ScrollCheckListener implements DragInterceptor {
	final BGSPFlightListFragment fragment;

	ScrollCheckListener(BGSPFlightListFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean isDropEnabled() {
		return this.fragment.dropEnabled;
	}
	
}
