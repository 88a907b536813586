/*
 * TabHost that can be told to take every touch event away from its children.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TabHost;

/**
 * 可拦截的布局
 */
public class InterceptedableTabHost extends TabHost {

	/**
	 * 是否完全拦截
	 */
	private transient boolean interceptAll;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            程序作用域
	 * @param attrs
	 *            布局属性
	 */
	public InterceptedableTabHost(final Context context,
			final AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            程序作用域
	 */
	public InterceptedableTabHost(final Context context) {

		super(context);
	}

	/**
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {

		// While interceptAll is set, every event is intercepted, so the tab widgets and the
		// content receive none until it is cleared; otherwise TabHost's usual interception
		// applies.
		return (interceptAll) ? true : super.onInterceptTouchEvent(event);
	}

	/**
	 * 设置是否完全拦截所有事件
	 * 
	 * @param interceptAll
	 *            是否完全拦截所有事件
	 */
	public final void setInterceptAll(final boolean interceptAll) {

		this.interceptAll = interceptAll;
	}
}
