package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

/**
 * Changes reported by the segment control panel.
 */
public interface ControlChangeListener {

	void onSegmentChanged();

	void onSelectionChanged();
}
