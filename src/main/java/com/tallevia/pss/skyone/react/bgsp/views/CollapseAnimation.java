/*
 * Shrinks a view's layout height from a given height to zero as the animation runs; the scale is 1
 * on both axes, so only the height change shows.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class CollapseAnimation extends ScaleAnimation {
	private transient int fullHeight;
	private transient View target;
	
	private transient int baseHeight;
	
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 0) {
            return;
        }
        super.applyTransformation(interpolatedTime, t);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) target.getLayoutParams();
        // baseHeight equals fullHeight, so with 200 px at time 0.25 the height is 150, reaching 0
        // at the end; time 0 is skipped above.
        lp.height = (int) (baseHeight - fullHeight * interpolatedTime);
        target.setLayoutParams(lp);
	}
	  
	public CollapseAnimation(View target, int fullHeight) {
		super(1, 1, 1, 1, 0.5f, 0f);
        this.target = target;
        baseHeight = fullHeight;
        this.fullHeight = fullHeight;
    }
}
