/*
 * Wraps a list of airline strings, and the getter returns the held reference itself.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 关注航空公司
 */
public class AttentAirline {

	private List<String> airlines;

	public List<String> getAirlines() {
		return airlines;
	}
}
