package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnConfirmListener;

final class SegmentDigitConfirmListener implements OnConfirmListener {
	SegmentDigitConfirmListener(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onConfirm() {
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
				int i = fragment.maxPad.getNumber();
				// 1000 from the max pad shows as "-", which SegmentClearListener maps back to
				// 1000.
				fragment.editPad.setValue(i == 1000 ? "-" : String.valueOf(i));
			}
		}
	}

	final InventoryModifySegmentControlFragment fragment;
}
