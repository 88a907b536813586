/*
 * Holds the cabin-move outcome for one passenger in the 4M result shape. It carries identity and
 * contact details, check-in status, PNR, ticket and record ids, separate DCS and ICS result codes
 * and cabins, and the inbound and outbound flight the move relates to. It is a plain mutable bean
 * that declares no constructor, equals or logic. Every field therefore starts at its declared
 * default and changes only through its own setter.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

/**
 * 4M单条数据的移舱结果
 */
public class ExecuteRecord4M {
	
	/**
	 * 证件类型
	 */
	private String certType;
	
	/**
	 * 证件号码
	 */
	private String certNumber;
	
	/**
	 * 航空公司子公司
	 */
	private String specialAirline;
	
	/**
	 * 身份类型
	 */
	private String specialSPType;
	
	/**
	 * 手机号码
	 */
	private String specialMobile;
	
	/**
	 * 是否是出港航班
	 */
	private Boolean isOutBound;
	
	/**
	 * 是否是进港航班
	 */
	private Boolean isInBound;
	
	
    /**
     * 乘机人顺序号
     */
    private String passengerIndex = "";
    
	/**
	 * 乘机人名称(中文姓名)
	 */
	private String passengerCHNName = "";
	
	/**
	 * 乘机人名称(姓名拼音)
	 */
	private String passengerENGName = "";
	
	/**
	 * 值机状态
	 */
	private String checkINStatus = "";
	
	/**
	 * PNR主机号
	 */
	private String hostNumber = "";
	
	/**
	 * 重新值机是否成功的座位号(仅移舱失败后 重新值机成功时才有)
	 */
	private String reCheckInSeatNumber = "";
	
	/**
	 * 执行结果代码
	 */
	private String executeResultCode = "";
	
	/**
	 * 执行代码描述(只对移舱失败的有意义)
	 */
	private String executeResultMsg = "";
	
	/**
	 * DCS历史移舱结果表数据库ID
	 */
	private String pnrExecuteResultOid;
	
	/**
	 * Starts null like the other id fields and is read and written only through setOid and getOid;
	 * this class keeps no link between it and pnrExecuteResultOid.
	 */
	private String oid;
	
	/**
	 * 客票号
	 */
	private String ticketNumber;
	
	/**
	 * DCS 执行结果
	 */
	private Integer dcsExecuteResultCode = -1; // -1代表空值
	
	/**
	 * ICS 执行结果
	 */
	private Integer icsExecuteResultCode = -1; // -1代表空值
	
	/**
	 * DCS舱等级
	 */
	private String dcscabin;
	
	/**
	 * ICS舱等级
	 */
	private String icscabin;
	
	/**
	 * 模拟执行表ID
	 */
	private String simulateRecordid;
	
	/**
	 * weachateID 
	 */
	private String specialManager;

	
	/**
	 * 新进港航班数据
	 */
	private String inBoundAirlineCode = "";
	/**
	 * With the airline code above, these fields describe the inbound flight. Each defaults to an
	 * empty string, so a record with no inbound data reads back "" rather than null.
	 */
	private String inBoundFlightNumber = "";
	private String inBoundFlightDate = "";
	private String inBoundDepartureAirport = "";
	private String inBoundArrivalAirport = "";
	
	/**
	 * Outbound counterpart of the inbound group, also empty-string by default. Which group applies
	 * is held separately in isOutBound and isInBound.
	 */
	private String outBoundAirlineCode = "";
	private String outBoundFlightNumber = "";
	private String outBoundFlightDate = "";
	private String outBoundDepartureAirport = "";
	private String outBoundArrivalAirport = "";
	
