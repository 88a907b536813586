package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;

/**
 * Delete icon of a directly added flight row: tells the adapter's listener which row to drop.
 */
final class FlightDeleteClickListener implements View.OnClickListener {
	final FlightAddListAdapter adapter;
	private final int position;

	FlightDeleteClickListener(FlightAddListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.selectionListener != null) {
			adapter.selectionListener.onDelete(position);
		}
	}
}
