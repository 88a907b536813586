package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

/**
 * 航变航班航节信息
 */
public class FltLegInfo4M implements Serializable {

	private static final long serialVersionUID = 1L;
	//航节起飞机场
	private String legDeptAirport;
	//航节到达机场
	private String legArrvAirport;
	//起飞时刻
	private String deptTime;
	//到达时刻
	private String arrvTime;
	//机型
	private String eqt;

	public String getLegDeptAirport() {
		return legDeptAirport;
	}
	public void setLegDeptAirport(String legDeptAirport) {
		this.legDeptAirport = legDeptAirport;
	}
	public String getLegArrvAirport() {
		return legArrvAirport;
	}
	public void setLegArrvAirport(String legArrvAirport) {
		this.legArrvAirport = legArrvAirport;
	}
	public String getDeptTime() {
		return deptTime;
	}
	public void setDeptTime(String deptTime) {
		this.deptTime = deptTime;
	}
	public String getArrvTime() {
		return arrvTime;
	}
	public void setArrvTime(String arrvTime) {
		this.arrvTime = arrvTime;
	}
	public String getEqt() {
		return eqt;
	}
	public void setEqt(String eqt) {
		this.eqt = eqt;
	}
}
