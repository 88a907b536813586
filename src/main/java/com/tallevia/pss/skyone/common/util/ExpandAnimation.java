/*
 * ScaleAnimation subclass that grows a view inside a LinearLayout by resetting its layout height
 * on each frame. With unit scale factors, super draws no scaling of its own.
 */
package com.tallevia.pss.skyone.common.util;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 扩大LinearLayout自定义动画类
 * 
 * 
 */
public final class ExpandAnimation extends ScaleAnimation {

    /**
     * 执行变换
     * @param interpolatedTime 内插的时间，执行时间
     * @param t 变换
     */
    @Override
    protected void applyTransformation(float interpolatedTime, 
            Transformation t) {

        // initialHeight is never assigned, so it stays 0 and the height rises from 0 to
        // heightDelta. For example, with heightDelta 300 the view is 150 tall at time 0.5. Frame 0
        // is skipped, and the parent must be a LinearLayout for the cast.
        if (interpolatedTime != 0) {
            super.applyTransformation(interpolatedTime, t);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.height = (int) (initialHeight + heightDelta * interpolatedTime);
            view.setLayoutParams(lp);
        }

    }

    /** 扩大动画的视图 */
    private transient View view;
    /** 高度增长值 */
    private transient int heightDelta;
    /** 初始高度 */
    private transient int initialHeight;

    /**
     * 构造函数
     * @param view 扩大动画的视图
     * @param heightDelta 高度增长值
     */
    public ExpandAnimation(View view, int heightDelta) {
        super(1, 1, 1, 1, 0.5f, 0);
        this.view = view;
        this.heightDelta = heightDelta;

    }
}
