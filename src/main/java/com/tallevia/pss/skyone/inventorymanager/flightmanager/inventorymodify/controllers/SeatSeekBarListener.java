/*
 * Handles the seek bar events of one segment row and keeps the shared popups of
 * InventoryModifySegmentControlFragment in step with it. Each callback first records this bar and
 * row as the fragment's seekBar and currentItem and, in most cases, moves the anchor, so the
 * popups and pads act on the row being touched. Value text uses "#" for 0 and "-" for the
 * unlimited value, which maps to 1000 where a number is needed. The left popup shows ordinary
 * values, while the right popup shows "-" values and the value during dragging. The digit pad
 * opens when the bar is tapped.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.common.views.SeekBarListener;

final class SeatSeekBarListener implements SeekBarListener {
	final SegmentControlPage builder;

	private final SegmentItemHolder item;
	/**
	 * Largest ordinary value. In onStartTracking, progress above it counts as overflow.
	 */
	private final int maxValue;
	/**
	 * Label shown on the left and right pads.
	 */
	private final String key;

	SeatSeekBarListener(SegmentControlPage builder, SegmentItemHolder item, String key, int max) {
		this.builder = builder;
		this.item = item;
		this.key = key;
		maxValue = max;
	}

	@Override
	public void onPositionChanged(CustomSeekBar seekBar, int parentIndex, int index) {
		// Tap on the bar: closes the value popups and opens the digit pad unless it is already
		// open.
		this.builder.fragment.seekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.updateAnchorLocation(this.builder.fragment.seekBar, parentIndex, index);

		if (this.builder.fragment.leftPopWin.isShowing()) {
			this.builder.fragment.leftPopWin.dismiss();
		}
		if (this.builder.fragment.rightPopWin.isShowing()) {
			this.builder.fragment.rightPopWin.dismiss();
		}
		if (!this.builder.fragment.digitPopWin.isShowing()) {
			this.builder.fragment.digitPopWin.setPosition(101);
			this.builder.fragment.digitPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
					this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
					this.builder.fragment.markDrawable.getIntrinsicHeight());
			// The row's shown text is converted for the pad and back. "-" becomes 1000 and shows
			// as "-", "#" becomes 0 and shows as "#", and "25" stays 25. Any other non-numeric
			// text makes Integer.valueOf throw NumberFormatException.
			final int value = this.builder.fragment.currentItem.valueView.getText().toString().equals("-") ? 1000
					: this.builder.fragment.currentItem.valueView.getText().toString().equals("#") ? 0
							: Integer.valueOf(this.builder.fragment.currentItem.valueView.getText().toString());
			this.builder.fragment.digitPad.setDisplayText(value == 1000 ? "-"
					: value == 0 ? "#" : String.valueOf(value));
		}
		// Set on every call, even when the digit pad was already showing.
		this.builder.fragment.digitPad.setOkListener(this.builder.fragment);

	}

	@Override
	public void onValueChanged(CustomSeekBar seekBar, int parentIndex, int index) {
		// Marks a drag in progress until onStopTracking clears it.
		this.builder.fragment.dragging = true;
		this.builder.fragment.seekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.updateAnchorLocation(this.builder.fragment.seekBar, parentIndex, index);

		// First change after a mode-1 stop: the row drops its pending and flagged state, and the
		// bar's overflow value goes back to one above the row's maximum (51 for a maximum of 50).
		if (this.builder.fragment.currentItem.pending) {
			this.builder.fragment.currentItem.pending = false;
			this.builder.fragment.currentItem.flagged = false;
			this.builder.fragment.seekBar.setOverflowValue(this.builder.fragment.currentItem.maxValue + 1);
		}

		if (this.builder.fragment.leftPopWin.isShowing()) {
			// While an overflow value is selected, the left popup stays open and is moved with the
			// anchor instead.
			if (!this.builder.fragment.overflowSelected) {
				this.builder.fragment.leftPopWin.dismiss();
			}
		}
		if (this.builder.fragment.digitPopWin.isShowing()) {
			this.builder.fragment.digitPopWin.dismiss();
		}

		if (this.builder.fragment.overflowSelected) {
			CustomPopWin win = this.builder.fragment.leftPopWin;
			this.builder.fragment.markDrawable.getIntrinsicWidth();
			this.builder.fragment.markDrawable.getIntrinsicHeight();
			// Popups sit ARROW_TOP_PADDING above the anchor point.
			win.updateLocation(
					this.builder.fragment.anchorX,
					this.builder.fragment.anchorY - InventoryModifySegmentControlFragment.ARROW_TOP_PADDING);
		} else {
			if (!this.builder.fragment.rightPopWin.isShowing()) {
				this.builder.fragment.rightPopWin.setFocusable(false);

				this.builder.fragment.rightPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
						this.builder.fragment.markDrawable.getIntrinsicHeight());
			}

			// Same mapping as the digit pad: "#" is 0, "-" is 1000, and any other text must parse
			// as an integer.
			final int value = "#".equals(item.valueText) ? 0 : "-".equals(item.valueText) ? 1000
					: Integer.valueOf(item.valueText);
			// The text is reset only when the pad disagrees, so an unchanged value is not
			// rewritten on every move.
			if (this.builder.fragment.rightPad.getValue() != value) {
				this.builder.fragment.rightPad.setValueText(item.valueText);
			}
			// The unlimited flag follows the text on every change.
			if ("-".equals(item.valueText)) {
				this.builder.fragment.rightPad.setUnlimited(true);
			} else {
				this.builder.fragment.rightPad.setUnlimited(false);
			}
			this.builder.fragment.rightPad.setLabelText(key);

			CustomPopWin win = this.builder.fragment.rightPopWin;
			this.builder.fragment.markDrawable.getIntrinsicWidth();
			this.builder.fragment.markDrawable.getIntrinsicHeight();
			win.updateLocation(
					this.builder.fragment.anchorX,
					this.builder.fragment.anchorY - InventoryModifySegmentControlFragment.ARROW_TOP_PADDING);
		}
	}

	@Override
	public void onProgressChanged(CustomSeekBar seekBar, int parentIndex, int index) {
		this.builder.fragment.seekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.updateAnchorLocation(this.builder.fragment.seekBar, parentIndex, index);

		// The row's value picks the popup: "-" shows the right pad in unlimited mode, and any
		// other value shows the left pad.
		if (this.builder.fragment.rightPopWin.isShowing()) {
			this.builder.fragment.rightPopWin.dismiss();
		}

		if (this.builder.fragment.digitPopWin.isShowing()) {
			this.builder.fragment.digitPopWin.dismiss();
		}

		if ("-".equals(item.valueText)) {
			if (!this.builder.fragment.rightPopWin.isShowing()) {
				if ("-".equals(item.valueText)) {
					this.builder.fragment.rightPad.setUnlimited(true);
				} else {
					this.builder.fragment.rightPad.setUnlimited(false);
				}
				this.builder.fragment.rightPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
						this.builder.fragment.markDrawable.getIntrinsicHeight());
				// The right pad's contents are set only when its popup is first shown, while the
				// left pad is updated on every call.
				this.builder.fragment.rightPad.setValueText(item.valueText);
				this.builder.fragment.rightPad.setLabelText(key);
			}
		} else {
			if (!this.builder.fragment.leftPopWin.isShowing()) {
				this.builder.fragment.leftPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
						this.builder.fragment.markDrawable.getIntrinsicHeight());
			}
			this.builder.fragment.leftPad.setValueText(item.valueText);
			this.builder.fragment.leftPad.setLabelText(key);
		}
	}

	@Override
	public void onStartTracking(CustomSeekBar seekBar) {
		this.builder.fragment.seekBar = seekBar;
		this.builder.fragment.currentItem = item;
		// Progress becomes display text. 0 gives "#". Above maxValue, it gives maxValue + 1 when
		// overflow is selected, "-" when the row is flagged, and the raw progress otherwise. With
		// maxValue 50 and progress 51, overflow selected gives "51" and a flagged row gives "-".
		final int progress = item.seekBar.getProgress();
		final String newValue = progress == 0 ? "#" : progress > maxValue ?
				this.builder.fragment.overflowSelected ? String.valueOf(maxValue + 1) :
					item.flagged ? "-" : String.valueOf(progress)
					: String.valueOf(progress);
		item.valueView.setText(newValue);
		item.valueText = newValue;
		// The colour and the changed flag both compare progress with the row's default, so moving
		// back to the default clears the change mark.
		item.valueView.setTextColor(progress == item.defaultValue ? -10720897 : -295095);
		item.changed = progress != item.defaultValue;
		this.builder.fragment.applySegmentSelection(item);
	}

	@Override
	public void onStopTracking(CustomSeekBar seekBar, int mode, int parentIndex, int index) {
		this.builder.fragment.dragging = false;
		// Overflow is switched off at the end of every drag.
		seekBar.setAllowOverflow(false);
		this.builder.fragment.seekBar = seekBar;
		this.builder.fragment.currentItem = item;
		this.builder.fragment.updateAnchorLocation(this.builder.fragment.seekBar, parentIndex, index);
		// Mode 1 marks the row pending, and the next onValueChanged clears it.
		if (1 == mode) {
			this.builder.fragment.currentItem.pending = true;
		}

		// Overflow selection ends with the drag. The right popup regains focus before it closes.
		this.builder.fragment.overflowSelected = false;
		if (this.builder.fragment.rightPopWin.isShowing()) {
			this.builder.fragment.rightPopWin.setFocusable(true);
			this.builder.fragment.rightPopWin.dismiss();
		}

		if (this.builder.fragment.digitPopWin.isShowing()) {
			this.builder.fragment.digitPopWin.dismiss();
		}
		// Same popup choice as onProgressChanged, made on the final value.
		if ("-".equals(item.valueText)) {
			if (!this.builder.fragment.rightPopWin.isShowing()) {
				if ("-".equals(item.valueText)) {
					this.builder.fragment.rightPad.setUnlimited(true);
				} else {
					this.builder.fragment.rightPad.setUnlimited(false);
				}
				this.builder.fragment.rightPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
						this.builder.fragment.markDrawable.getIntrinsicHeight());
				this.builder.fragment.rightPad.setValueText(item.valueText);
				this.builder.fragment.rightPad.setLabelText(key);
			}
		} else {
			if (!this.builder.fragment.leftPopWin.isShowing()) {
				this.builder.fragment.leftPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
						this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
						this.builder.fragment.markDrawable.getIntrinsicHeight());
			}
			this.builder.fragment.leftPad.setValueText(item.valueText);
			this.builder.fragment.leftPad.setLabelText(key);
		}
	}

	@Override
	public void onPositionSettled(CustomSeekBar seekBar, int parentIndex, int index) {
		this.builder.fragment.seekBar = seekBar;
		this.builder.fragment.updateAnchorLocation(this.builder.fragment.seekBar, parentIndex, index);

		// Shown without checking whether it is already showing, and without updating currentItem.
		this.builder.fragment.rightPopWin.showAtLocation(this.builder.fragment.seekBar.getWindowToken(),
				this.builder.fragment.anchorLocation, this.builder.fragment.markDrawable.getIntrinsicWidth(),
				this.builder.fragment.markDrawable.getIntrinsicHeight());

		this.builder.fragment.rightPad.setValueText(item.valueText);
		this.builder.fragment.rightPad.setLabelText(key);
	}
}
