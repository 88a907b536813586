/*
 * Handles a tap on an option row: the row text is split on spaces, and the owning fragment's
 * option value, label and selected row are updated before its option popup is dismissed.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;
import android.widget.AdapterView;

/** 侦听修改选项内容 */
final class AirportItemClickListener implements AdapterView.OnItemClickListener {
	/** 引用对象 */
	final FlightQueryHomeFragment owner;

	/**
	 * 
	 * 初始化
	 * 
	 * @param owner
	 */
	AirportItemClickListener(final FlightQueryHomeFragment owner) {

		this.owner = owner;

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		final String option = this.owner.optionAdapter
				.getItemText(position);
		final String[] split = option.split(" ");

		// Example: "A1 Label" gives optionValue "A1" and label "Label"; any other split leaves
		// optionValue empty and shows the whole text.
		if (split != null && split.length == 2) {
			this.owner.optionValue = split[0];
			this.owner.optionTextView.setText(split[1]);
		} else {
			this.owner.optionValue = "";
			this.owner.optionTextView.setText(option);
		}

		this.owner.optionAdapter.setSelectedItem(option);

		this.owner.optionPopWin.dismiss();
	}
}