	/**
	 * Certificate type and number both start null and are set independently; nothing here checks
	 * that they are supplied together.
	 */
	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}
	
	public String getCertNumber() {
		return certNumber;
	}

	public void setCertNumber(String certNumber) {
		this.certNumber = certNumber;
	}

	
	public String getSpecialAirline() {
		return specialAirline;
	}

	public void setSpecialAirline(String specialAirline) {
		this.specialAirline = specialAirline;
	}

	public String getSpecialSPType() {
		return specialSPType;
	}

	public void setSpecialSPType(String specialSPType) {
		this.specialSPType = specialSPType;
	}
	
	public String getSpecialMobile() {
		return specialMobile;
	}

	public void setSpecialMobile(String specialMobile) {
		this.specialMobile = specialMobile;
	}
	
	/**
	 * Returns the boxed flag, which is null until setIsOutBound runs, so unboxing it directly in a
	 * condition throws NullPointerException.
	 */
	public Boolean getIsOutBound() {
		return isOutBound;
	}

	public void setIsOutBound(Boolean isOutBound) {
		this.isOutBound = isOutBound;
	}

	/**
	 * Same three states as the outbound flag (null, true, false), held independently, so both
	 * flags may be true or both null.
	 */
	public Boolean getIsInBound() {
		return isInBound;
	}

	public void setIsInBound(Boolean isInBound) {
		this.isInBound = isInBound;
	}

	public String getPassengerCHNName() {
		return passengerCHNName;
	}

	public void setPassengerCHNName(String passengerCHNName) {
		this.passengerCHNName = passengerCHNName;
	}
	
	public String getPassengerENGName() {
		return passengerENGName;
	}


	public void setPassengerENGName(String passengerENGName) {
		this.passengerENGName = passengerENGName;
	}

	public String getCheckINStatus() {
		return checkINStatus;
	}

	public void setCheckINStatus(String checkINStatus) {
		this.checkINStatus = checkINStatus;
	}

	/**
	 * Defaults to an empty string, whereas the database ids further down default to null.
	 */
	public String getHostNumber() {
		return hostNumber;
	}

	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}
	
	public String getPnrExecuteResultOid() {
		return pnrExecuteResultOid;
	}

	public void setPnrExecuteResultOid(String pnrExecuteResultOid) {
		this.pnrExecuteResultOid = pnrExecuteResultOid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOid() {
		return oid;
	}

	/**
	 * This general result code defaults to an empty string, unlike the DCS and ICS integer codes,
	 * so an unset value reads back as "".
	 */
	public String getExecuteResultCode() {
		return executeResultCode;
	}

	public void setExecuteResultCode(String executeResultCode) {
		this.executeResultCode = executeResultCode;
	}
	
	public String getExecuteResultMsg() {
		return executeResultMsg;
	}
	
	public void setExecuteResultMsg(String executeResultMsg) {
		this.executeResultMsg = executeResultMsg;
	}

	/**
	 * Stays an empty string unless a caller sets a seat, so an empty value here means no
	 * re-check-in seat was recorded on this object.
	 */
	public String getReCheckInSeatNumber() {
		return reCheckInSeatNumber;
	}

	public void setReCheckInSeatNumber(String reCheckInSeatNumber) {
		this.reCheckInSeatNumber = reCheckInSeatNumber;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	/**
	 * Returns -1 rather than null when the DCS code was never set, so callers test for -1.
	 * setDcsExecuteResultCode still accepts null, which then replaces that default.
	 */
	public Integer getDcsExecuteResultCode() {
		return dcsExecuteResultCode;
	}

	public void setDcsExecuteResultCode(Integer dcsExecuteResultCode) {
		this.dcsExecuteResultCode = dcsExecuteResultCode;
	}

	/**
	 * Uses the same -1 default as the DCS code but is tracked independently, so one system can
	 * hold a result while the other still reads -1.
	 */
	public Integer getIcsExecuteResultCode() {
		return icsExecuteResultCode;
	}

	public void setIcsExecuteResultCode(Integer icsExecuteResultCode) {
		this.icsExecuteResultCode = icsExecuteResultCode;
	}
	
    /**
     * @return the passengerIndex
     */
    public String getPassengerIndex() {
        // Held as text rather than a number and defaults to an empty string.
        return passengerIndex;
    }

    /**
     * @param passengerIndex the passengerIndex to set
     */
    public void setPassengerIndex(String passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

	/**
	 * The ICS and DCS cabins both start null and are set separately from each other and from the
	 * result codes.
	 */
	public String getIcscabin() {
		return icscabin;
	}

	public void setIcscabin(String icscabin) {
		this.icscabin = icscabin;
	}

	public String getDcscabin() {
		return dcscabin;
	}

	public void setDcscabin(String dcscabin) {
		this.dcscabin = dcscabin;
	}
	
	/**
	 * Starts null; only this setter and its getter touch it.
	 */
	public void setSimulateRecordid(String simulateRecordid) {
		this.simulateRecordid = simulateRecordid;
	}

	public String getSimulateRecordid() {
		return simulateRecordid;
	}

	public void setSpecialManager(String specialManager) {
		this.specialManager = specialManager;
	}

	public String getSpecialManager() {
		return specialManager;
	}

	public String getInBoundAirlineCode() {
		return inBoundAirlineCode;
	}

	public void setInBoundAirlineCode(String inBoundAirlineCode) {
		this.inBoundAirlineCode = inBoundAirlineCode;
	}

	public String getInBoundFlightNumber() {
		return inBoundFlightNumber;
	}

	public void setInBoundFlightNumber(String inBoundFlightNumber) {
		this.inBoundFlightNumber = inBoundFlightNumber;
	}

	public String getInBoundFlightDate() {
		return inBoundFlightDate;
	}

	public void setInBoundFlightDate(String inBoundFlightDate) {
		this.inBoundFlightDate = inBoundFlightDate;
	}

	public String getInBoundDepartureAirport() {
		return inBoundDepartureAirport;
	}

	public void setInBoundDepartureAirport(String inBoundDepartureAirport) {
		this.inBoundDepartureAirport = inBoundDepartureAirport;
	}

	public String getInBoundArrivalAirport() {
		return inBoundArrivalAirport;
	}

	public void setInBoundArrivalAirport(String inBoundArrivalAirport) {
		this.inBoundArrivalAirport = inBoundArrivalAirport;
	}

	public String getOutBoundAirlineCode() {
		return outBoundAirlineCode;
	}

	public void setOutBoundAirlineCode(String outBoundAirlineCode) {
		this.outBoundAirlineCode = outBoundAirlineCode;
	}

	public String getOutBoundFlightNumber() {
		return outBoundFlightNumber;
	}

	public void setOutBoundFlightNumber(String outBoundFlightNumber) {
		this.outBoundFlightNumber = outBoundFlightNumber;
	}

	public String getOutBoundFlightDate() {
		return outBoundFlightDate;
	}

	public void setOutBoundFlightDate(String outBoundFlightDate) {
		this.outBoundFlightDate = outBoundFlightDate;
	}

	public String getOutBoundDepartureAirport() {
		return outBoundDepartureAirport;
	}

	public void setOutBoundDepartureAirport(String outBoundDepartureAirport) {
		this.outBoundDepartureAirport = outBoundDepartureAirport;
	}

	public String getOutBoundArrivalAirport() {
		return outBoundArrivalAirport;
	}

	public void setOutBoundArrivalAirport(String outBoundArrivalAirport) {
		this.outBoundArrivalAirport = outBoundArrivalAirport;
	}
	
	
}
