/*
 * Plain data holder for one leg's values: text fields and boolean flags, each with a getter and
 * setter that store and return the value without checks or conversion. No method here relates one
 * field to another, so any consistency between them is left to the code that fills the object.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

public class LegVo {
	private String leg;
	private String city;
	private String status;
	/**
	 * Counts such as sellCount, maxCount, selledCount, grpBookedCount and lockSeats are kept as
	 * strings, so callers must parse them and deal with empty or null values themselves.
	 */
	private String sellCount;
	private String maxCount;//允许最大可售舱位数
	private String caption;
	private String selledCount;
	private String grpOpen;
	private String grpBookedCount;
	private String lockSeats;
	private String ind;
	private String dayChange;//本地时间往后推移几天标识
	/**
	 * The flags are primitives, so each reads false until a setter is called, whereas the string
	 * fields stay null until set.
	 */
	private boolean sendPsgs;
	private boolean emergencyLock;//紧急锁定
	private boolean oneSendPsgs;
	private boolean defineSendPsgs;//自定义的
	private boolean mixtureClass;
	private boolean cancelCity;//航段已取消
	private boolean departedFlt;
	private boolean night;//过夜
	private boolean alterLine;//备选航段

	public String getLeg() {
		return leg;
	}
	public void setLeg(String leg) {
		this.leg = leg;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSellCount() {
		return sellCount;
	}
	public void setSellCount(String sellCount) {
		this.sellCount = sellCount;
	}
	public String getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(String maxCount) {
		this.maxCount = maxCount;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getSelledCount() {
		return selledCount;
	}
	public void setSelledCount(String selledCount) {
		this.selledCount = selledCount;
	}
	public String getGrpOpen() {
		return grpOpen;
	}
	public void setGrpOpen(String grpOpen) {
		this.grpOpen = grpOpen;
	}
	public String getGrpBookedCount() {
		return grpBookedCount;
	}
	public void setGrpBookedCount(String grpBookedCount) {
		this.grpBookedCount = grpBookedCount;
	}
	public String getLockSeats() {
		return lockSeats;
	}
	public void setLockSeats(String lockSeats) {
		this.lockSeats = lockSeats;
	}
	public String getInd() {
		return ind;
	}
	public void setInd(String ind) {
		this.ind = ind;
	}
	public boolean isSendPsgs() {
		return sendPsgs;
	}
	public void setSendPsgs(boolean sendPsgs) {
		this.sendPsgs = sendPsgs;
	}
	public boolean isEmergencyLock() {
		return emergencyLock;
	}
	public void setEmergencyLock(boolean emergencyLock) {
		this.emergencyLock = emergencyLock;
	}
	public boolean isOneSendPsgs() {
		return oneSendPsgs;
	}
	public void setOneSendPsgs(boolean oneSendPsgs) {
		this.oneSendPsgs = oneSendPsgs;
	}
	public boolean isDefineSendPsgs() {
		return defineSendPsgs;
	}
	public void setDefineSendPsgs(boolean defineSendPsgs) {
		this.defineSendPsgs = defineSendPsgs;
	}
	public boolean isMixtureClass() {
		return mixtureClass;
	}
	public void setMixtureClass(boolean mixtureClass) {
		this.mixtureClass = mixtureClass;
	}
	public boolean isCancelCity() {
		return cancelCity;
	}
	public void setCancelCity(boolean cancelCity) {
		this.cancelCity = cancelCity;
	}
	public boolean isDepartedFlt() {
		return departedFlt;
	}
	public void setDepartedFlt(boolean departedFlt) {
		this.departedFlt = departedFlt;
	}
	public boolean isNight() {
		return night;
	}
	public void setNight(boolean night) {
		this.night = night;
	}
	public boolean isAlterLine() {
		return alterLine;
	}
	public void setAlterLine(boolean alterLine) {
		this.alterLine = alterLine;
	}
	/**
	 * dayChange is stored as text; nothing here checks that it is numeric.
	 */
	public String getDayChange() {
		return dayChange;
	}
	public void setDayChange(String dayChange) {
		this .dayChange = dayChange;
	}


}
