package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tallevia.mr.util.SoftInputUtils;

/**
 * 可拦截的布局
 */
public class InterceptedableLinearLayout extends LinearLayout {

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
	 * @param defStyle
	 *            布局样式
	 */
	public InterceptedableLinearLayout(final Context context,
			final AttributeSet attrs, final int defStyle) {

		super(context, attrs, defStyle);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            程序作用域
	 * @param attrs
	 *            布局属性
	 */
	public InterceptedableLinearLayout(final Context context,
			final AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            程序作用域
	 */
	public InterceptedableLinearLayout(final Context context) {

		super(context);
	}

	/**
	 * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {

		// With interceptAll set, every event from ACTION_DOWN on goes to this layout's own
		// onTouchEvent. Children get none, or a cancel if a gesture is already under way.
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

	/**
	 * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {

		// The soft keyboard is hidden on every dispatched event, moves included, before children
		// see it, whatever interceptAll is.
		SoftInputUtils.hideSoftInput(this);
		return super.dispatchTouchEvent(ev);
	}
}
