/*
 * Finishes a row collapse when the arrow animation ends: it swaps the arrows, hides the bottom and
 * protected layouts, and clears the locked and animating flags.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.View;
import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
	
	final BGSPFlightListItemLayout layout;
	
	CollapseAnimationListener(BGSPFlightListItemLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		layout.arrowDownImage.setVisibility(View.GONE);
		layout.arrowRightImage.setVisibility(View.VISIBLE);
		layout.protectedLayout.setVisibility(View.GONE);
		layout.bottomLayout.setVisibility(View.GONE);
		// DraggableListView reads animating, so reorder moves resume only after this.
		layout.setLocked(false);
		layout.animating = false;
	}
}
