package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.View;

/**
 * Row of a DraggableListView under a point: its position (-1 for none) and its view.
 */
public class HitResult {
	public int position = -1;
	public View view;

	public HitResult(DraggableListView listView) {
	}

	public final int getPosition() {
		return position;
	}
}
