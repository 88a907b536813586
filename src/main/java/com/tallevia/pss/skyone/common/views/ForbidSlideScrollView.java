package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可禁止滑动的ScrollView自定义组件
 */
public class ForbidSlideScrollView extends ScrollView {

	/** 当前页面是否可以滑动 */
	private transient boolean scrollEnabled = true;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            作用域环境
	 */
	public ForbidSlideScrollView(final Context context) {

		super(context);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            作用域环境
	 * @param attrs
	 *            属性装载器
	 */
	public ForbidSlideScrollView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            作用域环境
	 * @param attrs
	 *            属性装载器
	 * @param defStyle
	 *            默认样式
	 */
	public ForbidSlideScrollView(final Context context, final AttributeSet attrs,
			final int defStyle) {

		super(context, attrs, defStyle);
	}

	/**
	 * 设置当前页面是否可以滑动
	 * 
	 * @param b
	 *            设置页面是否可以滑动
	 */
	public final void setScrollEnabled(final boolean b) {

		this.scrollEnabled = b;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only user touches are gated. Calls such as scrollTo or smoothScrollTo still move the
		// content while scrolling is disabled.
		if (scrollEnabled)
			return super.onTouchEvent(ev);
		return false;
	}

}
