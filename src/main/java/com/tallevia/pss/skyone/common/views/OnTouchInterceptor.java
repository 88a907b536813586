/*
 * A callback that is handed a MotionEvent and answers with a boolean.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.MotionEvent;

/**
 * 触摸事件拦截器
 */
public interface OnTouchInterceptor {
	
	boolean onInterceptTouch(MotionEvent motionevent);
}
