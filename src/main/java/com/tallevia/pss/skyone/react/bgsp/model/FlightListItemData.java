/*
 * Builds display data for one flight list row from a FlightInfo4M. The constructor derives number,
 * date, time, segment and key text from the flight's SegmentVo4M, creates empty PNR collections
 * and a seat-comparison map for callers to fill, and builds seat text from the response classes.
 * The derived strings stay fixed after construction, and only the seat text is rebuilt when the
 * flight is replaced. Both flags start true and change only through their setters.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightListItemData implements Serializable{
	
	private static final long serialVersionUID = 4725317401692796397L;
	
	private String mFlightNumber;
	
	private String mDate;
	
	private String mTime;
	
	private String mSegment;
	
	private Map<String, PnrInSeg4M> mPnrInSeg4MsMap;//PNR和座位-舱位强关联
	
	private List<PnrInSeg4M> mPnrInSeg4MsList;//PNR和座位
	
	private List<PnrInSeg4M> mProtectedPnrInSeg4MsList;//可影响PNR
	
	private SegPassVo4M mSegPassVo4M;
	
	private String mFlightKey;//航班key：airlineCode + fltNumber + fltSuffix + date + segment
	
	private FlightInfo4M mFlightInfo4M;//航班信息
	
	private boolean mIsNewFlight;//新航班或原航班？
	
	private String mSeatInitialRealInformation;//航班座位（舱位）实际信息（原始）
	
	private boolean mIsSeatInformationNeedToChange;//航班座位（舱位）需要进行调整
	
	private Map<String, Integer> mContrastSeatMap;//座位对比
	
	private String mFinalSeatSpannableString;//最终座位（舱位）显示信息
	
	/**
	 * The flight must be assigned first, because every setter after it reads it. pFlightInfo4M and
	 * its SegVo must be non-null, or the number, date, time and segment setters throw
	 * NullPointerException. setmFlightKey runs after number, date and segment because it
	 * concatenates them; called earlier, it would embed the text null.
	 */
	public FlightListItemData(final FlightInfo4M pFlightInfo4M){
		this.mFlightInfo4M = pFlightInfo4M;
		setmFlightNumber();
		setmDate();
		setmTime();
		setmSegment();
		setmPnrInSeg4Ms();
		setmPnrInSeg4MsList();
		setmProtectedPnrInSeg4MsList();
		setmFlightKey();
		mIsNewFlight = true;
		mIsSeatInformationNeedToChange = true;
		mContrastSeatMap = new HashMap<String, Integer>();
		setmSeatInitialRealInformation();
	}
	
	public boolean ismIsNewFlight() {
		return mIsNewFlight;
	}

	public void setmIsSeatInformationNeedToChange(boolean pIsSeatInformationNeedToChange) {
		this.mIsSeatInformationNeedToChange = pIsSeatInformationNeedToChange;
	}

	public Map<String, Integer> getmContrastSeatMap() {
		return mContrastSeatMap;
	}

	public String getmFinalSeatSpannableString() {
		return mFinalSeatSpannableString;
	}

	public void setmFinalSeatSpannableString(String pFinalSeatSpannableString) {
		this.mFinalSeatSpannableString = pFinalSeatSpannableString;
	}

	public boolean ismIsSeatInformationNeedToChange() {
		return mIsSeatInformationNeedToChange;
	}

	public String getmSeatInitialRealInformation() {
		return mSeatInitialRealInformation;
	}

	/**
	 * Appends each class's name, its getOpn value and a space, so classes Y with 9 and F with 2
	 * give "Y9 F2 " with a trailing space. A null flight, response or class list gives the empty
	 * string, and so does an empty class list.
	 */
	private final void setmSeatInitialRealInformation() {
		final StringBuilder lSeatInitialRealInformation = new StringBuilder();
		if(getmFlightInfo4M() != null && getmFlightInfo4M().getRoResponse() != null && getmFlightInfo4M().getRoResponse().getClasses() != null){
			for(Classes4M lClasses : getmFlightInfo4M().getRoResponse().getClasses()){
				lSeatInitialRealInformation.append(lClasses.getName()).append(lClasses.getOpn()).append(" ");
			}
			this.mSeatInitialRealInformation = lSeatInitialRealInformation.toString();
		}else{
			this.mSeatInitialRealInformation = "";
		}
	}

	public void setmIsNewFlight( final boolean pIsNewFlight ) {
		this.mIsNewFlight = pIsNewFlight;
	}

	public List<PnrInSeg4M> getmPnrInSeg4MsList() {
		return mPnrInSeg4MsList;
	}

	public List<PnrInSeg4M> getmProtectedPnrInSeg4MsList() {
		return mProtectedPnrInSeg4MsList;
	}

	private void setmPnrInSeg4MsList() {
		this.mPnrInSeg4MsList = new ArrayList<PnrInSeg4M>();
	}
	
	private void setmProtectedPnrInSeg4MsList() {
		this.mProtectedPnrInSeg4MsList = new ArrayList<PnrInSeg4M>();
	}

	public String getmFlightKey() {
		return mFlightKey;
	}

	/**
	 * Concatenates number, date and segment with no separator. String.valueOf and append turn a
	 * null part into the text null rather than failing.
	 */
	private void setmFlightKey(){
		this.mFlightKey = new StringBuilder(String.valueOf(this.mFlightNumber)).append(this.mDate).append(this.mSegment).toString();
	}
	
	/**
	 * Returns the live map created in the constructor, so callers add entries to it directly; the
	 * same holds for both list getters.
	 */
	public Map<String, PnrInSeg4M> getmPnrInSeg4Ms() {
		return mPnrInSeg4MsMap;
	}

	private void setmPnrInSeg4Ms() {
		this.mPnrInSeg4MsMap = new HashMap<String, PnrInSeg4M>();
	}

	public SegPassVo4M getmSegPassVo4M() {
		return mSegPassVo4M;
	}

	public void setmSegPassVo4M(SegPassVo4M pSegPassVo4M) {
		this.mSegPassVo4M = pSegPassVo4M;
	}

	public final FlightInfo4M getmFlightInfo4M() {
		return mFlightInfo4M;
	}

	/**
	 * Replaces the flight and rebuilds the seat text from its classes. Number, date, time, segment
	 * and key keep their constructor values.
	 */
	public void setmFlightInfo4M(final FlightInfo4M pFlightInfo4M) {
		this.mFlightInfo4M = pFlightInfo4M;
		setmSeatInitialRealInformation();
	}

	public String getmDate() {
		return mDate;
	}

	private void setmDate(){
		this.mDate = mFlightInfo4M.getSegVo().getFltDate();
	}
	
	public String getmFlightNumber() {
		return mFlightNumber;
	}

	/**
	 * Joins airline code, number and suffix with no separators, so code XX, number 123 and suffix
	 * A give XX123A, and a null suffix gives XX123null.
	 */
	private void setmFlightNumber() {
		this.mFlightNumber = new StringBuilder(String.valueOf(mFlightInfo4M.getSegVo().getAirlineCode()))
		.append(mFlightInfo4M.getSegVo().getFltNumber()).append(mFlightInfo4M.getSegVo().getFltSuffix()).toString();
	}

	public String getmTime() {
		return mTime;
	}

	private void setmTime(){
		this.mTime = mFlightInfo4M.getSegVo().getDeptTime();
	}
	
	public String getmSegment() {
		return mSegment;
	}

	/**
	 * Joins the segment's departure and arrival airports with a hyphen; for example, AAA and BBB
	 * give AAA-BBB.
	 */
	private void setmSegment(){
		this.mSegment = new StringBuilder(String.valueOf(mFlightInfo4M.getSegVo().getSegDeptAirport())).append("-")
		.append(mFlightInfo4M.getSegVo().getSegArrvAirport()).toString();
	}
}
