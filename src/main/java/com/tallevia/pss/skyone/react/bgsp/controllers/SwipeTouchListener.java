/*
 * Tells a tap from a horizontal swipe on a flight row: a tap unfolds the row through the adapter,
 * and a fast enough swipe slides the row's delete layout open or closed. It consumes every touch
 * event, so taps reach onItemUnfolded from the UP branch; onClick does the same when a click is
 * performed directly.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tallevia.pss.skyone.react.bgsp.views.BGSPFlightListItemLayout;
import com.tallevia.pss.skyone.react.bgsp.views.ShaderAnimLayout;

final class SwipeTouchListener implements View.OnClickListener, View.OnTouchListener {
	private transient VelocityTracker velocityTracker;
	private transient BGSPFlightListItemLayout itemLayout;
	final FlightListAdapter2 controller;
	/**
	 * True until a move passes the touch slop; reset to true after every UP or CANCEL.
	 */
	private transient boolean clickPending;
	private transient int position;
	private transient float downX;
	private transient float downY;

	public SwipeTouchListener(
			FlightListAdapter2 controller,
			BGSPFlightListItemLayout itemLayout,
			int position) {
		this.controller = controller;
		this.clickPending = true;
		this.itemLayout = itemLayout;
		this.position = position;
	}

	public final void onClick(View view) {
		this.controller.onItemUnfolded(this.itemLayout, this.position);
	}

	public final boolean onTouch(View view, MotionEvent event) {

		// The tracker is created on the first event of a gesture and recycled at its end.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// Movement beyond the touch slop turns the gesture into a swipe, so the UP that follows
			// does not unfold the row.
			int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
				clickPending = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (clickPending) {
				controller.onItemUnfolded(itemLayout, position);
			} else {
				ShaderAnimLayout layout = itemLayout.getDeleteLayout();
				// Velocity in pixels per second; a swipe toggles only at 50 or more either way, so
				// -80 toggles and 30 leaves the delete layout as is.
				velocityTracker.computeCurrentVelocity(1000);
				float speed = velocityTracker.getXVelocity();
				if (speed >= 50.0F || speed <= -50.0F) {
					boolean isLayoutHide = layout.getVisibility() == View.VISIBLE;
					// A visible delete layout slides closed and clears the expanded state; a
					// hidden one is opened and recorded as the adapter's shaderLayout with fresh
					// bounds.
					if (isLayoutHide) {
						layout.toggleSlide(false, controller.self, layout);
						FlightListAdapter2.clearExpanded(controller);
					} else {
						FlightListAdapter2.markDirty(controller.self);
						controller.bounds = new Rect();
						layout.toggleSlide(true, controller.self, layout);
						controller.shaderLayout = layout;
					}
				}
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			this.clickPending = true;
			break;

		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			this.clickPending = true;
			break;

		}
		return true;
	}
	
}
