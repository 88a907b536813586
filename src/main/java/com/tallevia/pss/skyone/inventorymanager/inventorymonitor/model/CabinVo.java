/*
 * Holds one cabin's values as plain strings: type, cabin code, available count, the close flag,
 * booking count and its diff, plus a boolean edit marker; the accessors only assign and return,
 * with no parsing or checks.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 仓位信息（F,C,W,Y等）
 */
public class CabinVo {
	// 舱位类型
	private String cabinType;
	
	// 舱位
	private String cabin;
	
	// 库存量
	private String availableNum;
	
	// 关闭标识，在LF ART 依据上期该字段没变化判断开关舱
	private String isClose;

	// 订座数
	private String bkdNum;
	
	// 较前日变化订座数
	private String diffBkdNum;
	
	// 是否被修改
	private boolean isModify;
	
	public String getCabinType() {
		return cabinType;
	}
	public void setCabinType(String cabinType) {
		this.cabinType = cabinType;
	}
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	public String getAvailableNum() {
		return availableNum;
	}
	public void setAvailableNum(String availableNum) {
		this.availableNum = availableNum;
	}
	public String getIsClose() {
		return isClose;
	}
	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}
	public String getBkdNum() {
		return bkdNum;
	}

	public void setBkdNum(String bkdNum) {
		this.bkdNum = bkdNum;
	}

	public String getDiffBkdNum() {
		return diffBkdNum;
	}

	public void setDiffBkdNum(String diffBkdNum) {
		this.diffBkdNum = diffBkdNum;
	}
	/**
	 * The edit marker starts false; its accessors are isModify and setModify, so bean-style tools
	 * see the property as modify.
	 */
	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
}
