/*
 * Receives passenger toggles by flight index, where FlightItemListener passes a null passenger on
 * deselect, and reports or restores selected indexes.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;

import java.util.List;

public interface SelectionCallback {
	
	public abstract void onPassengerToggled(int flightIndex, PassInfo4M passenger, boolean selected);
	
	public abstract void restoreSelection(List<Integer> indexes);
	
	public abstract List<Integer> getSelectedIndexes();
	
}
