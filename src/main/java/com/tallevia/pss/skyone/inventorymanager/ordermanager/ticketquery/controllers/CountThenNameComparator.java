/*
 * Orders map entries that have Integer values and String keys by value, highest first, and breaks
 * ties by key in ascending string order; entries of any other type fail with ClassCastException.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import java.util.Comparator;
import java.util.Map;

final class CountThenNameComparator implements Comparator {

	final IndividualTicketInquirySummaryFragment fragment;

	CountThenNameComparator(IndividualTicketInquirySummaryFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public final int compare(Object obj, Object obj1) {

		Map.Entry entry = (Map.Entry) obj;
		Map.Entry entry1 = (Map.Entry) obj1;

		// Example: (A,3) vs (B,5) gives 5-3=2, so B sorts first; (A,4) vs (B,4) falls to
		// "A".compareTo("B"), so A sorts first.
		return ((Integer) entry1.getValue()).intValue() - ((Integer) entry.getValue()).intValue() == 0 ? ((String) entry
				.getKey()).compareTo((String) entry1.getKey())
				: ((Integer) entry1.getValue()).intValue() - ((Integer) entry.getValue()).intValue();
	}
}
