/*
 * Flight-level comparison row holding collect date, airline, flight number, equipment, route
 * cities, times, cap, rask, lf, bookings, nonStop, bkdCabins and grpBkd, each a String with a
 * plain getter and setter. DailyFlightCompVo extends it, and this class itself does not implement
 * Serializable.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 
 * 每日航班对比
 */
public class DailyFltCompVo {
	
    // 缓存日期
    private String collectDate;
    
	// 航空公司
	private String airline;

	// 飞机号
	private String fltNbr;

	// 飞机类型
	private String eqt;

	// 起飞城市
	private String deptCity;

	// 到达城市
	private String arrvCity;

	// 计算起飞时间(HHmm)
	private String deptTime;

	// 计较到达时间(HHmm)
	private String arrvTime;

	// 总座位数
	private String cap;

	// 可订座量
	private String rask;

	// 总客座率
	private String lf;

	// 订座总人数
	private String bkd;

	// 是否有经停
	private String nonStop;

	// 航段仓位信息(F,D,G,C,W,Y)
	private String bkdCabins;

	// 团客订座
	private String grpBkd;
	
    public String getCollectDate() {
        return this.collectDate;
    }
    
    public void setCollectDate(String collectDate) {
        this.collectDate = collectDate;
    }

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getFltNbr() {
		return fltNbr;
	}

	public void setFltNbr(String fltNbr) {
		this.fltNbr = fltNbr;
	}

	public String getEqt() {
		return eqt;
	}

	public void setEqt(String eqt) {
		this.eqt = eqt;
	}

	public String getDeptCity() {
		return deptCity;
	}

	public void setDeptCity(String deptCity) {
		this.deptCity = deptCity;
	}

	public String getArrvCity() {
		return arrvCity;
	}

	public void setArrvCity(String arrvCity) {
		this.arrvCity = arrvCity;
	}

	public String getDeptTime() {
		return deptTime;
	}

	/**
	 * Stored exactly as given; the HHmm layout named on the field, such as 0830, is not checked or
	 * parsed here.
	 */
	public void setDeptTime(String deptTime) {
		this.deptTime = deptTime;
	}

	public String getArrvTime() {
		return arrvTime;
	}

	public void setArrvTime(String arrvTime) {
		this.arrvTime = arrvTime;
	}

	/**
	 * cap, bkd and lf are separate strings; lf is stored as given, not computed from bkd over cap.
	 */
	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
	}

	public String getRask() {
		return rask;
	}

	public void setRask(String rask) {
		this.rask = rask;
	}

	public String getLf() {
		return lf;
	}

	public void setLf(String lf) {
		this.lf = lf;
	}

	public String getBkd() {
		return bkd;
	}

	public void setBkd(String bkd) {
		this.bkd = bkd;
	}

	public String getNonStop() {
		return nonStop;
	}

	/**
	 * nonStop is text, not a boolean, and the value is returned exactly as set.
	 */
	public void setNonStop(String nonStop) {
		this.nonStop = nonStop;
	}

	public String getBkdCabins() {
		return bkdCabins;
	}

	/**
	 * bkdCabins holds all cabins in one string, with no splitting into the F, D, G, C, W, Y parts
	 * the field comment lists.
	 */
	public void setBkdCabins(String bkdCabins) {
		this.bkdCabins = bkdCabins;
	}

	public String getGrpBkd() {
		return grpBkd;
	}

	public void setGrpBkd(String grpBkd) {
		this.grpBkd = grpBkd;
	}
}
