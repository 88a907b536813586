/*
 * Collects the data for one flight query result: scalar values for flight number, aircraft,
 * carrier, dates, income and similar fields, plus four lists of segments, legs, city pairs and
 * result rows. The constructor creates every list empty, and the add methods append to them while
 * skipping nulls. addSeg keeps cityPairList in step with the segments it receives, whereas
 * addSegList copies segments without touching that list. The getters return the live lists, so
 * changes made through them change this object.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

import java.util.ArrayList;
import java.util.List;

public class ROVo {
	
	/**
	 * All scalar values, including incomes and the day count, are held as strings; nothing here
	 * parses or checks them.
	 */
	private String classes;
	private String fltNo;
	private String daysAheadOfDep;
	private String aircraft;
	private String otherAircraft;
	private boolean asr;
	private String carrier;
	private String cityPair;
	private String controlOffice;
	private String seaDate;
	private String type;
	private String browType;
	private String totalIncome;
	private String seatIncome;
	private List<SegVo> segList;
	private List<LegVo> legList;
	private List<String> cityPairList;
	private List<RORsVo> resultList;
	
	public ROVo() {
		cityPairList = new ArrayList<String>();
		resultList = new ArrayList<RORsVo>();
		segList = new ArrayList<SegVo>();
		legList = new ArrayList<LegVo>();
	}

	public void addRORsVo(RORsVo vo){
		if(vo!=null){
			resultList.add(vo);
		}
	}
	
	public void addLegVo(LegVo vo){
		if(vo!=null){
			legList.add(vo);
		}
	}
	
	/**
	 * Takes the whole batch or nothing: only the first element's city pair is checked, and if it
	 * is null or empty none of the segments are copied, even ones with a city pair of their own.
	 * Unlike addSeg, this leaves cityPairList untouched.
	 */
	public void addSegList(List<SegVo> segList){
		if(segList!=null && segList.size()>0){
			String citypair = segList.get(0).getCitypair();
			if(citypair!=null && citypair.length()>0){
				for(int i=0;i<segList.size();i++){
					this.segList.add(segList.get(i));
				}
			}
		}
	}
	
	/**
	 * Appends the segment and records its city pair only when it differs from the last recorded
	 * one, so runs of equal pairs collapse while a pair that returns later is added again;
	 * segments with pairs A, A, B, A leave the list as A, B, A.
	 */
	public void addSeg(SegVo vo){
		if(vo!=null){
			segList.add(vo);
			if(cityPairList.size()<=0){
				cityPairList.add(vo.getCitypair());
			}else if(!vo.getCitypair().equals(cityPairList.get(cityPairList.size()-1))){
				cityPairList.add(vo.getCitypair());
			}
		}
	}
	
	public List<LegVo> getLegList() {
		return legList;
	}

	public List<SegVo> getSegList() {
		return segList;
	}

	public String getFltNo() {
		return fltNo;
	}

	public void setFltNo(String fltNo) {
		this.fltNo = fltNo;
	}

	public String getSeaDate() {
		return seaDate;
	}

	public void setSeaDate(String seaDate) {
		this.seaDate = seaDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getCityPairList() {
		return cityPairList;
	}

	/**
	 * Replaces the list that later addSeg calls compare against and append to.
	 */
	public void setCityPairList(List<String> cityPairList) {
		this.cityPairList = cityPairList;
	}

	public String getDaysAheadOfDep() {
		return daysAheadOfDep;
	}

	public void setDaysAheadOfDep(String daysAheadOfDep) {
		this.daysAheadOfDep = daysAheadOfDep;
	}

	public String getAircraft() {
		return aircraft;
	}

	public void setAircraft(String aircraft) {
		this.aircraft = aircraft;
	}

	public boolean isAsr() {
		return asr;
	}

	public void setAsr(boolean asr) {
		this.asr = asr;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getControlOffice() {
		return controlOffice;
	}

	public void setControlOffice(String controlOffice) {
		this.controlOffice = controlOffice;
	}

	public String getBrowType() {
		return browType;
	}

	public void setBrowType(String browType) {
		this.browType = browType;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getSeatIncome() {
		return seatIncome;
	}

	public void setSeatIncome(String seatIncome) {
		this.seatIncome = seatIncome;
	}

	public List<RORsVo> getResultList() {
		return resultList;
	}

	/**
	 * Replaces the list that later addRORsVo calls append to.
	 */
	public void setResultList(List<RORsVo> resultList) {
		this.resultList = resultList;
	}

	public String getCityPair() {
		return cityPair;
	}

	public void setCityPair(String cityPair) {
		this.cityPair = cityPair;
	}

	public String getOtherAircraft() {
		return otherAircraft;
	}

	public void setOtherAircraft(String otherAircraft) {
		this.otherAircraft = otherAircraft;
	}
}
