/*
 * Pie data set that gets the maximum and minimum item values by sorting a copy of the items by
 * value, largest first. Its total sums only the entries that are shown.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PieChartData extends ChartData<PieEntry> {

	@SuppressWarnings("rawtypes")
	private Comparator comparator = new PieEntryComparator(this);
	private float offset = 2;
	
	@SuppressWarnings("unchecked")
	public PieChartData(final List<PieEntry> items) {
		super(items);
	}

	/**
	 * get max value
	 * 
	 * @return max value
	 */
	public final float getMax() {
		this.sortItems();
		// The items are re-sorted on every call, and the first element is the largest. Empty data
		// throws IndexOutOfBoundsException.
		return this.sortedItems.get(0).getValue();
	}

	/**
	 * get min value
	 * 
	 * @return min value
	 */
	public final float getMin() {
		this.sortItems();
		return this.sortedItems.get(this.sortedItems.size() - 1).getValue();
	}

	public final float getTotal() {
		// Recomputed from scratch on every call, so a setShown change takes effect in the next
		// total.
		total = 0;

		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				PieEntry entry = items.get(i);
				if (entry.isShown()) { // 只统计显示的数据
					total += entry.getValue();
				}
			}
		}

		return this.total;
	}
	
	  @SuppressWarnings("unchecked")
	private void sortItems() {
		// Collections.copy overwrites sortedItems in place. This requires items to be no longer
		// than the copy that copyItems made at construction.
		Collections.copy(this.sortedItems, this.items);
	    Collections.sort(this.sortedItems, this.comparator);
	  }
	    
}
