/*
 * Holds one flight number and departure date with its list of FFVo rows; getFfList returns the
 * stored list itself, not a copy.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model;

import java.util.List;

public class FFResultVo {
	
	private String fltNbr;
	private String deptDate;
	private List<FFVo> ffList;
	
	public String getFltNbr() {
		return fltNbr;
	}
	public void setFltNbr(String fltNbr) {
		this.fltNbr = fltNbr;
	}
	public String getDeptDate() {
		return deptDate;
	}
	public void setDeptDate(String deptDate) {
		this.deptDate = deptDate;
	}
	public List<FFVo> getFfList() {
		return ffList;
	}
	public void setFfList(List<FFVo> ffList) {
		this.ffList = ffList;
	}
	
}
