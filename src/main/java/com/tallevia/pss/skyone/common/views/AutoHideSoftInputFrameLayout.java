/*
 * Hides the soft keyboard whenever a touch event reaches this frame, then dispatches the event to
 * its children as usual.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tallevia.mr.util.SoftInputUtils;

public class AutoHideSoftInputFrameLayout extends FrameLayout {

	public AutoHideSoftInputFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoHideSoftInputFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AutoHideSoftInputFrameLayout(Context context) {
		super(context);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Runs for every event of a gesture, not just the down, before the children see it.
		SoftInputUtils.hideSoftInput(this);

		return super.dispatchTouchEvent(ev);
	}
}
