/*
 * ViewPager whose swipe paging can be switched off at run time, while key-driven paging is always
 * ignored.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 可禁止滑动的自定义Viewpager
 */
public class CustomViewPager extends ViewPager {

	/** 当前页面是否可以滑动 */
	private transient boolean pagingEnabled = true;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            作用域环境
	 */
	public CustomViewPager(final Context context) {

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
	public CustomViewPager(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent evt) {

		// With paging disabled the event is reported as unhandled, so the pager never drags
		// between pages.
		if (this.pagingEnabled) {

			return super.onTouchEvent(evt);
		}
		return false;
	}

	/**
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent evt) {

		// Returning false when disabled leaves the touches to the children instead of the pager
		// taking them over.
		if (this.pagingEnabled) {

			return super.onInterceptTouchEvent(evt);
		}

		return false;
	}

	/**
	 * 不处理按键事件
	 */
	@Override
	public final boolean executeKeyEvent(final KeyEvent event) {

		// Always false, so arrow and tab keys never move the current page, whatever pagingEnabled
		// holds.
		return false;
	}

	/**
	 * 设置当前页面是否可以滑动
	 * 
	 * @param b
	 *            设置页面是否可以滑动
	 */
	public final void setPagingEnabled(final boolean b) {

		this.pagingEnabled = b;
	}
}
