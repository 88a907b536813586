/*
 * Orders pie entries by value, largest first, for PieChartData's max and min lookups.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

import java.util.Comparator;

final class PieEntryComparator implements Comparator {
	final PieChartData owner;

	PieEntryComparator(PieChartData chartData)
	{
		owner = chartData;
	}

	/**
	 * descending order
	 */
	@Override
	public final int compare(Object obj1, Object obj2)
	{
        PieEntry entry1 = (PieEntry) obj1;
        PieEntry entry2 = (PieEntry) obj2;
        int result = 0;
        // Returning 1 when the first value is smaller places it later. Equal values, and NaN
        // against anything, compare as 0.
        if (entry1.getValue() < entry2.getValue()) {
            result = 1;
        } else if (entry1.getValue() > entry2.getValue()) {
            result = -1;
        }
        return result;
    }
}
