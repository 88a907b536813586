/*
 * Holds one passenger's check-in and service flags, seat, cabin, identity and booking details as a
 * serializable bean; PnrInSeg4M keeps a list of these per flight segment. Every member is a plain
 * getter/setter pair with no checks and no derived values. Most String fields start as "", and the
 * two direction Booleans start as false. luggageCount, ticketNumber and compartment start as null,
 * so readers must handle either empty or null depending on the field.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.io.Serializable;

/**
 * 乘机人网控信息
 */
public class PassInfo4M  implements  Serializable{

	/**
	 * A fixed stream version keeps serialized instances readable after compatible changes such as
	 * added fields; changing a field's type still breaks old streams.
	 */
	private static final long serialVersionUID = 1L;
	
	//电子登机牌标记
	private String infIndicator = "";
	//无成人陪伴儿童标记
	private String umIndicator = "";
	//值机登记-专业轮椅标记 
	private String checkInWheelChairType = "";
	//业务申请-专业轮椅标记
	private String wheelChairType = "";
	//值机登记-担架标记
	private String checkInStretcherType = "";
	//业务申请-担架标记
	private String stretcherType = "";
	//值机登记-婴儿摇篮标记
	private String checkInJmpType = "";
	//值机登记-飞机餐标记
	private String checkInMealType = "";
	//业务申请-飞机餐标记
	private String mealType = "";
	//业务申请-加位标记
	private String additionalSeatType = "";
	//订舱标记
	private String reservationSeatType = "";
	
	
	/**
	 * Several service flags from here to reservationSeatType come in pairs, one for check-in
	 * registration and one for the business application (wheelchair, stretcher, meal). Each value
	 * is stored on its own, and nothing here keeps a pair consistent.
	 */
	public String getInfIndicator() {
		return infIndicator;
	}
	public void setInfIndicator(String infIndicator) {
		this.infIndicator = infIndicator;
	}
	public String getUmIndicator() {
		return umIndicator;
	}
	public void setUmIndicator(String umIndicator) {
		this.umIndicator = umIndicator;
	}
	public String getCheckInWheelChairType() {
		return checkInWheelChairType;
	}
	public void setCheckInWheelChairType(String checkInWheelChairType) {
		this.checkInWheelChairType = checkInWheelChairType;
	}
	public String getWheelChairType() {
		return wheelChairType;
	}
	public void setWheelChairType(String wheelChairType) {
		this.wheelChairType = wheelChairType;
	}
	public String getCheckInStretcherType() {
		return checkInStretcherType;
	}
	public void setCheckInStretcherType(String checkInStretcherType) {
		this.checkInStretcherType = checkInStretcherType;
	}
	public String getStretcherType() {
		return stretcherType;
	}
	public void setStretcherType(String stretcherType) {
		this.stretcherType = stretcherType;
	}
	/**
	 * The cradle flag exists only on the check-in side, and the additional-seat flag only on the
	 * application side, so neither has a partner field.
	 */
	public String getCheckInJmpType() {
		return checkInJmpType;
	}
	public void setCheckInJmpType(String checkInJmpType) {
		this.checkInJmpType = checkInJmpType;
	}
	public String getCheckInMealType() {
		return checkInMealType;
	}
	public void setCheckInMealType(String checkInMealType) {
		this.checkInMealType = checkInMealType;
	}
	public String getMealType() {
		return mealType;
	}
	public void setMealType(String mealType) {
		this.mealType = mealType;
	}
	public String getAdditionalSeatType() {
		return additionalSeatType;
	}
	public void setAdditionalSeatType(String additionalSeatType) {
		this.additionalSeatType = additionalSeatType;
	}
	public String getReservationSeatType() {
		return reservationSeatType;
	}
	public void setReservationSeatType(String reservationSeatType) {
		this.reservationSeatType = reservationSeatType;
	}

	/**
	 * This is a boxed Boolean that defaults to false. The setter accepts null, and a caller that
	 * unboxes the getter's result after a null was stored gets a NullPointerException.
	 */
	public Boolean getIsOutBound() {
		return isOutBound;
	}
	public void setIsOutBound(Boolean isOutBound) {
		this.isOutBound = isOutBound;
	}
	/**
	 * Inbound and outbound are separate flags; nothing here stops both from being true or both
	 * from being false.
	 */
	public Boolean getIsInBound() {
		return isInBound;
	}
	public void setIsInBound(Boolean isInBound) {
		this.isInBound = isInBound;
	}


