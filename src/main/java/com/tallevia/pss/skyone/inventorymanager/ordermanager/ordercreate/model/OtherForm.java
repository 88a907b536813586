package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

/**
 * An OSI remark of a new PNR, for example the contact phone {"CTCM","OSI",phone}.
 */
public class OtherForm {
	private String airline;
	private String rmkType;
	private String text;
	public String getAirline() {
		return airline;
	}
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public String getRmkType() {
		return rmkType;
	}
	public void setRmkType(String rmkType) {
		this.rmkType = rmkType;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
