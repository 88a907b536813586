/*
 * Plain data holder of text fields and one boolean flag, each with a getter and setter that store
 * and return the value unchanged. The table fields are single strings; no parsing of their
 * contents happens here, so their format is defined wherever they are read. String fields stay
 * null until set.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

public class RORsVo {
	private String classes;
	private String pcfTable;
	private String avsTable;
	/**
	 * Primitive flag, so it reads false until setSingleClass is called.
	 */
	private boolean singleClass;
	private String sellLimitTable;
	private String grpLimitTable;
	private String sellCount;
	private String dayChange;//本地日期往后推
	private String sellDirection;
	private String statusMsgTable;
	private String seatMapTable;
	private String depCity;
	private String compartment;
	
	
	public boolean isSingleClass() {
		return singleClass;
	}
	public void setSingleClass(boolean singleClass) {
		this.singleClass = singleClass;
	}
	public String getClasses() {
		return classes;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
	public String getDepCity() {
		return depCity;
	}
	public void setDepCity(String depCity) {
		this.depCity = depCity;
	}
    
	public String getGrpLimitTable() {
		return grpLimitTable;
	}
	public void setGrpLimitTable(String grpLimitTable) {
		this.grpLimitTable = grpLimitTable;
	}
	public String getSellLimitTable() {
		return sellLimitTable;
	}
	public void setSellLimitTable(String sellLimitTable) {
		this.sellLimitTable = sellLimitTable;
	}
	public String getSellCount() {
		return sellCount;
	}
	public void setSellCount(String sellCount) {
		this.sellCount = sellCount;
	}
	public String getPcfTable() {
		return pcfTable;
	}
	public void setPcfTable(String pcfTable) {
		this.pcfTable = pcfTable;
	}
	public String getAvsTable() {
		return avsTable;
	}
	public void setAvsTable(String avsTable) {
		this.avsTable = avsTable;
	}
	public String getSeatMapTable() {
		return seatMapTable;
	}
	public void setSeatMapTable(String seatMapTable) {
		this.seatMapTable = seatMapTable;
	}
	public String getStatusMsgTable() {
		return statusMsgTable;
	}
	public void setStatusMsgTable(String statusMsgTable) {
		this.statusMsgTable = statusMsgTable;
	}
	public String getDayChange() {
		return dayChange;
	}
	public void setDayChange(String dayChange) {
		this.dayChange = dayChange;
	}
	public String getSellDirection() {
		return sellDirection;
	}
	public void setSellDirection(String sellDirection) {
		this.sellDirection = sellDirection;
	}
	public String getCompartment() {
		return compartment;
	}
	public void setCompartment(String compartment) {
		this.compartment = compartment;
	}
    
	
}
