/*
 * Grid for a flight row's protected passengers; like the passenger grid it measures with an
 * unbounded AT_MOST height so every row shows, but it keeps default touch handling.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class BGSPFlightListProtectedGridView extends GridView {

	public BGSPFlightListProtectedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BGSPFlightListProtectedGridView(Context context) {
		super(context);
	}

	public BGSPFlightListProtectedGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Same full-height measuring as the passenger grid.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
