/*
 * Counterpart of the collapse listener. When the animation this listener is attached to starts,
 * the stored ExpandAnimation begins on the animated view. When it ends, the expanded-state view is
 * shown and the collapsed-state view goes GONE and leaves the layout. Repeats do nothing, and the
 * arrowView reference is only stored, never read here.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;
import android.view.animation.Animation;

import com.tallevia.pss.skyone.common.util.ExpandAnimation;

/**
 * 扩展动画
 * 
 */
final class ExpandAnimationListener implements Animation.AnimationListener
{

	final CustomExpanCloseArrowView arrowView;
	/** 扩展动画 */
	private final ExpandAnimation	expandAnimation;
	/** 动画控制view */
	private final View animatedView;
	/** 倒三角view */
	private final View expandedView;
	/** 正三角view */
	private final View collapsedView;

	ExpandAnimationListener(CustomExpanCloseArrowView arrowView,
			final View animatedView,
			final ExpandAnimation expandAnimation,
			final View expandedView,
			final View collapsedView)
	{
		this.arrowView = arrowView;
		/** 动画控制view */
		this.animatedView = animatedView;
		/** 扩展动画 */
		this.expandAnimation = expandAnimation;
		/** 倒三角view */
		this.expandedView = expandedView;
		/** 正三角view */
		this.collapsedView = collapsedView;
	}

	@Override
	public final void onAnimationStart(final Animation animation)
	{
		/** 动画控制view开启动画 */
		this.animatedView.startAnimation(this.expandAnimation);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(final Animation animation)
	{
		/** 倒三角显示 */
		this.expandedView.setVisibility(View.VISIBLE);
		/** 正三角view隐藏 */
		this.collapsedView.setVisibility(View.GONE);
	}

}
