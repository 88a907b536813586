package com.tallevia.pss.skyone.react.bgsp.model;

/**
 * BGSP航班
 */
public class BGSPDirectAddFlight {
	/**
	 * 航空公司代码
	 */
	private String airlineCode;
	/**
	 * 航班号
	 */
	private String fltNumber;
	/**
	 * 航班后缀
	 */
	private String suffix;
	/**
	 * 航班日期
	 */
	private String flyDate;
	/**
	 * 起点站
	 */
	private String startLeg;
	/**
	 * 终点站
	 */
	private String endLeg;
	
	/**
	 * Stores all six values as given, with no checks. equals dereferences each field of this
	 * object, so pass non-null strings, and an empty string for a missing suffix.
	 */
	public BGSPDirectAddFlight (String airlineCode, String fltNumber, String suffix, String flyDate, String startLeg, String endLeg) {
		this.airlineCode = airlineCode;
		this.fltNumber = fltNumber;
		this.suffix = suffix;
		this.flyDate = flyDate;
		this.startLeg = startLeg;
		this.endLeg = endLeg;
	}

	/**
	 * @return the airlineCode
	 */
	public String getAirlineCode() {
		return airlineCode;
	}

	/**
	 * @param airlineCode the airlineCode to set
	 */
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	/**
	 * @return the fltNumber
	 */
	public String getFltNumber() {
		return fltNumber;
	}

	/**
	 * @param fltNumber the fltNumber to set
	 */
	public void setFltNumber(String fltNumber) {
		this.fltNumber = fltNumber;
	}

	/**
	 * @return the flyDate
	 */
	public String getFlyDate() {
		return flyDate;
	}

	/**
	 * @param flyDate the flyDate to set
	 */
	public void setFlyDate(String flyDate) {
		this.flyDate = flyDate;
	}

	/**
	 * @return the startLeg
	 */
	public String getStartLeg() {
		return startLeg;
	}

	/**
	 * @param startLeg the startLeg to set
	 */
	public void setStartLeg(String startLeg) {
		this.startLeg = startLeg;
	}

	/**
	 * @return the endLeg
	 */
	public String getEndLeg() {
		return endLeg;
	}

	/**
	 * @param endLeg the endLeg to set
	 */
	public void setEndLeg(String endLeg) {
		this.endLeg = endLeg;
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}


	/**
	 * A null field hashes as 0, so hashing works in any field state. The field order differs from
	 * the constructor's, but it only has to stay stable.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((airlineCode == null) ? 0 : airlineCode.hashCode());
		result = prime * result + ((endLeg == null) ? 0 : endLeg.hashCode());
		result = prime * result
				+ ((fltNumber == null) ? 0 : fltNumber.hashCode());
		result = prime * result
				+ ((flyDate == null) ? 0 : flyDate.hashCode());
		result = prime * result
				+ ((startLeg == null) ? 0 : startLeg.hashCode());
		result = prime * result + ((suffix == null) ? 0 : suffix.hashCode());
		return result;
	}

	/**
	 * Value equality over all six fields, matching hashCode, and subclasses pass the instanceof
	 * check. Each field of this object is read through its getter and dereferenced, so it must be
	 * non-null. A null field on the other object just compares unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof BGSPDirectAddFlight))
			return false;
		BGSPDirectAddFlight other = (BGSPDirectAddFlight) obj;
		if (!this.getAirlineCode().equals(other.getAirlineCode()))
			return false;
		if (!this.getFltNumber().equals(other.getFltNumber()))
			return false;
		if (!this.getSuffix().equals(other.getSuffix()))
			return false;
		if (!this.getFlyDate().equals(other.getFlyDate()))
			return false;
		if (!this.getStartLeg().equals(other.getStartLeg()))
			return false;
		if (!this.getEndLeg().equals(other.getEndLeg()))
			return false;
		return true;
	}

	
	
}
