/*
 * Opens the flag popup for one segment row. The row becomes the fragment's current item, the popup
 * is shown over the tapped view, and the flag view is loaded with the row's code and name.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.view.View;

import com.tallevia.mr.util.AppLogger;

final class PropertyClickListener implements View.OnClickListener {
	final SegmentControlPage builder;

	private final SegmentItemHolder item;

	PropertyClickListener(SegmentControlPage builder, SegmentItemHolder item) {
		this.builder = builder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		this.builder.fragment.currentItem = item;
		this.builder.fragment.flagPopWin.show(view);
		AppLogger.log(item.code);
		this.builder.fragment.flagView.setSegmentFlagValues(item.code, item.name);
	}
}
