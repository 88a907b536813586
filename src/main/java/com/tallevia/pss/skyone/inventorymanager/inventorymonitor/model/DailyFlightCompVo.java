/*
 * Extends the DailyFltCompVo flight row with a compare date, a departure date, an edit flag, diff
 * values for cap, rask, bookings, lf and group, and per-cabin CabinVo lists, all reached through
 * plain accessors. Every list field starts as an empty ArrayList, so a fresh object returns empty
 * lists, not null, until a setter replaces them. Because DailyFltCompVo does not implement
 * Serializable, Java serialization writes only the fields declared here. On deserialization, that
 * class's no-arg constructor rebuilds the inherited fields, which come back null.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 每日航班对比
 */
public class DailyFlightCompVo extends DailyFltCompVo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 比较航班日期,(手机端新增字段)
	private String compareDate;
	// 编辑标记
	private String flag;
	// 起飞日期
	private String deptDate;
	// 可订座量
	private String ylf;
	// 较前日变化总座位数
	private String diffCap;
	// 较前日变化可订座量
	private String diffRask;
	// 舱位列表
	private List<CabinVo> cabinList = new ArrayList<CabinVo>();
	// 头等舱信息
	private List<CabinVo> cabinPList = new ArrayList<CabinVo>();
	// 公务舱信息
	private List<CabinVo> cabinFList = new ArrayList<CabinVo>();
	// 经济舱信息
	private List<CabinVo> cabinCList = new ArrayList<CabinVo>();
	// 优享经济舱
	private List<CabinVo> cabinWList = new ArrayList<CabinVo>();
	// 普通经济舱
	private List<CabinVo> cabinYList = new ArrayList<CabinVo>();
	// 较前日变化订座数
	private String diffReservation;
	// 较前日变化客座率
	private String diffLf;
	// 仓位
	private String group;
	// 团队仓位
	private List<CabinVo> groupCabinList = new ArrayList<CabinVo>();
	// 差异的团队订座量
	private String diffGroup;

	/**
	 * The accessor pair is spelled YLf, not Ylf, so JavaBean introspection names the property YLf
	 * while the field is ylf.
	 */
	public String getYLf() {
		return ylf;
	}

	public void setYLf(String ylf) {
		this.ylf = ylf;
	}

	public String getDiffLf() {
		return diffLf;
	}

	public void setDiffLf(String diffLf) {
		this.diffLf = diffLf;
	}

	public String getDiffReservation() {
		return diffReservation;
	}

	public void setDiffReservation(String diffReservation) {
		this.diffReservation = diffReservation;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDiffCap() {
		return diffCap;
	}

	public void setDiffCap(String diffCap) {
		this.diffCap = diffCap;
	}

	/**
	 * Diff counterpart of the rask field inherited from DailyFltCompVo, which has its own getRask.
	 */
	public String getDiffRask() {
		return diffRask;
	}

	public void setDiffRask(String diffRask) {
		this.diffRask = diffRask;
	}

	/**
	 * Returns the held list itself, so adding or removing cabins through it changes this object;
	 * the same holds for the five other cabin lists and groupCabinList below.
	 */
	public List<CabinVo> getCabinList() {
		return cabinList;
	}

	public void setCabinList(List<CabinVo> cabinList) {
		this.cabinList = cabinList;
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

	public String getDeptDate() {
		return deptDate;
	}

	public void setDeptDate(String deptDate) {
		this.deptDate = deptDate;
	}

	public String getCompareDate() {
		return compareDate;
	}

	public void setCompareDate(String compareDate) {
		this.compareDate = compareDate;
	}


	/**
	 * diffGroup is a single string beside the groupCabinList of CabinVo entries; nothing here
	 * derives one from the other.
	 */
	public String getDiffGroup() {
		return diffGroup;
	}

	public void setDiffGroup(String diffGroup) {
		this.diffGroup = diffGroup;
	}

	
}
