/*
 * Shows a title row with a right arrow and a down arrow over a content view that is expanded or
 * collapsed by height animations. setContentView measures the content and stores its height. A
 * click on the right arrow plays the right-to-down arrow animation and hands an ExpandAnimation to
 * ExpandAnimationListener. A click on the down arrow, or a call to playArrowAnimation, plays the
 * down-to-right animation and hands a CollapseAnimation to CollapseAnimationListener. The title
 * comes from the first styleable attribute, read in onFinishInflate. setContentView must be called
 * before any arrow is clicked, and clicks that SoftInputUtils.isFastClick(300L) reports are
 * ignored.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StyleableAttrs;
import com.tallevia.pss.skyone.common.util.CollapseAnimation;
import com.tallevia.pss.skyone.common.util.ExpandAnimation;

/**
 * 
 * 可展开的视图
 */
public class CustomExpanCloseArrowView extends LinearLayout implements View.OnClickListener {

	/** 箭头向右 */
	private transient ImageView rightArrow;
	/** 箭头向下 */
	private transient ImageView downArrow;
	/** 标题文字 */
	private transient TextView titleTextView;
	/** 标题描述文字 */
	private transient TextView describeTextView;
	/** 内容 */
	private transient View contentView;
	/** 内容的高度 */
	private transient int contentHeight;
	/** 是否已获取内容高度 */
	private transient boolean expanded;
	/** 自定义属性 */
	private TypedArray styledAttributes;
	/** 上下文 */
	private transient Context context;

	/**
	 * 创建一个新的实例 CustomExpanCloseArrowView.
	 * 
	 * @param context
	 */
	public CustomExpanCloseArrowView(Context context) {
		this(context, null);
	}

	/**
	 * 创建一个新的实例 CustomExpanCloseArrowView.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomExpanCloseArrowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 创建一个新的实例 CustomExpanCloseArrowView.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CustomExpanCloseArrowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		// The array is held until onFinishInflate reads and recycles it; it must not be read after
		// that.
		styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttrs.attrsSingle, defStyle, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// attachToRoot is true, so the arrows and text views found below are children of this
		// layout.
		LayoutInflater.from(context).inflate(R.layout.custom_expan_close_arrow_view, this, true);

		rightArrow = (ImageView) findViewById(R.id.custom_expan_close_view_arrow_right_button);
		downArrow = (ImageView) findViewById(R.id.custom_expan_close_view_arrow_down_button);
		titleTextView = (TextView) findViewById(R.id.custom_expan_close_view_title_textview);
		describeTextView = (TextView) findViewById(R.id.custom_expan_close_view_title_describe_textview);

		// 第一个自定义属性为标题文字
		CharSequence text = styledAttributes.getString(0);
		titleTextView.setText(text);

		rightArrow.setOnClickListener(this);
		downArrow.setOnClickListener(this);

		// Return the array which was previously got from obtainStyledAttributes.
		styledAttributes.recycle();
	}

	/**
	 * 设置标题
	 * 
	 * @param titleResId
	 */
	public final void setTitleResId(int titleResId) {
		titleTextView.setText(titleResId);
	}

	/**
	 * 設置描述
	 * 
	 * @param describeResId
	 */
	public final void setDescribeText(String describeResId) {
		describeTextView.setText(describeResId);
	}

	/**
	 * 设置展开内容视图
	 * 
	 * @param contentView
	 */
	public final void setContentView(View contentView) {
		this.contentView = contentView;
		// measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so the stored height is
		// the content's natural height, not one limited by this view.
		this.contentView.measure(0, 0);
		contentHeight = this.contentView.getMeasuredHeight();
	}

	/**
	 * 播放箭头动画
	 */
	public final void playArrowAnimation() {
		// Collapses using the stored height, like a down-arrow click but without the fast-click
		// check or the first-time height capture.
		View view = rightArrow;
		View view2 = downArrow;
		View view3 = contentView;
		int height = contentHeight;

		animateExpand(view, view2, view3, height);
	}

	/**
	 * 收起的箭头动画
	 * 
	 * @param view
	 * @param view2
	 * @param view3
	 * @param height
	 */
	private void animateExpand(final View view, final View view2, final View view3, final int height) {
		// Only the down-to-right arrow animation is started here; the 300 ms CollapseAnimation of
		// the content from the given height goes to the listener together with the content and
		// both arrows.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.order_modify_information_arrow_down_to_right);
		CollapseAnimation collapseAnimation = new CollapseAnimation(view3, height);
		collapseAnimation.setDuration(300L);
		Animation.AnimationListener listener = new CollapseAnimationListener(this, view3, collapseAnimation, view,
				view2);

		animation.setAnimationListener(listener);
		view2.startAnimation(animation);
	}

	@Override
	public void onClick(View view) {
		if (!SoftInputUtils.isFastClick(300L)) {
			switch (view.getId()) {

			case R.id.custom_expan_close_view_arrow_right_button:
				// Expands to contentHeight as last stored: either the measured height from
				// setContentView or the laid-out height captured at the first collapse.
				final View rightView = rightArrow;
				final ImageView downView = downArrow;
				final View contentView2 = contentView;
				final int contentHeight2 = contentHeight;
				final Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.order_modify_information_arrow_right_to_down);
				ExpandAnimation expandAnimation = new ExpandAnimation(contentView2, contentHeight2);
				expandAnimation.setDuration(300L);

				ExpandAnimationListener listener = new ExpandAnimationListener(this, contentView2, expandAnimation,
						downView, rightView);
				animation.setAnimationListener(listener);
				rightView.startAnimation(animation);
				break;

			case R.id.custom_expan_close_view_arrow_down_button:
				// On the first collapse only, the measured height is replaced by the content's
				// laid-out height; later expands and collapses reuse that value.
				if (!expanded) {
					contentHeight = contentView.getHeight();
					expanded = true;
				}
				animateExpand(rightArrow, downArrow, contentView, contentHeight);
				break;

			default:
				break;
			}
		}
	}
}
