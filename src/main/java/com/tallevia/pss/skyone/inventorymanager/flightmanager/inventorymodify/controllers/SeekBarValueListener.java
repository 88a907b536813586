/*
 * Reacts to a CustomSeekBar on the leg control fragment by moving three number-pad pop-ups with
 * the thumb and recording the chosen maximum as a ParamModification. Each callback first stores
 * the bar on the fragment and recomputes popupLocation, which the later show and updateLocation
 * calls read. onStopTracking builds a modification from the constructor's day change, airport,
 * compartment and capacity. It adds or updates that entry in the fragment's list when the value
 * differs from originalValue, removes it when the value matches, then notifies modifyListener. The
 * fragment's digit10PadEnabled and secondDigitPadEnabled flags decide which pad onValueChanged
 * shows.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.common.views.SeekBarListener;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModification;

final class SeekBarValueListener implements SeekBarListener {
	/**
	 * originalValue must be a decimal integer string, because onStopTracking and onValueChanged
	 * pass it to Integer.parseInt; it is also the label text on the pads.
	 */
	SeekBarValueListener(InventoryModifyLegControlFragment fragment, String originalValue, String dayChange, String airportOrPair, String compartmentOrClasses, String capacity) {
		this.fragment = fragment;
		this.originalValue = originalValue;
		this.dayChange = dayChange;
		this.airportOrPair = airportOrPair;
		this.compartmentOrClasses = compartmentOrClasses;
		this.capacity = capacity;
	}

	@Override
	public final void onPositionChanged(CustomSeekBar seekBar, int progress, int max) {
		fragment.seekBar = seekBar;
		// Must run before showAtLocation so the pop-up opens at the current thumb position.
		InventoryModifyLegControlFragment.updatePopupLocation(fragment, fragment.seekBar);
		fragment.digitPadPopWin.dismiss();
		fragment.digit10Pad.clearNumber();
		// While the thumb moves, the plain digit pad closes and the 10-step pad shows the live
		// progress.
		fragment.digit10Pad.setNumber(new StringBuilder(String.valueOf(fragment.seekBar.getProgress())).toString());
		fragment.digit10PadPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.popupLocation, fragment.thumbWidth, fragment.thumbHeight);
	}

	@Override
	public final void onPositionSettled(CustomSeekBar seekBar, int progress, int max) {
		fragment.seekBar = seekBar;
		InventoryModifyLegControlFragment.updatePopupLocation(fragment, fragment.seekBar);
		fragment.digitPadPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.popupLocation, fragment.thumbWidth, fragment.thumbHeight);
		fragment.digitPad.setValueText(new StringBuilder(String.valueOf(seekBar.getProgress())).toString());
		fragment.digitPad.setLabelText(this.originalValue);
	}

	@Override
	public final void onProgressChanged(CustomSeekBar seekBar, int progress, int max) {
		fragment.digitPadPopWin.dismiss();
		InventoryModifyLegControlFragment.enableDigit10Pad(fragment);
		fragment.seekBar = seekBar;
		InventoryModifyLegControlFragment.updatePopupLocation(fragment, fragment.seekBar);
		fragment.secondDigitPadPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.popupLocation, fragment.thumbWidth, fragment.thumbHeight);
		fragment.secondDigitPad.setLabelText(this.originalValue);
		// Past the maximum, the bar shows its overflow value instead of its progress.
		fragment.secondDigitPad.setValueText(new StringBuilder(String.valueOf(fragment.seekBar.isOverflowing() ? fragment.seekBar.getOverflowValue() : seekBar.getProgress())).toString());
	}

	@Override
	public final void onStartTracking(CustomSeekBar seekBar) {
	}

	@Override
	public final void onStopTracking(CustomSeekBar seekBar, int progress, int max, int oldProgress) {
		// Nothing happens unless an earlier callback has already set seekBar.
		if (fragment.seekBar != null) {
			fragment.seekBar = seekBar;
			InventoryModifyLegControlFragment.updatePopupLocation(fragment, fragment.seekBar);
			InventoryModifyLegControlFragment.enableSecondDigitPad(fragment);
			fragment.digitPadPopWin.dismiss();
			if (fragment.digit10PadEnabled) {
				fragment.secondDigitPadPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.popupLocation, fragment.thumbWidth, fragment.thumbHeight);
				CustomPopWin popWin = fragment.secondDigitPadPopWin;
				int width = fragment.thumbWidth;
				int height = fragment.thumbHeight;
				// Moves the window just shown to the x and y held in popupLocation.
				popWin.updateLocation(fragment.popupLocation[0], fragment.popupLocation[1]);
				fragment.secondDigitPad.setValueText(new StringBuilder(String.valueOf(fragment.seekBar.isOverflowing() ? fragment.seekBar.getOverflowValue() : seekBar.getProgress())).toString());
				fragment.secondDigitPad.setLabelText(this.originalValue);
			}
			InventoryModifyLegControlFragment.enableDigit10Pad(fragment);
			if (fragment.seekBar.isOverflowing()) {
				// Example: overflow value 120 and originalValue "100" give a difference of 20 and
				// a label of seekbarMaxLabel followed by "120(+20)". A value of 80 gives
				// "80(-20)", and 100 gives "100" with no suffix.
				int difference = fragment.seekBar.getOverflowValue() - Integer.parseInt(this.originalValue);
				seekBar.setLabel(new StringBuilder(String.valueOf(fragment.seekbarMaxLabel)).append(fragment.seekBar.getOverflowValue())
						.append(difference == 0 ? "" : difference < 0 ? "(" + difference + ")" : "(+" + difference + ")").toString());
			} else {
				// Without overflow, the overflow value is reset to one above the maximum progress;
				// for a maximum of 150 it becomes 151.
				fragment.seekBar.setOverflowValue(fragment.seekBar.getMaxProgress() + 1);
			}
			// The list is searched with contains and indexOf, so finding an earlier entry depends
			// on ParamModification.equals.
			ParamModification modification = new ParamModification();
			modification.setArea("leg");
			modification.setActionType("max");
			modification.setDayChange(this.dayChange);
			modification.setAirportOrPair(this.airportOrPair);
			modification.setCompartmentOrClasses(this.compartmentOrClasses);
			modification.setCapacity(this.capacity);
			String modValue;
			if (fragment.seekBar.isOverflowing()) {
				modValue = new StringBuilder(String.valueOf(fragment.seekBar.getOverflowValue())).toString();
			} else {
				modValue = new StringBuilder(String.valueOf(fragment.seekBar.getProgress())).toString();
			}
			modification.setModValue(modValue);
			// Plain string comparison: when the value returns to originalValue, any stored entry
			// is removed rather than kept as a no-op.
			if (!modValue.equals(this.originalValue)) {
				if (fragment.paramModifications.contains(modification)) {
					// Updates the stored entry in place, so this path never adds a second equal
					// entry.
					fragment.paramModifications.get(fragment.paramModifications.indexOf(modification)).setModValue(modValue);
				} else {
					fragment.paramModifications.add(modification);
				}
			} else if (fragment.paramModifications.contains(modification)) {
				fragment.paramModifications.remove(modification);
			}
			if (fragment.modifyListener != null) {
				// Fires on every tracking stop, even when the list did not change.
				fragment.modifyListener.onModified();
			}
		}
	}

	@Override
	public final void onValueChanged(CustomSeekBar seekBar, int progress, int max) {
		fragment.seekBar = seekBar;
		InventoryModifyLegControlFragment.updatePopupLocation(fragment, fragment.seekBar);
		// Same label rule as in onStopTracking, but it uses the live progress instead of the
		// overflow value.
		int difference = fragment.seekBar.getProgress() - Integer.parseInt(this.originalValue);
		seekBar.setLabel(new StringBuilder(String.valueOf(fragment.seekbarMaxLabel)).append(fragment.seekBar.getProgress())
				.append(difference == 0 ? "" : difference < 0 ? "(" + difference + ")" : "(+" + difference + ")").toString());
		// Three cases. When the second pad is enabled, it swaps to the digit pad and enables the
		// 10-step pad. When only the 10-step flag is set, it shows the second pad. When neither
		// flag is set, it only moves the 10-step pad's window.
		if (fragment.secondDigitPadEnabled) {
			fragment.secondDigitPadPopWin.dismiss();
			fragment.digitPadPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.popupLocation, fragment.thumbWidth, fragment.thumbHeight);
			fragment.digitPad.setValueText(new StringBuilder(String.valueOf(seekBar.getProgress())).toString());
			fragment.digitPad.setLabelText(this.originalValue);
			CustomPopWin popWin = fragment.digitPadPopWin;
			int width = fragment.thumbWidth;
			int height = fragment.thumbHeight;
			popWin.updateLocation(fragment.popupLocation[0], fragment.popupLocation[1]);
			InventoryModifyLegControlFragment.enableDigit10Pad(fragment);
		} else if ((fragment.digit10PadEnabled) && (!fragment.secondDigitPadEnabled)) {
			fragment.secondDigitPadPopWin.showAtLocation(fragment.seekBar.getWindowToken(), fragment.popupLocation, fragment.thumbWidth, fragment.thumbHeight);
			CustomPopWin popWin = fragment.secondDigitPadPopWin;
			int width = fragment.thumbWidth;
			int height = fragment.thumbHeight;
			popWin.updateLocation(fragment.popupLocation[0], fragment.popupLocation[1]);
		} else if ((!fragment.digit10PadEnabled) && (!fragment.secondDigitPadEnabled)) {
			CustomPopWin popWin = fragment.digit10PadPopWin;
			int width = fragment.thumbWidth;
			int height = fragment.thumbHeight;
			popWin.updateLocation(fragment.popupLocation[0], fragment.popupLocation[1]);
		}
		// When a value change is flagged and the bar is not overflowing, the overflow value
		// returns to the maximum progress plus one.
		if ((!fragment.seekBar.isOverflowing()) && (fragment.seekbarValueChanged))
			fragment.seekBar.setOverflowValue(fragment.seekBar.getMaxProgress() + 1);
	}

	final InventoryModifyLegControlFragment fragment;
	private final String originalValue;
	private final String dayChange;
	private final String airportOrPair;
	private final String compartmentOrClasses;
	private final String capacity;
}
