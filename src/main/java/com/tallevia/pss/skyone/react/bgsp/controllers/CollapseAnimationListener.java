/*
 * Once a row's collapse animation ends, removes that flight from the adapter, refreshes the list
 * and, if no items remain, asks the activity to show its empty view.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
	final FlightItemClickListener parent;

	CollapseAnimationListener(FlightItemClickListener listener) {
		this.parent = listener;
	}

	public final void onAnimationEnd(Animation animation) {
		// Uses the position stored on the click listener that started the animation.
		FlightListAdapter2.removeFlight(this.parent.controller, parent.position);
		this.parent.controller.notifyDataSetChanged();
		if (this.parent.controller.itemData.isEmpty()) {
			((BGSPActivity) parent.controller.context).checkPasswordValidation().showEmptyView();
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
