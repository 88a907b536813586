/*
 * Links one PNR to one flight segment, given by airline code, flight number and suffix, and lists
 * that PNR's passengers on the segment as PassInfo4M entries, with an optional protected target
 * flight. The String keys start as "", while status starts at 0 and protectedFlight and
 * passengerInSeg start as null until set.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;
import java.util.List;

/**
 * PNR-seg对应关系实体类
 */
public class PnrInSeg4M  implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	//目标航段保护标记
	private FlightInfo4M protectedFlight;

	
	
	//PNR编码
	private String pnrNumber = "";
	//状态码
	private int status;
	//航空公司二字代码
	private String airlineCode = "";
	
	//指定航班的航班号
	private String fltNumber = "";
	
	//航班号后缀
	private String fltSuffix = "";
	
	//指定航班的旅客信息
	private List<PassInfo4M> passengerInSeg;
	
	
	/**
	 * 保护航班
	 */
	public FlightInfo4M getProtectedFlight() {
		return protectedFlight;
	}
	public void setProtectedFlight(FlightInfo4M protectedFlight) {
		this.protectedFlight = protectedFlight;
	}
	
	public String getPnrNumber() {
		return pnrNumber;
	}
	public void setPnrNumber(String pnrNumber) {
		this.pnrNumber = pnrNumber;
	}
	/**
	 * status is a plain int, so an unset status reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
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
	public List<PassInfo4M> getPassengerInSeg() {
		return passengerInSeg;
	}
	public void setPassengerInSeg(List<PassInfo4M> passengerInSeg) {
		this.passengerInSeg = passengerInSeg;
	}
	
	

}
