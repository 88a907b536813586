/*
 * Click handler bound to one row of the flight list that passes that row's position to the
 * adapter's row callback.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

import com.tallevia.mr.util.SoftInputUtils;

/**
 * 
 * 日航线航班对比-航班列表项点击事件
 * 
 */
final class RowClickListener implements View.OnClickListener {
	/** 本行的索引值 */
	private final int position;
	final DailyFlightContrastAdapter adapter;

	RowClickListener(final DailyFlightContrastAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		// Taps flagged by isRepeatedClick stop here without reaching the callback.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		// The callback is read at tap time, so it may be set after the row was bound.
		if (this.adapter.listener != null) {
			this.adapter.listener.onRowClick(this.position);
		}
	}
}
