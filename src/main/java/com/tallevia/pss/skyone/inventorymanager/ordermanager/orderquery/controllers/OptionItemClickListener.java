/*
 * Applies a query option tapped in the popup list to the fragment, then closes the popup.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.view.View;
import android.widget.AdapterView;

final class OptionItemClickListener implements AdapterView.OnItemClickListener {
	final OrderQueryFragment owner;

	OptionItemClickListener(OrderQueryFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
	    String entry = owner.optionAdapter.getEntry(position);
	    String[] split = entry.split(" ");
	    // Entries have the form "code label". Only an entry that splits into exactly two parts
	    // changes the selection, e.g. "A1 Seats" gives code A1. Any other shape keeps the previous
	    // code and label.
	    if (null != split && split.length == 2) {
	        owner.selectedOptionCode = split[0];
	        owner.optionTextView.setText(split[1]);
	    }

	    // The adapter is re-marked with the current code even when the tap did not change it.
	    owner.optionAdapter.setSelectedEntry(owner.selectedOptionCode);
	    owner.optionPopWin.dismiss();
	}
}
