package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

/**
 * An OSI remark of a new PNR, for example the contact phone {"CTCM","OSI",phone}.
 */
public class OtherForm {
	private String airline;
	private String rmkType;
	private String text;
	public void setAirline(String airline) {
		this.airline = airline;
	}
	public void setRmkType(String rmkType) {
		this.rmkType = rmkType;
	}
	public void setText(String text) {
		this.text = text;
	}
}
