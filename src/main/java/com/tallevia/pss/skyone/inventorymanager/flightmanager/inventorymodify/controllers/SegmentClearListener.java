package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnClearListener;

final class SegmentClearListener implements OnClearListener {
	
	SegmentClearListener(InventoryModifySegmentControlFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClear() {
		boolean unlimited = false;
		int i;
		// limitValue holds "-" for 1000, "#" for 0, or else a decimal int. Any other text makes
		// Integer.valueOf throw NumberFormatException.
		if ("-".equals(fragment.selectedItem.limitValue)) {
			i = 1000;
		} else if ("#".equals(fragment.selectedItem.limitValue)) {
			i = 0;
		} else {
			i = Integer.valueOf(fragment.selectedItem.limitValue).intValue();
		}
		boolean notAbovePad;
		if ((i > fragment.valuePad.getNumber())) {
			notAbovePad = false;

		} else {
			notAbovePad = true;
		}
		// The seek bar is restored when the limit is at most maxValue, or when it equals maxValue
		// + 1 and is above the pad number. Example: maxValue 50 and limit 51 restore with pad 20
		// but take the else branch with pad 60.
		if ((i < 1 + fragment.selectedItem.maxValue) || ((i <= fragment.selectedItem.maxValue + 1) && (!notAbovePad))) {
			if (fragment.valuePad.getNumber() == 1 + fragment.selectedItem.maxValue) {// 编辑最大值恢复
				fragment.segmentSeekBar.setOverflowing(true);
				fragment.segmentSeekBar.setOverflowValue(1 + fragment.selectedItem.maxValue);
			}
			fragment.selectedItem.unlimited = false;
			int j;
			if (fragment.valuePad.getNumber() == -1)
				j = fragment.selectedItem.maxValue;
			else {// 编辑中间值
				j = fragment.valuePad.getNumber();
			}
			fragment.segmentSeekBar.setProgress(j);
			fragment.valueRestored = true;
		} else {
			// Otherwise the pad number becomes the new limit. 1000 is shown and stored as "-" and
			// marks the item unlimited.
			int k = fragment.valuePad.getNumber();
			if (k == 1000) {// 编辑无限值
				unlimited = true;
			}
			fragment.selectedItem.unlimited = unlimited;
			String displayText;
			if ((k == 1000)) {
				displayText = "-";
			} else {
				displayText = new StringBuilder(String.valueOf(k)).toString();
			}
			fragment.selectedItem.limitText.setText(displayText);
			String storedText;
			if ((k == 1000)) {
				storedText = "-";
			} else {
				storedText = new StringBuilder(String.valueOf(k)).toString();
			}
			fragment.selectedItem.limitValue = storedText;
			fragment.selectedItem.limitText.setTextColor(k == fragment.selectedItem.originalLimit ? -10720897 : -295095);
			fragment.selectedItem.limitChanged = k != fragment.selectedItem.originalLimit;
			InventoryModifySegmentControlFragment.access$4600(fragment, fragment.selectedItem);
			String padText;
			if (k == 1000)
				padText = "-";
			else
				padText = new StringBuilder(String.valueOf(k)).toString();
			fragment.valuePad.setValue(padText);
			// This reads the pad after setValue, so the overflow value matches the stored text.
			fragment.segmentSeekBar.setOverflowValue(fragment.valuePad.getNumber());
			fragment.segmentSeekBar.refresh();
			// For 1000, the value pad is swapped for the max pad, set to "-" and unlimited.
			if (k == 1000) {
				fragment.valuePadPopWin.dismiss();
				fragment.maxPadPopWin.showAtLocation(fragment.segmentSeekBar.getWindowToken(), fragment.popupLocation, fragment.thumbDrawable.getIntrinsicWidth(), fragment.thumbDrawable.getIntrinsicHeight());
				fragment.maxPad.setValue("-");
				fragment.maxPad.setUnlimited(true);
			}
		}
	}

	final InventoryModifySegmentControlFragment fragment;
}
