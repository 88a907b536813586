/*
 * Shrinks a row's view from its measured height to zero, rewriting its layout height each frame,
 * and clears the adapter's expanded state on the final frame.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
	private final boolean expanding;
	final FlightItemClickListener parent;
	private final View itemView;
	private final int startHeight;

	CollapseAnimation(FlightItemClickListener listener,
			int startHeight, View view) {
		this.parent = listener;
		this.expanding = false;
		this.startHeight = startHeight;
		this.itemView = view;
	}

	protected final void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		super.applyTransformation(interpolatedTime, transformation);
		int height;
		if (this.expanding) {
			height = (int) (interpolatedTime * startHeight);
		} else {
			// expanding is always false here, so height counts down: startHeight 200 at
			// interpolatedTime 0.25 gives 200 - 50 = 150, and 0 at 1.0.
			height = startHeight - (int) (interpolatedTime * startHeight);
		}
		this.itemView.getLayoutParams().height = height;
		this.itemView.requestLayout();
		if (interpolatedTime == 1.0F) {
			FlightListAdapter2.clearExpanded(this.parent.controller);
		}
	}

	public final boolean willChangeBounds() {
		return true;
	}
	
}
