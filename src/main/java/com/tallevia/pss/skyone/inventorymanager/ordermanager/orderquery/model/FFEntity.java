/*
 * Mutable bean of flight frequency strings with no validation; every field is null until its
 * setter runs. The FFVo constructor that takes an FFEntity reads city, both dates, aircraft,
 * offcie and both day descriptions. It reformats the dates and trims the day descriptions, so
 * depDayCh and arrDayCh must be set before that conversion.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model;

/**
 * Flight Frequency Entity 航班频率实体类<br>
 * 
 * 
 */
public class FFEntity {

	/**
	 * fltNo and configuration are kept here but are not copied by that FFVo constructor.
	 */
	private String fltNo; // 航班号
	private String depDate; // 起飞时间
	private String arriveDate; // 到达时间
	private String city; // 城市
	private String aircraft; // 机型
	private String offcie; // 机号
	private String configuration; // 布局配置
	private String depDayCh; // 起飞星期描述
	private String arrDayCh; // 到达星期描述

	public String getFltNo() {
		return fltNo;
	}

	public void setFltNo(String fltNo) {
		this.fltNo = fltNo;
	}

	public String getDepDate() {
		return depDate;
	}

	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAircraft() {
		return aircraft;
	}

	public void setAircraft(String aircraft) {
		this.aircraft = aircraft;
	}

	public String getOffcie() {
		return offcie;
	}

	public void setOffcie(String offcie) {
		this.offcie = offcie;
	}

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public String getDepDayCh() {
		return depDayCh;
	}

	public void setDepDayCh(String depDayCh) {
		this.depDayCh = depDayCh;
	}

	public String getArrDayCh() {
		return arrDayCh;
	}

	public void setArrDayCh(String arrDayCh) {
		this.arrDayCh = arrDayCh;
	}

}
