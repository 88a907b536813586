/*
 * Holds one flight segment as six strings: flight number, cabin class, departure date, both
 * cities, action code and ticket number. It has getters and setters only.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model;

public class SegForm {
	private String flightNbr;
	// 舱位
	private String flightCls;
	// 起飞日期
	private String deptDate;
	/**
	 * The ticket number is kept per segment, so each segment can carry its own value or none.
	 */
	private String tktNbr;
	public String getFlightNbr() {
		return flightNbr;
	}
	public void setFlightNbr(String flightNbr) {
		this.flightNbr = flightNbr;
	}
	public String getFlightCls() {
		return flightCls;
	}
	public void setFlightCls(String flightCls) {
		this.flightCls = flightCls;
	}
	public String getDeptDate() {
		return deptDate;
	}
	public void setDeptDate(String deptDate) {
		this.deptDate = deptDate;
	}

	/**
	 * These fields are declared after earlier accessors; field order in the source has no effect
	 * on behaviour, and each field still starts as null.
	 */
	private String depCity;
	private String arvCity;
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
	public String getActionCode() {
		return actionCode;
	}
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
	private String actionCode;
	public String getTktNbr() {
		return tktNbr;
	}
	public void setTktNbr(String tktNbr) {
		this.tktNbr = tktNbr;
	}
	
}
