package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.common.views.SeekBarListener;

/**
 * Seek bar listener for one segment item; most callbacks first record the bar and the item as the
 * fragment's current ones before moving pop-ups.
 */
final class SeatSeekBarListener implements SeekBarListener {
	final SegmentControlBuilder builder;

	private final SegmentItemHolder item;
	private final int maxValue;
	private final String key;

	SeatSeekBarListener(SegmentControlBuilder builder, SegmentItemHolder item, String key, int max) {
		this.builder = builder;
		this.item = item;
		this.key = key;
		maxValue = max;
	}

	@Override
	public void onPositionChanged(CustomSeekBar seekBar, int parentIndex, int index) {
		this.builder.fragment.currentSeekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.resetTips(this.builder.fragment.currentSeekBar, parentIndex, index);

		if (this.builder.fragment.digitPopWin.isShowing()) {
			this.builder.fragment.digitPopWin.dismiss();
		}
		if (this.builder.fragment.digit10PopWin.isShowing()) {
			this.builder.fragment.digit10PopWin.dismiss();
		}
		// The drop pop-up opens only if it is not already showing, and the digit pop-ups are
		// closed first so only one is visible.
		if (!this.builder.fragment.dropPopWin.isShowing()) {
			this.builder.fragment.dropPopWin.setPosition(101);
			this.builder.fragment.dropPopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
					this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
					this.builder.fragment.arrowDrawable.getIntrinsicHeight());
			this.builder.fragment.pickerHelper.hide();
			// Displayed text maps to a picker value: "-" becomes 1000, "#" becomes 0, and other
			// text must be numeric. The value is then mapped back the same way, so "25" stays
			// "25".
			final int value = this.builder.fragment.currentItem.valueView.getText().toString().equals("-") ? 1000
					: this.builder.fragment.currentItem.valueView.getText().toString().equals("#") ? 0
							: Integer.valueOf(this.builder.fragment.currentItem.valueView.getText().toString());
			this.builder.fragment.pickerHelper.setValue(value == 1000 ? "-"
					: value == 0 ? "#" : String.valueOf(value));
		}
		this.builder.fragment.pickerHelper.setTarget(this.builder.fragment);

	}

	@Override
	public void onValueChanged(CustomSeekBar seekBar, int parentIndex, int index) {
		this.builder.fragment.dragging = true;
		this.builder.fragment.currentSeekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.resetTips(this.builder.fragment.currentSeekBar, parentIndex, index);

		// A drag after tracking stopped in mode 1 clears pending and flagged and resets the
		// overflow value to one above maxValue, for example 51 when maxValue is 50.
		if (this.builder.fragment.currentItem.pending) {
			this.builder.fragment.currentItem.pending = false;
			this.builder.fragment.currentItem.flagged = false;
			this.builder.fragment.currentSeekBar.setOverflowValue(this.builder.fragment.currentItem.maxValue + 1);
		}

		if (this.builder.fragment.digitPopWin.isShowing()) {
			if (!this.builder.fragment.overflowSelected) {
				this.builder.fragment.digitPopWin.dismiss();
			}
		}
		if (this.builder.fragment.dropPopWin.isShowing()) {
			this.builder.fragment.dropPopWin.dismiss();
		}

		// While overflow is selected, the digit pop-up stays open and only moves; otherwise the
		// number pad pop-up is shown and kept non-focusable during the drag.
		if (this.builder.fragment.overflowSelected) {
			CustomPopWin win = this.builder.fragment.digitPopWin;
			this.builder.fragment.arrowDrawable.getIntrinsicWidth();
			this.builder.fragment.arrowDrawable.getIntrinsicHeight();
			win.updateLocation(
					this.builder.fragment.popupX,
					this.builder.fragment.popupY - InventoryModifySegmentControlFragment.popWinGap);
		} else {
			if (!this.builder.fragment.digit10PopWin.isShowing()) {
				this.builder.fragment.numberPad.setEditing(false);
				this.builder.fragment.digit10PopWin.setFocusable(false);

				this.builder.fragment.digit10PopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
						this.builder.fragment.arrowDrawable.getIntrinsicHeight());
			}

			final int value = "#".equals(item.valueText) ? 0 : "-".equals(item.valueText) ? 1000
					: Integer.valueOf(item.valueText);
			// The pad is updated only when its value differs, using the same mapping of "#" to 0
			// and "-" to 1000.
			if (this.builder.fragment.numberPad.getValue() != value) {
				this.builder.fragment.numberPad.setValue(item.valueText);
			}
			if ("-".equals(item.valueText)) {
				this.builder.fragment.numberPad.setUnlimited(true);
			} else {
				this.builder.fragment.numberPad.setUnlimited(false);
			}
			this.builder.fragment.numberPad.setKey(key);

			CustomPopWin win = this.builder.fragment.digit10PopWin;
			this.builder.fragment.arrowDrawable.getIntrinsicWidth();
			this.builder.fragment.arrowDrawable.getIntrinsicHeight();
			win.updateLocation(
					this.builder.fragment.popupX,
					this.builder.fragment.popupY - InventoryModifySegmentControlFragment.popWinGap);
		}
	}

	@Override
	public void onProgressChanged(CustomSeekBar seekBar, int parentIndex, int index) {
		this.builder.fragment.currentSeekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.resetTips(this.builder.fragment.currentSeekBar, parentIndex, index);

		if (this.builder.fragment.digit10PopWin.isShowing()) {
			this.builder.fragment.digit10PopWin.dismiss();
		}

		if (this.builder.fragment.dropPopWin.isShowing()) {
			this.builder.fragment.dropPopWin.dismiss();
		}

		// A value of "-" opens the number pad in unlimited mode; any other value uses the label
		// pad.
		if ("-".equals(item.valueText)) {
			if (!this.builder.fragment.digit10PopWin.isShowing()) {
				if ("-".equals(item.valueText)) {
					this.builder.fragment.numberPad.setUnlimited(true);
				} else {
					this.builder.fragment.numberPad.setUnlimited(false);
				}
				this.builder.fragment.digit10PopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
						this.builder.fragment.arrowDrawable.getIntrinsicHeight());
				this.builder.fragment.numberPad.setValue(item.valueText);
				this.builder.fragment.numberPad.setKey(key);
			}
		} else {
			if (!this.builder.fragment.digitPopWin.isShowing()) {
				this.builder.fragment.digitPopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
						this.builder.fragment.arrowDrawable.getIntrinsicHeight());
			}
			this.builder.fragment.labelPad.setValue(item.valueText);
			this.builder.fragment.labelPad.setKey(key);
		}
	}

	@Override
	public void onStartTracking(CustomSeekBar seekBar) {
		this.builder.fragment.currentSeekBar = seekBar;
		this.builder.fragment.currentItem = item;
		final int progress = item.seekBar.getProgress();
		// Progress 0 shows "#". Above maxValue, it shows maxValue+1 if overflow is selected, "-"
		// if the item is flagged, or else the raw progress. With maxValue 50 and progress 52,
		// these give "51", "-" or "52".
		final String newValue = progress == 0 ? "#" : progress > maxValue ?
				this.builder.fragment.overflowSelected ? String.valueOf(maxValue + 1) :
					item.flagged ? "-" : String.valueOf(progress)
					: String.valueOf(progress);
		item.valueView.setText(newValue);
		item.valueText = newValue;
		// Both the colour and the changed flag depend on whether progress equals the item's
		// default.
		item.valueView.setTextColor(progress == item.defaultValue ? -10720897 : -295095);
		item.changed = progress != item.defaultValue;
		this.builder.fragment.refreshSummary(item);
	}

	@Override
	public void onStopTracking(CustomSeekBar seekBar, int mode, int parentIndex, int index) {
		this.builder.fragment.dragging = false;
		// Ends the drag: dragging is cleared and overflow is disallowed again.
		seekBar.setAllowOverflow(false);
		this.builder.fragment.currentSeekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.resetTips(this.builder.fragment.currentSeekBar, parentIndex, index);
		// Mode 1 marks the item pending until the next value change clears it.
		if (1 == mode) {
			this.builder.fragment.currentItem.pending = true;
		}

		this.builder.fragment.overflowSelected = false;
		// Focus is restored before dismissing, because onValueChanged made this pop-up
		// non-focusable.
		if (this.builder.fragment.digit10PopWin.isShowing()) {
			this.builder.fragment.digit10PopWin.setFocusable(true);
			this.builder.fragment.digit10PopWin.dismiss();
		}

		if (this.builder.fragment.dropPopWin.isShowing()) {
			this.builder.fragment.dropPopWin.dismiss();
		}
		if ("-".equals(item.valueText)) {
			if (!this.builder.fragment.digit10PopWin.isShowing()) {
				if ("-".equals(item.valueText)) {
					this.builder.fragment.numberPad.setUnlimited(true);
				} else {
					this.builder.fragment.numberPad.setUnlimited(false);
				}
				this.builder.fragment.digit10PopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
						this.builder.fragment.arrowDrawable.getIntrinsicHeight());
				this.builder.fragment.numberPad.setValue(item.valueText);
				this.builder.fragment.numberPad.setKey(key);
			}
		} else {
			if (!this.builder.fragment.digitPopWin.isShowing()) {
				this.builder.fragment.digitPopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
						this.builder.fragment.arrowDrawable.getIntrinsicHeight());
			}
			this.builder.fragment.labelPad.setValue(item.valueText);
			this.builder.fragment.labelPad.setKey(key);
		}
	}

	@Override
	public void onPositionSettled(CustomSeekBar seekBar, int parentIndex, int index) {
		this.builder.fragment.currentSeekBar = seekBar;
		this.builder.fragment.resetTips(this.builder.fragment.currentSeekBar, parentIndex, index);

		// Shows the number pad pop-up unconditionally; currentItem is not updated here.
		this.builder.fragment.digit10PopWin.showAtLocation(this.builder.fragment.currentSeekBar.getWindowToken(),
				this.builder.fragment.anchorLocation, this.builder.fragment.arrowDrawable.getIntrinsicWidth(),
				this.builder.fragment.arrowDrawable.getIntrinsicHeight());

		this.builder.fragment.numberPad.setValue(item.valueText);
		this.builder.fragment.numberPad.setKey(key);
	}
}
