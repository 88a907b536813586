package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ChartAnimation extends Animation {

	/**
	 * Instantiates a new chart animation.
	 */
	public ChartAnimation() {
		//默认1.5秒的动画时间
		setDuration(1500);
	}

	/** The progress. */
	private float progress;

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// This only records the interpolated progress, which is 0 to 1 with the default
		// interpolator. Nothing is applied to t; drawing code reads getProgress instead.
		this.progress = interpolatedTime;
	}

	/**
	 * Gets the progress.
	 * 
	 * @return the progress
	 */
	public final float getProgress() {
		return progress;
	}
	
	/**
	 * Checks if is running.
	 * 
	 * @return true, if is running
	 */
	public final boolean isRunning() {
		// hasEnded stays false until a started run finishes, so an animation that was never
		// started also counts as running.
		return !hasEnded();
	}
}
