/*
 * ScaleAnimation subclass that shrinks a view inside a LinearLayout by rewriting its layout height
 * on every frame. All four scale factors are 1, so super adds no visible scaling, and the height
 * falls linearly from the given height to zero.
 */
package com.tallevia.pss.skyone.common.util;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 缩小LinearLayout自定义动画类
 * 
 * 
 */
public final class CollapseAnimation extends ScaleAnimation {

    /**
     * 执行变换
     * @param interpolatedTime 内插的时间，执行时间
     * @param t 变换
     */
    @Override
    protected void applyTransformation(float interpolatedTime, 
            Transformation t) {

        // The frame at time 0 is skipped, so the height is untouched until the animation advances.
        // For example, with height 200 the view is 150 tall at time 0.25 and 0 at the end. The
        // view must sit in a LinearLayout because its params are cast.
        if (interpolatedTime != 0) {
            super.applyTransformation(interpolatedTime, t);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.height = (int) (initialHeight - height * interpolatedTime);
            view.setLayoutParams(lp);

        }

    }

    /** 变换视图类 */
    private transient View view;
    /** 高度 */
    private transient int height;
    /** 初始高度 */
    private transient int initialHeight;

    /**
     * 构造函数
     * @param view 变换视图类
     * @param height 高度
     */
    public CollapseAnimation(View view, int height) {
        
        super(1, 1, 1, 1, 0.5f, 0);
        this.view = view;
        this.height = height;
        // 逐渐减小
        this.initialHeight = height;
    }
}
