/*
 * Describes one flight segment of an availability result: flight numbers, terminals, departure
 * date, cities and times, equipment, via and connection details, a share flag and cabin lists.
 * Each value sits in a plain field behind a getter and setter with no checks, and dates, times and
 * most flags are kept as text. Cabin data lives in three separate lists of AVCabinVo; canbinlist
 * and grouplist start empty, while cabinList starts null. Some accessor names differ from their
 * fields (getDate for deptDate, getUsepercent for userpercent), which matters to anything that
 * binds values by property name.
 */
package com.tallevia.pss.skyone.inventorymanager.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AVSegmentVo implements Serializable {
	
	private static final long serialVersionUID = 2716073062227521827L;

	/**
	 * ⑴		航空公司“2C”
	 */
	private String flightNbr;
	
	
	private String opflightNbr;
	/**
	 * ⑵		起飞机场“T1”或“T2”
	 */
	private String startTerminal;
	

	/**
	 * ⑶		到达机场“T1”或“T2”
	 */
	private String endTerminal;
	
	/**
	 * ⑷		航线飞行日期“2014-08-05”
	 */
	private String deptDate;
	
	/**
	 * ⑸	起飞城市代码“BJS”
	 */
	private String deptCity;
	/**
	 * ⑹	起飞时间“10:30”
	 */
	private String deptTime;
			
	
	/**
	 * ⑺		目的地“SHA”
	 */
	private String arrvCity;
	
	/**
	 * ⑻		到达时间“10:30”
	 */
	private String arrvTime;
	

	/**
	 * 	⑼	  机型‘320’
	 */
	private String eqt;
	
	/**
	 * ⑽ 行李标识位
	 */
	private boolean asrFlag;
	
	/**
	 * ⑾经停点
	 */
	private String viaFlag;
	
	/**
	 * ⑿经停点名称
	 */
	private String deptCityCun;
	
	private String caterFlag;
	
	/**
	 * （14）是否共享
	 */
	private boolean isairshare;
	
	/**
	 * （15）连续点
	 */
	private String connection;

	/**
	 * （16）游览点
	 */
	private String play;
	
	/**
	 *（17） 航班舱等编码和余量, 如J6F4Y9
	 */
	private List<AVCabinVo> canbinlist = new ArrayList<AVCabinVo>();

	/**
	 *（13） 组舱等信息
	 */
	private List<AVCabinVo> grouplist = new ArrayList<AVCabinVo>();
	
	/**
	 * （18）图标百分比
	 */
	private String userpercent;
	
	/**
	 * A third cabin list, separate from canbinlist and grouplist. Unlike them it has no initial
	 * value, so getCabinList returns null until setCabinList is called. Take care not to confuse
	 * getCabinList with getCanbinlist: they read different fields.
	 */
	private List<AVCabinVo> cabinList;
	
	/**
	 * （19）这条航线对应的航班线编号
	 */
	private String groupno;
	
	/**
	 * (20) 跨天
	 */
	private String dayChange;
	
	public String getOpflightNbr() {
		return opflightNbr;
	}

	public void setOpflightNbr(String opflightNbr) {
		this.opflightNbr = opflightNbr;
	}

	public String getDeptCityCun() {
		return deptCityCun;
	}

	public void setDeptCityCun(String deptCityCun) {
		this.deptCityCun = deptCityCun;
	}

	public String getViaFlag() {
		return viaFlag;
	}

	public void setViaFlag(String viaFlag) {
		this.viaFlag = viaFlag;
	}

	public String getCaterFlag() {
		return caterFlag;
	}

	public void setCaterFlag(String caterFlag) {
		this.caterFlag = caterFlag;
	}

	/**
	 * The boolean getter adds "is" to a field already named isairshare, so property-based binding
	 * sees the name "isairshare".
	 */
	public boolean isIsairshare() {
		return isairshare;
	}

	public void setIsairshare(boolean isairshare) {
		this.isairshare = isairshare;
	}

	public String getFlightNbr() {
		return flightNbr;
	}

	public void setFlightNbr(String flightNbr) {
		this.flightNbr = flightNbr;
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

	public boolean isAsrFlag() {
		return asrFlag;
	}

	public void setAsrFlag(boolean asrFlag) {
		this.asrFlag = asrFlag;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	/**
	 * The accessor pair is named date while the field is deptDate, so anything that binds by
	 * property name must use "date".
	 */
	public String getDate() {
		return deptDate;
	}

	public void setDate(String deptDate) {
		this.deptDate = deptDate;
	}

	public String getStartTerminal() {
		return startTerminal;
	}

	public void setStartTerminal(String startTerminal) {
		this.startTerminal = startTerminal;
	}

	public String getPlay() {
		return play;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public String getEndTerminal() {
		return endTerminal;
	}

	public void setEndTerminal(String endTerminal) {
		this.endTerminal = endTerminal;
	}

	/**
	 * Returns the list created empty at construction. The result is null only if setCanbinlist was
	 * given null.
	 */
	public List<AVCabinVo> getCanbinlist() {
		return canbinlist;
	}

	public void setCanbinlist(List<AVCabinVo> canbinlist) {
		this.canbinlist = canbinlist;
	}

	public String getGroupno() {
		return groupno;
	}

	public void setGroupno(String groupno) {
		this.groupno = groupno;
	}

	public String getDayChange() {
		return dayChange;
	}

	public void setDayChange(String dayChange) {
		this.dayChange = dayChange;
	}

	/**
	 * Returns the list created empty at construction, typed as List.
	 */
	public List<AVCabinVo> getGrouplist() {
		return grouplist;
	}

	/**
	 * The parameter is ArrayList although the getter returns List, so a caller holding some other
	 * List implementation must copy it into an ArrayList before passing it in.
	 */
	public void setGrouplist(ArrayList<AVCabinVo> grouplist) {
		this.grouplist = grouplist;
	}

	/**
	 * Reads and writes the field userpercent under the property name "usepercent".
	 */
	public String getUsepercent() {
		return userpercent;
	}

	public void setUsepercent(String userpercent) {
		this.userpercent = userpercent;
	}

	public List<AVCabinVo> getCabinList() {
		return cabinList;
	}

	public void setCabinList(List<AVCabinVo> cabinList) {
		this.cabinList = cabinList;
	}
	
}
