package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.view.View;

import com.tallevia.mr.util.AppLogger;

final class PropertyClickListener implements View.OnClickListener {
	final SegmentControlBuilder builder;

	private final SegmentItemHolder item;

	PropertyClickListener(SegmentControlBuilder builder, SegmentItemHolder item) {
		this.builder = builder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The item becomes current before the tip shows, and then the picker preselects its code
		// and name.
		this.builder.fragment.currentItem = item;
		this.builder.fragment.tipPopup.show(view);
		AppLogger.log(item.code);
		this.builder.fragment.optionPicker.select(item.code, item.name);
	}
}
