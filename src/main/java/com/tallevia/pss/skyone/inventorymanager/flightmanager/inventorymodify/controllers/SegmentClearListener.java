/*
 * Handles the clear action on the segment fragment by comparing the current item's shown value
 * with the left pad's value and the item's maximum. When the item value is in range, it restores
 * the seek bar progress from the pad, or from the item maximum when the pad holds -1. Otherwise it
 * writes the pad value back to the item's view, stored text and pad text, and colors it against
 * the item's default. A pad value of 1000 switches to the right pop-up in unlimited mode.
 */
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
		// valueText holds "-" for 1000, "#" for 0, or else a decimal int. Any other text makes
		// Integer.valueOf throw NumberFormatException.
		if ("-".equals(fragment.currentItem.valueText)) {
			i = 1000;
		} else if ("#".equals(fragment.currentItem.valueText)) {
			i = 0;
		} else {
			i = Integer.valueOf(fragment.currentItem.valueText).intValue();
		}
		boolean notAbovePad;
		if ((i > fragment.leftPad.getValue())) {
			notAbovePad = false;

		} else {
			notAbovePad = true;
		}
		// Example with maxValue 50 and item value 51. With the pad at 60, 51 is not below 51 and
		// notAbovePad is true, so the else branch runs. With the pad at 40, 51 is above 40, so
		// this branch runs.
		if ((i < 1 + fragment.currentItem.maxValue) || ((i <= fragment.currentItem.maxValue + 1) && (!notAbovePad))) {
			if (fragment.leftPad.getValue() == 1 + fragment.currentItem.maxValue) {// 编辑最大值恢复
				fragment.seekBar.setAllowOverflow(true);
				fragment.seekBar.setOverflowValue(1 + fragment.currentItem.maxValue);
			}
			fragment.currentItem.flagged = false;
			int j;
			// A pad value of -1 falls back to the item's maxValue.
			if (fragment.leftPad.getValue() == -1)
				j = fragment.currentItem.maxValue;
			else {// 编辑中间值
				j = fragment.leftPad.getValue();
			}
			fragment.seekBar.setProgress(j);
			fragment.valueRestored = true;
		} else {
			int k = fragment.leftPad.getValue();
			if (k == 1000) {// 编辑无限值
				unlimited = true;
			}
			// flagged becomes true only when the pad holds 1000, which is shown as "-".
			fragment.currentItem.flagged = unlimited;
			String displayText;
			if ((k == 1000)) {
				displayText = "-";
			} else {
				displayText = new StringBuilder(String.valueOf(k)).toString();
			}
			fragment.currentItem.valueView.setText(displayText);
			String storedText;
			if ((k == 1000)) {
				storedText = "-";
			} else {
				storedText = new StringBuilder(String.valueOf(k)).toString();
			}
			fragment.currentItem.valueText = storedText;
			// The text takes one color at the default value and another otherwise, and changed
			// records the same comparison.
			fragment.currentItem.valueView.setTextColor(k == fragment.currentItem.defaultValue ? -10720897 : -295095);
			fragment.currentItem.changed = k != fragment.currentItem.defaultValue;
			fragment.applySegmentSelection(fragment.currentItem);
			String padText;
			if (k == 1000)
				padText = "-";
			else
				padText = new StringBuilder(String.valueOf(k)).toString();
			fragment.leftPad.setValueText(padText);
			// The overflow value follows the pad value before refresh redraws the bar.
			fragment.seekBar.setOverflowValue(fragment.leftPad.getValue());
			fragment.seekBar.refresh();
			if (k == 1000) {
				fragment.leftPopWin.dismiss();
				fragment.rightPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.anchorLocation, fragment.markDrawable.getIntrinsicWidth(), fragment.markDrawable.getIntrinsicHeight());
				fragment.rightPad.setValueText("-");
				fragment.rightPad.setUnlimited(true);
			}
		}
	}

	final InventoryModifySegmentControlFragment fragment;
}
