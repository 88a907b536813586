/*
 * Orders series items by their order number, higher first, so that EntrySeries keeps its most
 * recently added item at index 0.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;

import java.util.Comparator;

/**
 * Orders series items by insertion order, descending.
 */
final class EntrySeriesComparator implements Comparator {

	final EntrySeries owner;

	EntrySeriesComparator(EntrySeries series) {
		owner = series;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
        SeriesItem entry1 = (SeriesItem) obj1;
        SeriesItem entry2 = (SeriesItem) obj2;
        int result = 0;
        // Example: items with orders 0, 1 and 2 sort as 2, 1, 0, and equal orders compare as 0.
        if (entry1.getOrder() < entry2.getOrder()) {
            result = 1;
        } else if (entry1.getOrder() > entry2.getOrder()) {
            result = -1;
        }
        return result;
    }
}
