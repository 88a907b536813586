/*
 * Holds one row of segment, date, time and type text, set by the constructor through final setters
 * and changeable afterwards.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

public class FlightChangeDetailsListviewInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String mSegment;
	
	private String mDate;
	
	private String mTime;
	
	/**
	 * Type is free text, and nothing here limits it to a fixed set of values.
	 */
	private String mType;
	
	/**
	 * Any argument may be null; each is stored as given, with no trimming or checks.
	 */
	public FlightChangeDetailsListviewInfo(final String pSegment, final String pDate, final String pTime, final String pType){
		setmSegment(pSegment);
		setmDate(pDate);
		setmTime(pTime);
		setmType(pType);
	}
	
	public String getmSegment() {
		return mSegment;
	}

	public final void setmSegment(final String mSegment) {
		this.mSegment = mSegment;
	}

	public String getmDate() {
		return mDate;
	}

	public final void setmDate(final String mDate) {
		this.mDate = mDate;
	}

	public String getmTime() {
		return mTime;
	}

	public final void setmTime(final String mTime) {
		this.mTime = mTime;
	}

	public String getmType() {
		return mType;
	}

	public final void setmType(final String mType) {
		this.mType = mType;
	}
}
