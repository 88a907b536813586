/*
 * Gesture listener for CalendarAdapter's detector; returning true from onSingleTapUp makes the
 * detector report each single tap as handled.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势检测
 * 
 */
final class CalendarTapListener extends GestureDetector.SimpleOnGestureListener
{

	final CalendarAdapter	adapter;

	CalendarTapListener(final CalendarAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent event)
	{
		return true;
	}

}
