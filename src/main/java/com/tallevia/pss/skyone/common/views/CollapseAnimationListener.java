/*
 * Links a CollapseAnimation to another animation on an expand/collapse arrow. When the animation
 * this listener is attached to starts, the stored collapse animation is started on the animated
 * view. When it ends, the collapsed-state view is made visible and the expanded-state view is set
 * to GONE, so it takes no layout space. Repeats do nothing, and arrowView is only stored.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;
import android.view.animation.Animation;

import com.tallevia.pss.skyone.common.util.CollapseAnimation;

/** 关闭动画 */
final class CollapseAnimationListener implements Animation.AnimationListener
{

	final CustomExpanCloseArrowView arrowView;
	/** 动画view */
	private final View animatedView;
	/** 关闭动画 */
	private final CollapseAnimation	collapseAnimation;
	/** 正三角 */
	private final View collapsedView;
	/** 倒三角 */
	private final View expandedView;

	CollapseAnimationListener(CustomExpanCloseArrowView arrowView,
			final View animatedView,
			final CollapseAnimation collapseAnimation,
			final View collapsedView,
			final View expandedView)
	{
		this.arrowView = arrowView;
		/** 动画view */
		this.animatedView = animatedView;
		/** 关闭动画 */
		this.collapseAnimation = collapseAnimation;
		/** 正三角 */
		this.collapsedView = collapsedView;
		/** 倒三角 */
		this.expandedView = expandedView;
	}

	@Override
	public final void onAnimationStart(final Animation animation)
	{
		this.animatedView.startAnimation(this.collapseAnimation);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(final Animation animation)
	{
		/** 正三角显示 */
		this.collapsedView.setVisibility(View.VISIBLE);
		/** 倒三角隐藏 */
		this.expandedView.setVisibility(View.GONE);
	}

}
