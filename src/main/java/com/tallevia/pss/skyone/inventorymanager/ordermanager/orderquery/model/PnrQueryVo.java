/*
 * One PNR query row of passenger and booking strings plus a total number, with plain getters and
 * setters and no validation. MLResultsVo.cloneMe copies the list but not these objects, so a
 * setter called through a cloned list also changes the original.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model;

public class PnrQueryVo implements Cloneable {

	private String segment;
	private String passengerNbr;
	private String passengerName;
	private String paxNameDuplicate;
	private String pnrNbr;
	private String subClass;
	private String passengerState;
	private String bookSource;
	private String bookDate;
	private String office;
	/**
	 * Starts at -1 rather than 0, so reading it before setTotalNum runs yields -1.
	 */
	private int totalNum = -1;

	public String getSegment() {
		return segment;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public String getPassengerNbr() {
		return passengerNbr;
	}

	public void setPassengerNbr(String passengerNbr) {
		this.passengerNbr = passengerNbr;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPaxNameDuplicate() {
		return paxNameDuplicate;
	}

	public void setPaxNameDuplicate(String paxNameDuplicate) {
		this.paxNameDuplicate = paxNameDuplicate;
	}

	public String getPnrNbr() {
		return pnrNbr;
	}

	public void setPnrNbr(String pnrNbr) {
		this.pnrNbr = pnrNbr;
	}

	public String getSubClass() {
		return subClass;
	}

	public void setSubClass(String subClass) {
		this.subClass = subClass;
	}

	public String getPassengerState() {
		return passengerState;
	}

	public void setPassengerState(String passengerState) {
		this.passengerState = passengerState;
	}

	public String getBookSource() {
		return bookSource;
	}

	public void setBookSource(String bookSource) {
		this.bookSource = bookSource;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public void setOffice(String office) {
		this.office = office;
	}

	public String getOffice() {
		return office;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

}
