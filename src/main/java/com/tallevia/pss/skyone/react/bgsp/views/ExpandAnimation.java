/*
 * Grows a view's layout height toward a given height as the animation runs, with a scale of 1 so
 * only the height change shows.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandAnimation extends ScaleAnimation {
	private transient int fullHeight;
	private transient View target;

	private transient int startHeight;
	
	public ExpandAnimation( View target,  int fullHeight) {
		super(1, 1, 1, 1, 0.5f, 0f);
        this.target = target;
        this.fullHeight = fullHeight;
    }

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 0) {
            return;
        }
        super.applyTransformation(interpolatedTime, t);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) target.getLayoutParams();
        // startHeight is never assigned, so it stays 0: with 200 px at time 0.5 the height is 100.
        lp.height = (int) (startHeight + fullHeight * interpolatedTime);
        target.setLayoutParams(lp);
	
	}

}
