/*
 * Carries one passenger's data as ten plain strings with getters and setters and no validation.
 * Dates, types and ages stay in whatever text format the caller supplies.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

public class PassengerForm {
	/**
	 * The PNR number and airline code are stored on each passenger. Nothing here ties them to the
	 * PNR number held by a NewPnrForm.
	 */
	private String pnrNo;
	private String airLineCode;
	private String paxName;
	private String id;
	private String ffpNo;
	private String paxType;
	private String paperType;
	/**
	 * Age and the baby date are Strings, so no range or date check happens here. Any conversion to
	 * numbers or dates is left to the code that reads them.
	 */
	private String umAge;
	private String babyName;
	private String babyDate;
	public String getPnrNo() {
		return pnrNo;
	}
	public void setPnrNo(String pnrNo) {
		this.pnrNo = pnrNo;
	}
	public String getAirLineCode() {
		return airLineCode;
	}
	public void setAirLineCode(String airLineCode) {
		this.airLineCode = airLineCode;
	}
	public String getPaxName() {
		return paxName;
	}
	public void setPaxName(String paxName) {
		this.paxName = paxName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFfpNo() {
		return ffpNo;
	}
	public void setFfpNo(String ffpNo) {
		this.ffpNo = ffpNo;
	}
	public String getPaxType() {
		return paxType;
	}
	public void setPaxType(String paxType) {
		this.paxType = paxType;
	}
	public String getUmAge() {
		return umAge;
	}
	public void setUmAge(String umAge) {
		this.umAge = umAge;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	public String getBabyDate() {
		return babyDate;
	}
	public void setBabyDate(String babyDate) {
		this.babyDate = babyDate;
	}
	public String getPaperType() {
		return paperType;
	}
	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}
	
	
}
