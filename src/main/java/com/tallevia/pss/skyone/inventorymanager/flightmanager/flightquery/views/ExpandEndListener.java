/*
 * Listens on the arrow animation that toggle starts when expanding. At the start it hides the
 * image between the cities. At the end it shows the fold arrow, hides the unfold arrow and clears
 * the item's animating and transitioning flags, which lets CollapseWhenIdleRunnable go ahead.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * 展开的接口内部类
 */
final class ExpandEndListener implements Animation.AnimationListener {

    /** 最外层的布局 */
    final FlightInquiryListItemLayout layout;

    /**
     * 构造方法
     * 
     * @param mLayout 最外层布局
     */
    ExpandEndListener(FlightInquiryListItemLayout mLayout) {
        this.layout = mLayout;
    }

    /** 开始执行展开动画方法  */
    @Override
    public final void onAnimationStart(Animation animation) {
        //动画一开始关闭省略号的显示
    	layout.apostropheImage.setVisibility(View.GONE);
    }

    /** 重复展开动画的方法 */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing on Repeat
    }

    /** 展开动画执行结束的方法 */
    @Override
    public final void onAnimationEnd(Animation animation) {

        // 动画完成后再重新设置状态，保证所有控件一次性变换
    	layout.foldArrowImage.setVisibility(View.VISIBLE);
    	// The content stays visible here, unlike at the end of a collapse.
    	layout.unfoldArrowImage.setVisibility(View.GONE);
    	layout.animating = false;
    	layout.transitioning = false;
    }
}
