/*
 * Read-only holder of one ticket's query fields, all kept as plain strings. Dates and statuses
 * therefore arrive unparsed, and any formatting or comparison is left to callers.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model;

/**
 * One ticket of a ticket query result.
 */
public class TicketQueryVo {
	private String ticketNbr;
	private String id;
	private String flightNbr;
	private String date;
	private String cityPair;
	private String status;
	private String name;
	public String getTicketNbr() {
		return ticketNbr;
	}
	public String getId() {
		return id;
	}
	public String getFlightNbr() {
		return flightNbr;
	}
	public String getDate() {
		return date;
	}
	public String getCityPair() {
		return cityPair;
	}
	public String getStatus() {
		return status;
	}
	public String getName() {
		return name;
	}
}
