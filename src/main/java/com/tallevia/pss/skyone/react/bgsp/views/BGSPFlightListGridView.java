/*
 * Grid inside a flight row that measures to its full content height and can leave a touch
 * unhandled. onTouchEvent needs the context to be a BGSPActivity, from whose list view it reads
 * the touched row and from whose adapter it reads that row's checked flag.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.tallevia.pss.skyone.react.bgsp.controllers.BGSPActivity;

public class BGSPFlightListGridView extends GridView {

	private transient Context context;
	
	public BGSPFlightListGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	public BGSPFlightListGridView(Context context) {
		super(context);
		
		this.context = context;
	}

	public BGSPFlightListGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
	}

	/**
	 * AT_MOST with the largest size a MeasureSpec can hold lets the grid measure every row, so it
	 * shows them all rather than scrolling.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Judge whether the listview is locked.
		int position = ((BGSPActivity) context)
				.checkPasswordValidation().getListView().getTouchedPosition();
		int pointToPosition = this.pointToPosition((int) ev.getX(),
				(int) ev.getY());

		// Only a touch on the first cell, while a row is recorded and its checked flag is false,
		// goes unhandled.
		if (position != -1
				&& pointToPosition == 0
				&& !((BGSPActivity) context)
						.checkPasswordValidation().getAdapter()
						.getCheckedFlags().get(position).booleanValue()) {
			return false;

		} else {
			return super.onTouchEvent(ev);
		}
	}
}
