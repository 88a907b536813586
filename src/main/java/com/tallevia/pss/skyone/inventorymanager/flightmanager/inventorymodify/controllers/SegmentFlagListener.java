package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FlagChangeListener;

final class SegmentFlagListener implements FlagChangeListener {
	SegmentFlagListener(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFlagChanged() {
		String newValue = fragment.formatSeatProperty(fragment.seatPropertyPicker.getSelection());
		String originalValue = fragment.selectedItem.originalSeatProperty;
		// Modified means the formatted picker selection differs from the original string. The
		// text, colour, icon and changed flag all follow this one test.
		boolean modified = !newValue.equals(originalValue);
		
		fragment.selectedItem.seatPropertyText.setText(modified ? newValue : originalValue);
		fragment.selectedItem.seatPropertyText.setTextColor(modified ? -295095 : -10519904);
		fragment.selectedItem.seatPropertyIcon.setBackgroundResource(modified ? R.drawable.fltm_ic_segment_control_listview_item_seat_property_changed : R.drawable.fltm_ic_segment_control_listview_item_seat_property);
		if (modified)
			fragment.selectedItem.seatPropertyChanged = true;
		else
			fragment.selectedItem.seatPropertyChanged = false;
		// The new value is stored even when it equals the original, and the item is then handed
		// back to the fragment.
		fragment.selectedItem.seatProperty = newValue;
		InventoryModifySegmentControlFragment.access$4500(fragment, fragment.selectedItem);
	}

	final InventoryModifySegmentControlFragment fragment;
}
