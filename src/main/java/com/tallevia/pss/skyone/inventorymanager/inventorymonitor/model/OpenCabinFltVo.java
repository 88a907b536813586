/*
 * Carries string figures, a group string, six lists of CabinVo, row-span settings and a filter
 * list on top of the fields inherited from OpenCabinEntity. The constructor gives every CabinVo
 * list an empty ArrayList so callers can add to them at once, while filters starts out null. Every
 * other member is a plain getter/setter pair that does no checks.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 开放舱位详细信息
 */
public class OpenCabinFltVo extends OpenCabinEntity {
	private String bkd;
	private String deptWeek;// 航班周期
	private String rask;
	private String lf;
	/**
	 * The five per-letter lists plus groupCabinList are each non-null after construction, but a
	 * setter can later replace any of them with another reference, including null.
	 */
	private List<CabinVo> cabinPList;
	private List<CabinVo> cabinFList;
	private List<CabinVo> cabinCList;
	private List<CabinVo> cabinWList;
	private List<CabinVo> cabinYList;
	private String group;
	private List<CabinVo> groupCabinList;
	
	/**
	 * The accessors are named getIsRowSpan/setIsRowSpan rather than isRowSpan, so bean-style
	 * mappers see a property called isRowSpan; it defaults to false.
	 */
	private boolean isRowSpan;
	/**
	 * Defaults to 0; nothing here ties it to isRowSpan, so callers must set the two together.
	 */
	private int rowSpanNum;
	/**
	 * Unlike the cabin lists, this one is not created in the constructor and stays null until
	 * setFilters is called.
	 */
	private List<String> filters;
	
	/**
	 * Setting up the lists here lets getCabinPList().add(...) and similar calls work on a fresh
	 * instance without a null check.
	 */
	public OpenCabinFltVo(){
		cabinPList = new ArrayList<>();
		cabinFList = new ArrayList<>();
		cabinCList = new ArrayList<>();
		cabinWList = new ArrayList<>();
		cabinYList = new ArrayList<>();
		groupCabinList = new ArrayList<>();
	}

	public List<String> getFilters() {
		return filters;
	}

	public void setFilters(List<String> filters) {
		this.filters = filters;
	}

	public boolean getIsRowSpan() {
		return isRowSpan;
	}
	
	public void setIsRowSpan(boolean isRowSpan) {
		this.isRowSpan = isRowSpan;
	}
	
	public int getRowSpanNum() {
		return rowSpanNum;
	}
	
	public void setRowSpanNum(int rowSpanNum) {
		this.rowSpanNum = rowSpanNum;
	}
	
	public String getDeptWeek() {
		return deptWeek;
	}

	public void setDeptWeek(String deptWeek) {
		this.deptWeek = deptWeek;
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

	public List<CabinVo> getCabinPList() {
		return cabinPList;
	}

	public void setCabinPList(List<CabinVo> cabinPList) {
		this.cabinPList = cabinPList;
	}

	public List<CabinVo> getCabinFList() {
		return cabinFList;
	}

	public void setCabinFList(List<CabinVo> cabinFList) {
		this.cabinFList = cabinFList;
	}

	public List<CabinVo> getCabinCList() {
		return cabinCList;
	}

	public void setCabinCList(List<CabinVo> cabinCList) {
		this.cabinCList = cabinCList;
	}

	public List<CabinVo> getCabinWList() {
		return cabinWList;
	}

	public void setCabinWList(List<CabinVo> cabinWList) {
		this.cabinWList = cabinWList;
	}

	public List<CabinVo> getCabinYList() {
		return cabinYList;
	}

	public void setCabinYList(List<CabinVo> cabinYList) {
		this.cabinYList = cabinYList;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public List<CabinVo> getGroupCabinList() {
		return groupCabinList;
	}

	public void setGroupCabinList(List<CabinVo> groupCabinList) {
		this.groupCabinList = groupCabinList;
	}
}
