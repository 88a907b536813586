/*
 * Animates a view's layout height linearly from a start value by a delta, rewriting its layout
 * params on each frame. Callers set the range and the target view before starting it.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation
        extends Animation {
    private transient int startHeight;
    private transient int heightDelta;
    private transient View targetView;

    public HeightAnimation() {
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        ViewGroup.LayoutParams params = this.targetView.getLayoutParams();
        // Height is start plus delta scaled by progress; e.g. from 0 to 300 at progress 0.5 gives
        // 150.
        params.height = (int) ((float) this.startHeight + ((float) this.heightDelta * interpolatedTime));
        this.targetView.setLayoutParams(params);
        // Only a shrinking animation hides the view when it finishes, so a collapsed list then
        // takes no space.
        if (interpolatedTime == 1.0F && heightDelta < 0) {
            targetView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

    public final void setHeightRange(int fromHeight, int toHeight) {
        this.startHeight = fromHeight;
        this.heightDelta = toHeight - fromHeight;
    }

    public final void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
