/*
 * Animation that resizes a view's layout height linearly from one value to another and hides the
 * view when the range ends below zero. setTarget and setHeightRange must both be called before the
 * animation starts, because applyTransformation reads the target and both height fields on every
 * frame.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 自定义收起动画
 */
final class CollapseAnimation extends Animation {

    private transient View target;

    private transient int heightDelta;

    private transient int fromHeight;

    public CollapseAnimation() {
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The height is interpolated linearly: with from 200 and to 40, heightDelta is -160, so at
        // time 0.5 the height is 200 + (-160 * 0.5) = 120.
        params.height = (int) (fromHeight + heightDelta * interpolatedTime);
        target.setLayoutParams(params);

        // 动画结束且目标高度为负时隐藏视图
        if (interpolatedTime == 1 && (fromHeight + heightDelta < 0)) {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

    /**
     * 设置起止高度
     */
    public final void setHeightRange(int from, int to) {
        this.fromHeight = from;
        // Only the start and the difference are stored; fromHeight is assigned first because the
        // subtraction reads it.
        heightDelta = to - fromHeight;
    }

    /**
     * 设置执行动画的视图
     */
    public final void setTarget(View target) {
        this.target = target;
    }

}
