package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

import java.util.List;

/**
 * Request body of FLTM_SAVE_FLIGHTS: the flight, the date range and weekdays it applies to, and
 * the modifications.
 */
public class ParamModReq {

	private String fltNo;
	private String bDate;
	private String eDate;
	private String freq;
	private List<ParamModification> params;

	public void setFltNo(String fltNo) {
		this.fltNo = fltNo;
	}

	public String getbDate() {
		return bDate;
	}

	public void setbDate(String bDate) {
		this.bDate = bDate;
	}

	public String geteDate() {
		return eDate;
	}

	public void seteDate(String eDate) {
		this.eDate = eDate;
	}

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	public void setParams(List<ParamModification> params) {
		this.params = params;
	}
}
