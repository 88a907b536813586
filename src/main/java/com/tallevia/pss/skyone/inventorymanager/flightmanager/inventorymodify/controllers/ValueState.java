package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

/**
 * attribute for value modify
 * 
 */
final class ValueState {

	/**
	 * set attribute
	 * 
	 * @param enabled
	 * @param value
	 */
	ValueState(boolean enabled, String value) {
		// Pairs a value string with an enabled flag. Neither is checked.
		this.value = value;
		this.enabled = enabled;
	}

	transient String value;
	transient boolean enabled;
}
