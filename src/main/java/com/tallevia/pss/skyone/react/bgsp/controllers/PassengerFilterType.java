/*
 * Enumerates the passenger list filters, each tied to a lowercase string that toString returns and
 * fromValue parses back.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * 乘机人过滤类型
 */
public enum PassengerFilterType {

	ALL("all"),
	
	PROJECT("project"),
	
	PROJECTED("projected");
	
	private String value;
	
	private PassengerFilterType(String value) {
		this.value = value;
	}
	
	public static PassengerFilterType fromValue(String value) {
		// Unknown or null values fall back to ALL, since equals never matches null.
		PassengerFilterType type = ALL;
		PassengerFilterType[] values = PassengerFilterType.values();
		for (PassengerFilterType item : values) {
			if (item.getValue().equals(value)) {
				type = item;
				break;
			}
		}
		return type;
	}

	public final String getValue() {
		return value;
	}
	
	@Override
	public final String toString() {
		return value;
	}
	
}
