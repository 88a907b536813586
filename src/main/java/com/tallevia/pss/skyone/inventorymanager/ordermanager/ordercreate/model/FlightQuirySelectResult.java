/*
 * Holds one chosen flight as five strings: departure city, arrival city, flight number, departure
 * date and cabin. It implements Serializable, and every field is a String, so instances can be
 * written to and read from Java object streams.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

import java.io.Serializable;

public class FlightQuirySelectResult implements Serializable{

	/**
	 * Fixed stream version id. Changing it makes instances serialized with the old value fail to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = -4149296974197286381L;
	private String depCity;
	private String arvCity;
	private String fltNumber;
	private String depDate;
	private String cabin;
	/**
	 * This is the only constructor, so callers must supply all five values at once. The setters
	 * can replace any of them later, and null arguments are stored as given.
	 */
	public FlightQuirySelectResult(String depCity, String arvCity,
			String fltNumber, String depDate, String cabin) {
		this.depCity = depCity;
		this.arvCity = arvCity;
		this.fltNumber = fltNumber;
		this.depDate = depDate;
		this.cabin = cabin;
	}
	public String getDepCity() {
		return depCity;
	}
	public void setDepCity(String depCity) {
		this.depCity = depCity;
	}
	public String getArvCity() {
		return arvCity;
	}
	public void setArvCity(String arvCity) {
		this.arvCity = arvCity;
	}
	public String getFltNumber() {
		return fltNumber;
	}
	public void setFltNumber(String fltNumber) {
		this.fltNumber = fltNumber;
	}
	public String getDepDate() {
		return depDate;
	}
	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	
	
}