	//是否是出港
	private Boolean isOutBound = false;
	//是否是进港
	private Boolean isInBound = false;
	//值机状态
	//可选值:
	//值机状态:
	//"N"=无CICO; 
	//"C"=CHED登记; 
	//"K"=未CICO的CKI登记; 
	//"S"=CKI占座; 
	//"U"=升舱标识; 
	//"Y"=已CICO; 
	//"R"=系统正在处理CICO; 
	//"B"=补配; 
	//"L"=NOSHOW(失效); 
	//"F"=联程清除;
	//未确认 <0
	private String checkinStatus = "";
	//ASR申请CHOR的座位号
	private String asrSeatNumber = "";
	
	//占的座座位号
	private String seat = "";
	
	//主机编号
	private String hostNumber = "";

	//升舱前的舱位
	private String icsCabin = "";
	
	//升舱后的舱位
	private String  dcsCabin= "";
	
	//常旅客会员及级别
	private String programNumber = "";
	
	//pnr申请人的PNR
	private String pnrNumber = "";

	//行李件数
	private String luggageCount;
	
	//乘机人中文姓名(活页)
	private String passengerCHNName = "";
	
	//乘机人英文姓名(证件)
	private String passengerENGName = "";

	//旅客类型 成人 儿童
	//ADT-adult
	//CHD-chlid
	//INF-infant
	private String specialSPType = "";
	
	//证件类型
	private String certType = "";

	//证件号码
	private String certNumber = "";
	//现在hub舱位
	private String  level = "";
	//是否是ietType
	private String ietType = "";
	
	//客票号
	private String ticketNumber ;
	
	private String compartment ;
	/**
	 * Unlike most fields, ticketNumber and compartment have no initializer, so they read as null
	 * until set.
	 */
	public String getTicketNumber() {
		return ticketNumber;
	}
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	/**
	 * ietType is held as a String and returned exactly as the caller stored it.
	 */
	public String getIetType() {
		return ietType;
	}
	public void setIetType(String ietType) {
		this.ietType = ietType;
	}
	/**
	 * seat is the seat actually held, while asrSeatNumber is the seat applied for through ASR; the
	 * two are stored separately and may differ.
	 */
	public String getSeat() {
		return seat;
	}
	public void setSeat(String seat) {
		this.seat = seat;
	}
	public String getHostNumber() {
		return hostNumber;
	}
	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}
	/**
	 * icsCabin and dcsCabin hold the cabin before and after an upgrade, and level holds the
	 * current hub cabin as a third, independent value.
	 */
	public String getIcsCabin() {
		return icsCabin;
	}
	public void setIcsCabin(String icsCabin) {
		this.icsCabin = icsCabin;
	}
	public String getDcsCabin() {
		return dcsCabin;
	}
	public void setDcsCabin(String dcsCabin) {
		this.dcsCabin = dcsCabin;
	}
	public String getProgramNumber() {
		return programNumber;
	}
	public void setProgramNumber(String programNumber) {
		this.programNumber = programNumber;
	}
	public String getPnrNumber() {
		return pnrNumber;
	}
	public void setPnrNumber(String pnrNumber) {
		this.pnrNumber = pnrNumber;
	}
	/**
	 * The luggage count is text rather than a number and defaults to null, so callers must handle
	 * null and parse the value before doing arithmetic.
	 */
	public String getLuggageCount() {
		return luggageCount;
	}
	public void setLuggageCount(String luggageCount) {
		this.luggageCount = luggageCount;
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
	/**
	 * The field comment lists ADT, CHD and INF, but the setter stores any string without checking.
	 */
	public String getSpecialSPType() {
		return specialSPType;
	}
	public void setSpecialSPType(String specialSPType) {
		this.specialSPType = specialSPType;
	}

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
	/**
	 * Holds one of the single-letter codes listed on the field; nothing validates it here, so an
	 * unknown code passes through unchanged.
	 */
	public String getCheckinStatus() {
		return checkinStatus;
	}
	public void setCheckinStatus(String checkinStatus) {
		this.checkinStatus = checkinStatus;
	}
	public String getAsrSeatNumber() {
		return asrSeatNumber;
	}
	public void setAsrSeatNumber(String asrSeatNumber) {
		this.asrSeatNumber = asrSeatNumber;
	}
	public String getCompartment() {
		return compartment;
	}
	public void setCompartment(String compartment) {
		this.compartment = compartment;
	}
}
