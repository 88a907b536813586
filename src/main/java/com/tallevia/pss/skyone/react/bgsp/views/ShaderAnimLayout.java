/*
 * Layout that slides in or out by drawing its children only within a right-hand strip whose share
 * of the width is clipFraction. toggleSlide records the adapter and anchor and starts a 300 ms
 * linear ShaderAnimation built on this layout; onAnimationEnd then sets the final visibility and,
 * after a show, passes the anchor's screen rect to the adapter.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.tallevia.pss.skyone.react.bgsp.controllers.FlightListAdapter2;

public class ShaderAnimLayout extends RelativeLayout implements
		Animation.AnimationListener {

	private transient Path clipPath;
	transient float clipFraction;
	private transient ShaderAnimation slideAnimation;
	/**
	 * Visibility chosen in onAnimationEnd: true after a show, false after a hide.
	 */
	transient boolean showOnEnd;

	private transient FlightListAdapter2 listAdapter;

	private transient ShaderAnimLayout anchorLayout;

	public ShaderAnimLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShaderAnimLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		clipPath = new Path();

		slideAnimation = new ShaderAnimation(this);
		slideAnimation.setDuration(300);
		slideAnimation
				.setInterpolator(new LinearInterpolator());
	}

	public ShaderAnimLayout(Context context) {
		this(context, null, 0);
	}

	/**
	 * Show or hide the delete layout
	 * 
	 * @param show
	 *            whether to show layout
	 * @param listAdapter
	 * @param anchorLayout
	 */
	public final void toggleSlide(boolean show,
			FlightListAdapter2 listAdapter, ShaderAnimLayout anchorLayout) {
		this.listAdapter = listAdapter;
		this.anchorLayout = anchorLayout;

		if (show) {
			// Only a layout not yet visible starts a show; a hide needs one not already invisible.
			if (getVisibility() != View.VISIBLE) {
				showOnEnd = true;
				this.clearAnimation();
				slideAnimation.setAnimationListener(this);
				startAnimation(slideAnimation);
			}
		} else {
			if (getVisibility() != View.INVISIBLE) {
				showOnEnd = false;
				slideAnimation.setAnimationListener(this);
				this.clearAnimation();
				// Made visible so the hide animation can be drawn; onAnimationEnd sets it
				// invisible. The adapter is marked not expanded at once, not at the end.
				this.setVisibility(View.VISIBLE);
				startAnimation(slideAnimation);
				listAdapter.setExpanded(false);
			}

		}
	}

	protected void dispatchDraw(Canvas canvas) {
		clipPath.reset();

		// With width 400 and clipFraction 0.25, only x from 300 to 400 is drawn; at 0 nothing is
		// drawn and at 1 the full width is.
		clipPath.addRect(getWidth() * (1.0f - clipFraction), 0, getWidth(),
				getBottom(), Path.Direction.CW);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);

		super.dispatchDraw(canvas);
	}

	public void onAnimationEnd(Animation animation) {
		this.setVisibility(showOnEnd ? View.VISIBLE : View.INVISIBLE);

		// Runs after a show only. When anchorLayout is non-null, its on-screen rect
		// goes into the adapter bounds and the adapter ends marked expanded.
		if (showOnEnd && anchorLayout != null) {
			anchorLayout.getGlobalVisibleRect(listAdapter.getBounds());
			listAdapter.setExpanded(true);
			listAdapter.clearDirty();
		}

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
