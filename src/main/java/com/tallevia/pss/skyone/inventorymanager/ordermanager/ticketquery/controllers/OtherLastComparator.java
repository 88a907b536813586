/*
 * Sorts map entries so that any entry whose key equals the fragment's airline comes first, and
 * orders the others by Integer value, highest first.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import java.util.Comparator;
import java.util.Map;

final class OtherLastComparator implements Comparator {

	final IndividualTicketInquirySummaryFragment fragment;

	OtherLastComparator(IndividualTicketInquirySummaryFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Map.Entry entry = (Map.Entry) obj;
		Map.Entry entry1 = (Map.Entry) obj1;
		// Example with airline X: (Y,9) vs (X,2) returns 1, so X goes before Y; (Y,9) vs (Z,4)
		// returns 4-9=-5, so Y goes first.
		return fragment.airline.equals(entry1.getKey()) ? 1
				: fragment.airline.equals(entry.getKey()) ? -1 : ((Integer) entry1
						.getValue()).intValue() - ((Integer) entry.getValue()).intValue();
	}
}
