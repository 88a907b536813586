/*
 * One chart point per airline and departure date, carrying cap and bkd as strings. The class only
 * stores them, so a load factor must come from parsing both: for example, 150 over 180 gives about
 * 83 percent.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 
 * 客座率图表数据
 */
public class LfChartVo {
	
    /**
     * 航空公司
     */
    private String airline;
	
    /**
     * 航班日期
     */
	private String deptDate;
	
    /**
     * 总座位数
     */
	private String cap;
	
    /**
     * 订座人数
     */
	private String bkd;

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getDeptDate() {
		return deptDate;
	}

	public void setDeptDate(String deptDate) {
		this.deptDate = deptDate;
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
	}

	public String getBkd() {
		return bkd;
	}

	public void setBkd(String bkd) {
		this.bkd = bkd;
	}
}
