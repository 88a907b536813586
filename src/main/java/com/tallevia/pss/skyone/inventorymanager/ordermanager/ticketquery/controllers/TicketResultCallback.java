/*
 * One-method callback through which the implementer is handed a TicketResultVo via onResultLoaded.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketResultVo;

public interface TicketResultCallback {
	
	void onResultLoaded(TicketResultVo t);
}
