package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (show) or shrinks (hide) the drawn share of a ShaderAnimLayout.
 */
class ShaderAnimation extends Animation {
	private final ShaderAnimLayout layout;

	ShaderAnimation(ShaderAnimLayout layout) {
		this.layout = layout;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		layout.clipFraction = layout.showOnEnd ? interpolatedTime : 1.0f - interpolatedTime;
		layout.invalidate();
	}
}
