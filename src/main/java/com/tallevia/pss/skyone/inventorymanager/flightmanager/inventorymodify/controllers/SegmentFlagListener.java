/*
 * When the flags change, sorts the flag view's string and compares it with the current item's
 * code. The result marks the item as changed or unchanged through its text, color, background and
 * selectedLeg. It then stores the sorted string as the item's name and asks the fragment to apply
 * the leg selection.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FlagChangeListener;

final class SegmentFlagListener implements FlagChangeListener {
	SegmentFlagListener(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFlagChanged() {
		String newValue = fragment.sortByLetterOrder(fragment.flagView.getFlagString());
		String originalValue = fragment.currentItem.code;
		// The sorted string is compared as-is, so it counts as unmodified only when code has the
		// same characters in the same order.
		boolean modified = !newValue.equals(originalValue);
		
		fragment.currentItem.propertyView.setText(modified ? newValue : originalValue);
		fragment.currentItem.propertyView.setTextColor(modified ? -295095 : -10519904);
		fragment.currentItem.container.setBackgroundResource(modified ? R.drawable.fltm_ic_segment_control_listview_item_seat_property_changed : R.drawable.fltm_ic_segment_control_listview_item_seat_property);
		if (modified)
			fragment.currentItem.selectedLeg = true;
		else
			fragment.currentItem.selectedLeg = false;
		// name is written even when unmodified, in which case it equals code.
		fragment.currentItem.name = newValue;
		fragment.applyLegSelection(fragment.currentItem);
	}

	final InventoryModifySegmentControlFragment fragment;
}
