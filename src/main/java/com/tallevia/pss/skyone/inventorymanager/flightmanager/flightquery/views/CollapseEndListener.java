/*
 * Listens on the arrow animation that collapse() starts. When that animation ends, it switches the
 * item to its collapsed look in one step and clears the animating and transitioning flags that
 * CollapseWhenIdleRunnable polls.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收起的接口内部类
 */
final class CollapseEndListener implements Animation.AnimationListener {

    /** 最外层的布局 */
    final FlightInquiryListItemLayout layout;

    /**
     * 构造方法
     * 
     * @param mLayout 最外层布局
     */
    CollapseEndListener(FlightInquiryListItemLayout mLayout) {
        this.layout = mLayout;
    }

    /** 开始执行收起动画方法 */
    @Override
    public final void onAnimationStart(Animation animation) {
        // Do nothing on start
    }

    /** 重复收起动画方法 */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing on Repeat
    }

    /** 收起动画执行结束的方法 */
    @Override
    public final void onAnimationEnd(Animation animation) {

        // 动画完成之后再重新设置状态，保证所有控件一次性变换
    	layout.unfoldArrowImage.setVisibility(View.VISIBLE);
    	layout.foldArrowImage.setVisibility(View.GONE);
    	// The content is hidden only after the arrow animation, so the height animation plays
    	// while the content is still visible.
    	layout.contentLayout.setVisibility(View.GONE);
    	layout.animating = false;
    	layout.transitioning = false;
    	// Restores the image that ExpandEndListener hides when an expand starts.
    	layout.apostropheImage.setVisibility(View.VISIBLE);
    }
}
