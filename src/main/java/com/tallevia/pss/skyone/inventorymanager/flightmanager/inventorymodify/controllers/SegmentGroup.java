package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

/**
 * A navigation entry that starts enabled. Nothing here changes its label or flag afterwards.
 */
public final class SegmentGroup {

	/**
	 * set the segmentGroup name
	 */
	public SegmentGroup(String groupLabel) {
		label = groupLabel;
		enabled = true;
	}

	/**
	 * return navigate label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * return navigation enable
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	private boolean enabled;
	private String label;
}
