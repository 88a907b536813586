/*
 * One-method listener interface whose implementers receive a TicketResultVo through onResult.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketResultVo;

public interface TicketResultListener {
	
	public abstract void onResult(TicketResultVo ticketresultvo);
}
