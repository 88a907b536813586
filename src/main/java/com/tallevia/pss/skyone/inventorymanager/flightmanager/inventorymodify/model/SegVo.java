/*
 * Holds the state of one flight segment as a plain bean: seat counts and table values as strings,
 * a city pair and day-change value, and a set of boolean flags, each with a getter and setter and
 * no logic of its own. ROVo reads the city pair when segments are added to it. addSeg compares it
 * against earlier segments, and addSegList tests it on the first segment for emptiness.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

public class SegVo {
	
	/**
	 * Seat counts and limits are kept as strings, so any numeric meaning or validation belongs to
	 * the code that fills or reads them.
	 */
	private String seg;
	private String bookedSeats;
	private String grpbooked;
	private String lockSeats;
	private String waitSeats;
	private String sellLimitCount;
	private String canSellCount;
	private String sellTable;
	private String sendMsgTable;
	private String ind;
	/**
	 * ROVo.addSeg calls equals on this value for every segment after the first one it receives,
	 * and addSegList drops a whole batch when the first segment's value is null or empty, so
	 * producers should set it before handing segments to ROVo.
	 */
	private String citypair;
	private String dayChange;
	/**
	 * Like every boolean field below, this is false until its setter is called.
	 */
	private boolean sellCombine;
	private boolean isFirst;
	
	/**
	 * Operation flags for the segment; each is independent of the others, and nothing in this
	 * class enforces combinations between them.
	 */
	private boolean apply;
	private boolean forbidComfirm;
	private boolean alter;
	private boolean noop;
	private boolean releasePsg;
	private boolean marketLimit;
	private boolean overLoad;
	private boolean cancelLevel;
	private boolean invalidSeg;
	private boolean irregularAir;
	private boolean eticket;
	
	public String getSeg() {
		return seg;
	}
	
	public void setSeg(String seg) {
		this.seg = seg;
	}
	
	public String getBookedSeats() {
		return bookedSeats;
	}
	
	public void setBookedSeats(String bookedSeats) {
		this.bookedSeats = bookedSeats;
	}
	
	public String getGrpbooked() {
		return grpbooked;
	}
	
	public void setGrpbooked(String grpbooked) {
		this.grpbooked = grpbooked;
	}
	
	public String getLockSeats() {
		return lockSeats;
	}
	
	public void setLockSeats(String lockSeats) {
		this.lockSeats = lockSeats;
	}
	
	public String getWaitSeats() {
		return waitSeats;
	}
	
	public void setWaitSeats(String waitSeats) {
		this.waitSeats = waitSeats;
	}
	
	public String getSellLimitCount() {
		return sellLimitCount;
	}
	
	public void setSellLimitCount(String sellLimitCount) {
		this.sellLimitCount = sellLimitCount;
	}
	
	public String getCanSellCount() {
		return canSellCount;
	}
	
	public void setCanSellCount(String canSellCount) {
		this.canSellCount = canSellCount;
	}
	
	public String getSellTable() {
		return sellTable;
	}
	
	public void setSellTable(String sellTable) {
		this.sellTable = sellTable;
	}
	
	public String getSendMsgTable() {
		return sendMsgTable;
	}
	
	public void setSendMsgTable(String sendMsgTable) {
		this.sendMsgTable = sendMsgTable;
	}
	
	public String getInd() {
		return ind;
	}
	
	public void setInd(String ind) {
		this.ind = ind;
	}
	
	public boolean isSellCombine() {
		return sellCombine;
	}
	
	public void setSellCombine(boolean sellCombine) {
		this.sellCombine = sellCombine;
	}
	
	public boolean isApply() {
		return apply;
	}
	
	public void setApply(boolean apply) {
		this.apply = apply;
	}
	
	public boolean isForbidComfirm() {
		return forbidComfirm;
	}
	
	public void setForbidComfirm(boolean forbidComfirm) {
		this.forbidComfirm = forbidComfirm;
	}
	
	public boolean isAlter() {
		return alter;
	}
	
	public void setAlter(boolean alter) {
		this.alter = alter;
	}
	
	public boolean isNoop() {
		return noop;
	}
	
	public void setNoop(boolean noop) {
		this.noop = noop;
	}
	
	public boolean isReleasePsg() {
		return releasePsg;
	}
	
	public void setReleasePsg(boolean releasePsg) {
		this.releasePsg = releasePsg;
	}
	
	public boolean isMarketLimit() {
		return marketLimit;
	}
	
	public void setMarketLimit(boolean marketLimit) {
		this.marketLimit = marketLimit;
	}
	
	public boolean isOverLoad() {
		return overLoad;
	}
	
	public void setOverLoad(boolean overLoad) {
		this.overLoad = overLoad;
	}
	
	public boolean isCancelLevel() {
		return cancelLevel;
	}
	
	public void setCancelLevel(boolean cancelLevel) {
		this.cancelLevel = cancelLevel;
	}
	
	public boolean isInvalidSeg() {
		return invalidSeg;
	}
	
	public void setInvalidSeg(boolean invalidSeg) {
		this.invalidSeg = invalidSeg;
	}
	
	public boolean isIrregularAir() {
		return irregularAir;
	}
	
	public void setIrregularAir(boolean irregularAir) {
		this.irregularAir = irregularAir;
	}
	
	public boolean isEticket() {
		return eticket;
	}
	
	public void setEticket(boolean eticket) {
		this.eticket = eticket;
	}

	public String getCitypair() {
		return citypair;
	}

	public void setCitypair(String citypair) {
		this.citypair = citypair;
	}

	public String getDayChange() {
		return dayChange;
	}

	public void setDayChange(String dayChange) {
		this.dayChange = dayChange;
	}

	/**
	 * The accessors for isFirst are named setIsFirst and isIsFirst rather than setFirst and
	 * isFirst, so code that looks them up by name has to use these exact names.
	 */
	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	public boolean isIsFirst() {
		return isFirst;
	}
}
