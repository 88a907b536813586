/*
 * Holds one named column: a list of labels, empty at first, and one integer per cabin, filled with
 * zeros so that values has exactly cabinCount entries from the start.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import java.util.ArrayList;
import java.util.List;

final class ColumnData {

	transient String name;
	transient List<String> labels;
	transient List<Integer> values;

	ColumnData(String name, int cabinCount) {
		this.name = name;
		this.labels = new ArrayList<String>();
		this.values = new ArrayList<Integer>();

		for (int i = 0; i < cabinCount; i++) {
			values.add(0);
		}
	}
}
