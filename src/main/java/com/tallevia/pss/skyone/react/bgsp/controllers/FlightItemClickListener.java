/*
 * Handles a tap on a flight row in one of two ways: when the row's delete layout is showing, it
 * collapses the row with CollapseAnimation and lets CollapseAnimationListener remove it; otherwise
 * it starts a refresh query for that flight and rebinds the row. position is package-visible
 * because the animation listener reads it.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;

import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;

final class FlightItemClickListener implements View.OnClickListener {
	transient int position;
	final FlightListAdapter2 controller;
	private transient BGSPFlightListItemLayout itemLayout;

	public FlightItemClickListener(
			FlightListAdapter2 controller,
			BGSPFlightListItemLayout itemLayout,
			int position) {
		this.controller = controller;
		this.itemLayout = itemLayout;
		this.position = position;
	}

	public final void onClick(View view) {
		if (this.itemLayout.getDeleteLayout().getVisibility() == View.VISIBLE) {
			((BGSPActivity) controller.context).setPrimaryCode(101);
			View childView = controller.getChildView(this.position);
			CollapseAnimationListener animationLitener = new CollapseAnimationListener(
					this);
			// The measured height is the collapse's start height, so the row shrinks from its
			// current size to zero over 350 ms.
			int i = childView.getMeasuredHeight();
			CollapseAnimation collapseAnimation = new CollapseAnimation(this, i, childView);
			collapseAnimation.setAnimationListener(animationLitener);
			collapseAnimation.setDuration(350);
			childView.startAnimation(collapseAnimation);
			return;
		}
		// A row already refreshing is ignored, and the flag is set before the query, so repeated
		// taps send one query.
		if (controller.refreshingFlags.get(this.position)
				.booleanValue()) {
			return;
		}
		controller.selectedIndex = this.position;
		controller.refreshingFlags.set(this.position, true);
		controller.refreshItem(this.position);
		FlightListAdapter2.buildSelectedFlightVo(controller);
		FlightListAdapter2.queryFlight(controller, this.position);
		this.itemLayout.bindData(controller.context, controller.itemData.get(this.position), controller);
	}
	
}
