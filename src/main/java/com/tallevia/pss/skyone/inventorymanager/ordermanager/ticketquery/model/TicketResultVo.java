package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model;

import java.util.List;

/**
 * 客票查询结果.
 * 
 */
public class TicketResultVo {
	/**
	 * Ticket results; null until set, and the setter keeps the list passed in.
	 */
	private List<TicketQueryVo> ticketVoList;

	/**
	 * @return the ticketVoList
	 */
	public List<TicketQueryVo> getTicketVoList() {
		return ticketVoList;
	}

	/**
	 * @param ticketVoList
	 *            the ticketVoList to set
	 */
	public void setTicketVoList(List<TicketQueryVo> ticketVoList) {
		this.ticketVoList = ticketVoList;
	}
}
