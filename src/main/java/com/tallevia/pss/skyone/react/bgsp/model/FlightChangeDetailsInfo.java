/*
 * Groups a title flight number and date text with two lists of FlightChangeDetailsListviewInfo
 * rows; all four values are fixed at construction and can be replaced later through the setters.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;
import java.util.List;

public class FlightChangeDetailsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String mTitleFlightNumber;
	
	private String mTitleDate;
	
	/**
	 * The two lists are kept apart and never merged here; which list a row goes in is decided by
	 * the caller.
	 */
	private List<FlightChangeDetailsListviewInfo> mChangeDetailsListviewInfos1;
	
	private List<FlightChangeDetailsListviewInfo> mChangeDetailsListviewInfos2;
	
	/**
	 * Assigns all four values through the setters rather than the fields. The setters are final,
	 * so a subclass cannot override what runs during construction. The lists are stored by
	 * reference rather than copied, and any argument may be null.
	 */
	public FlightChangeDetailsInfo(final String pFlightNumber, final String pDate, final List<FlightChangeDetailsListviewInfo> pChangeDetailsListviewInfos1, final List<FlightChangeDetailsListviewInfo> pChangeDetailsListviewInfos2){
		setmTitleDate(pDate);
		setmTitleFlightNumber(pFlightNumber);
		setmChangeDetailsListviewInfos1(pChangeDetailsListviewInfos1);
		setmChangeDetailsListviewInfos2(pChangeDetailsListviewInfos2);
	}
	
	public List<FlightChangeDetailsListviewInfo> getmChangeDetailsListviewInfos1() {
		return mChangeDetailsListviewInfos1;
	}

	public final void setmChangeDetailsListviewInfos1(
			List<FlightChangeDetailsListviewInfo> mChangeDetailsListviewInfos1) {
		this.mChangeDetailsListviewInfos1 = mChangeDetailsListviewInfos1;
	}

	public List<FlightChangeDetailsListviewInfo> getmChangeDetailsListviewInfos2() {
		return mChangeDetailsListviewInfos2;
	}

	public final void setmChangeDetailsListviewInfos2(
			List<FlightChangeDetailsListviewInfo> mChangeDetailsListviewInfos2) {
		this.mChangeDetailsListviewInfos2 = mChangeDetailsListviewInfos2;
	}

	public String getmTitleFlightNumber() {
		return mTitleFlightNumber;
	}

	public final void setmTitleFlightNumber(final String mTitleFlightNumber) {
		this.mTitleFlightNumber = mTitleFlightNumber;
	}

	public String getmTitleDate() {
		return mTitleDate;
	}

	public final void setmTitleDate(final String mTitleDate) {
		this.mTitleDate = mTitleDate;
	}
}
