/*
 * Fixed Map.Entry whose key is always the literal "Other" and whose value is the count given at
 * construction, boxed on each getValue call.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import java.util.Map;

final class OtherSummaryEntry implements Map.Entry {

	private final int count;
	final IndividualTicketInquirySummaryFragment fragment;

	OtherSummaryEntry(IndividualTicketInquirySummaryFragment fragment, int i) {
		
		this.fragment = fragment;
		count = i;
	}

	@Override
	public final Object getKey() {

		return "Other";
	}

	@Override
	public final Object getValue() {

		return Integer.valueOf(count);
	}

	@Override
	public final Object setValue(Object obj) {

		// Writes are ignored: the count is final and null comes back instead of a previous value.
		return null;
	}
}
