/*
 * On confirm, unless editing is locked, closes the left and right pop-ups and opens the digit
 * pop-up filled with the right pad's value. The digit pad is cleared and refilled only when the
 * pop-up was not already showing.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnConfirmListener;

final class SegmentDigitConfirmListener implements OnConfirmListener {
	SegmentDigitConfirmListener(InventoryModifySegmentControlFragment fragment) {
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
				int i = fragment.rightPad.getValue();
				// A pad value of 1000 shows as "-", and 300 shows as "300".
				fragment.digitPad.setDisplayText(i == 1000 ? "-" : String.valueOf(i));
			}
		}
	}

	final InventoryModifySegmentControlFragment fragment;
}
