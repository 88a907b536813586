/*
 * Describes one flight segment in the stray-passenger query and defines its identity for hashing
 * and comparison. Identity rests on six string keys: airline code, flight number, suffix,
 * departure airport, arrival airport and flight date. equals and hashCode both read exactly these
 * six. Instances that differ only in times, aircraft type, change type, segSchDeptDate, arrvDate
 * or isable therefore count as the same segment in hash-based collections. equals calls equals on
 * this object's own key values, so those keys must not be null; they start as "".
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

/**
 * 游离旅客信息查询实体-航班信息
 */
public class SegmentVo4M  implements Serializable {
	
	private static final long serialVersionUID = -2635559379495817296L;
	//是否被其他组“包舱”
	private boolean isable;
	//目标航班机型
	private String eqt;
	//指定航班的起飞时刻(UTC)
	private String deptTime;
	//指定航班的到达时刻(UTC)
	private String arrvTime;
	
	//是否有变动 (M移动/E删除/A新增)
	private String changeType;



	/**
	 * Because the boolean field is named isable, the accessor is isIsable, and the bean property
	 * name is isable.
	 */
	public boolean isIsable() {
		return isable;
	}
	public void setIsable(boolean isable) {
		this.isable = isable;
	}


	public String getEqt() {
		return eqt;
	}
	public void setEqt(String eqt) {
		this.eqt = eqt;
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
	public String getChangeType() {
		return changeType;
	}
	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}




	/**指定的航空公司二字代码 airlineCode*/
	private String airlineCode = "";
	/**指定的航班号fltNumber*/
	private String fltNumber = "";
	/**指定的航班后缀fltSuffix*/
	private String fltSuffix = "";
	/**航班出发机场*/
	private String segDeptAirport = "";
	/**航班到达机场*/
	private String segArrvAirport = "";
	/**航班日期*/
	private String segSchDeptDate = "";
	/**
	 * arrvDate has no initializer and takes no part in equals or hashCode.
	 */
	private String arrvDate;
	
	/**
	 * 航班日期（北京时间）
	 */
	private String fltDate = "";

	public String getAirlineCode() {
		return airlineCode;
	}
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}
	public String getFltNumber() {
		return fltNumber;
	}
	public void setFltNumber(String fltNumber) {
		this.fltNumber = fltNumber;
	}
	public String getFltSuffix() {
		return fltSuffix;
	}
	public void setFltSuffix(String fltSuffix) {
		this.fltSuffix = fltSuffix;
	}
	public String getSegDeptAirport() {
		return segDeptAirport;
	}
	public void setSegDeptAirport(String segDeptAirport) {
		this.segDeptAirport = segDeptAirport;
	}

	public String getSegArrvAirport() {
		return segArrvAirport;
	}
	public void setSegArrvAirport(String segArrvAirport) {
		this.segArrvAirport = segArrvAirport;
	}
	public String getSegSchDeptDate() {
		return segSchDeptDate;
	}
	public void setSegSchDeptDate(String segSchDeptDate) {
		this.segSchDeptDate = segSchDeptDate;
	}
	public String getArrvDate() {
		return arrvDate;
	}
	public void setArrvDate(String arrvDate) {
		this.arrvDate = arrvDate;
	}

	public String getFltDate() {
		return fltDate;
	}
	public void setFltDate(String fltDate) {
		this.fltDate = fltDate;
	}

	
	
	/**
	 * hashCode
	 * @return
	 */
	@Override
	public int hashCode(){
		// Folds the six key fields in a fixed order with multiplier 31 and uses 0 for any null
		// field. If a field is added to or removed from equals without the same change here, equal
		// objects could hash differently.
		final int prime=31;
		int result=1;
		result=prime*result+((airlineCode==null)?0:airlineCode.hashCode());
		result=prime*result+((fltDate==null)?0:fltDate.hashCode());
		result=prime*result+((fltNumber==null)?0:fltNumber.hashCode());
		result=prime*result+((fltSuffix==null)?0:fltSuffix.hashCode());
		result=prime*result+((segArrvAirport==null)?0:segArrvAirport.hashCode());
		result=prime*result+((segDeptAirport==null)?0:segDeptAirport.hashCode());

		return result;
	}

	/**
	 * Returns true only when all six key fields match by String.equals. It checks airline, flight
	 * number, departure, arrival, flight date and suffix in that order and stops at the first
	 * mismatch. For example, two segments with the same keys but different deptTime are equal, so
	 * a HashSet keeps only the first.
	 */
	@Override
	public boolean equals(Object obj){
		
		//自身判断返回真
		if (this ==obj){			
			return true;
		}			
		if (obj == null){
			return false;
		}
		// Subclass instances pass this test and are compared on the same six keys.
		if (!(obj instanceof SegmentVo4M)){
			return false;
		}		
		final SegmentVo4M other=(SegmentVo4M)obj;
		
		if (!this.getAirlineCode().equals( other.getAirlineCode())){
			return false;
		}			
		if (!this.getFltNumber().equals( other.getFltNumber())){
			return false;
		}			
		if (!this.getSegDeptAirport().equals( other.getSegDeptAirport())){
			return false;
		}				
		if (!this.getSegArrvAirport().equals(other.getSegArrvAirport())){
			return false;
		}			
		// The date compared is fltDate, not segSchDeptDate, which matches the field that hashCode
		// uses.
		if (!this.getFltDate().equals( other.getFltDate())){
			return false;
		}		
		if (!this.getFltSuffix().equals( other.getFltSuffix())){
			return false;
		}
		
		return true;
			
	}	

}
