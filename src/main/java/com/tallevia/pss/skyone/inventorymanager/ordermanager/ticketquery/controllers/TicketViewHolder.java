package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views; the adapter keeps one in each row's tag.
 */
final class TicketViewHolder {

	ImageView selectedFlagView;
	/** segment view */
	TextView segmentView;
	/** date view */
	TextView dateView;
	/** flight number view */
	TextView flightNumberView;
	/** index info view */
	TextView indexInfoView;
	/** status view */
	TextView statusView;
	/** ticket number view */
	TextView ticketNumberView;

	private TicketViewHolder() {
	}

	TicketViewHolder(byte byte0) {

		this();
	}
}
