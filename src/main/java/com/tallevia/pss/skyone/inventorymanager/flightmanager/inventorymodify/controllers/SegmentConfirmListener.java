/*
 * On confirm, unless editing is locked, closes the left and right pop-ups and opens the digit
 * pop-up filled with the left pad's value. A digit pop-up that is already showing is left as it
 * is.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnConfirmListener;

final class SegmentConfirmListener implements OnConfirmListener {
	SegmentConfirmListener(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		if (!fragment.editingLocked) {
			if (fragment.leftPopWin.isShowing())
				fragment.leftPopWin.dismiss();
			if (fragment.rightPopWin.isShowing())
				fragment.rightPopWin.dismiss();
			if (!fragment.digitPopWin.isShowing()) {
				fragment.digitPopWin.setPosition(101);
				fragment.digitPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.anchorLocation, fragment.markDrawable.getIntrinsicWidth(), fragment.markDrawable.getIntrinsicHeight());
				fragment.digitPad.clearText();
				int i = fragment.leftPad.getValue();
				// A pad value of 0 shows as "#", and 25 shows as "25".
				fragment.digitPad.setDisplayText(i == 0 ? "#" : String.valueOf(i));
			}
		}
	}

	final InventoryModifySegmentControlFragment fragment;
}
