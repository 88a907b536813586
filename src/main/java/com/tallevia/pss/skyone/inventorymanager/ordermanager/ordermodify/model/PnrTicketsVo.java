/*
 * Holds a PNR's ticket information: a ticket-number string, a ticketed count and a list of
 * per-ticket entries. Nothing links the three to each other.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

import java.util.ArrayList;
import java.util.List;

public class PnrTicketsVo {
	private String tknos;
	/**
	 * Declared as Integer, so it is null until it is set.
	 */
	private Integer ticketedNum;
	private List<PnrTicket>  ticketlist = new ArrayList<PnrTicket>();
	
	public String getTknos() {
		return tknos;
	}
	public void setTknos(String tknos) {
		this.tknos = tknos;
	}
	public Integer getTicketedNum() {
		return ticketedNum;
	}
	public void setTicketedNum(Integer ticketedNum) {
		this.ticketedNum = ticketedNum;
	}
	public List<PnrTicket> getTicketlist() {
		return ticketlist;
	}
	public void setTicketlist(List<PnrTicket> ticketlist) {
		this.ticketlist = ticketlist;
	}
	
	/**
	 * Despite the set prefix, each call adds a new entry, and repeated calls with the same
	 * arguments produce duplicates.
	 */
	public void setPnrTicket(String indexno,String pax,String citypair,String tkno){
		PnrTicket pnrTicket = new PnrTicket();
		pnrTicket.setIndexno(indexno);
		pnrTicket.setCitypair(citypair);
		pnrTicket.setPax(pax);
		pnrTicket.setTkno(tkno);
		ticketlist.add(pnrTicket);
	}
	
	/**
	 * Non-static, so entries must be created through a container, as setPnrTicket does.
	 */
	public class PnrTicket{
		private String indexno;
		private String pax;
		private String citypair;
		private String tkno;
		
		
		public String getIndexno() {
			return indexno;
		}
		public void setIndexno(String indexno) {
			this.indexno = indexno;
		}
		public String getPax() {
			return pax;
		}
		public void setPax(String pax) {
			this.pax = pax;
		}
		public String getCitypair() {
			return citypair;
		}
		public void setCitypair(String citypair) {
			this.citypair = citypair;
		}
		public String getTkno() {
			return tkno;
		}
		public void setTkno(String tkno) {
			this.tkno = tkno;
		}
		
	}
	
}
