package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnConfirmListener;

final class SegmentConfirmListener implements OnConfirmListener {
	SegmentConfirmListener(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
		// Confirm is ignored entirely while editing is locked.
		if (!fragment.editingLocked) {
			if (fragment.valuePadPopWin.isShowing())
				fragment.valuePadPopWin.dismiss();
			if (fragment.maxPadPopWin.isShowing())
				fragment.maxPadPopWin.dismiss();
			// The edit pad is seeded only when it opens, so a repeated confirm keeps what was
			// typed.
			if (!fragment.editPadPopWin.isShowing()) {
				fragment.editPadPopWin.setMode(101);
				fragment.editPadPopWin.showAtLocation(fragment.segmentSeekBar.getWindowToken(), fragment.popupLocation, fragment.thumbDrawable.getIntrinsicWidth(), fragment.thumbDrawable.getIntrinsicHeight());
				fragment.editPad.reset();
				int i = fragment.valuePad.getNumber();
				// A value pad number of 0 shows as "#", the same pairing SegmentClearListener
				// reads back.
				fragment.editPad.setValue(i == 0 ? "#" : String.valueOf(i));
			}
		}
	}

	final InventoryModifySegmentControlFragment fragment;
}
