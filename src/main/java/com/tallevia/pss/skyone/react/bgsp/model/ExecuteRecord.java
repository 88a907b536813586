/*
 * Describes one executed cabin-move row for display: the passenger's two names, the target flight
 * and airports, source and target cabins, check-in status, and the result code and message.
 * Ordering, equality and hashing all use the pinyin name alone. Sorting a list of these therefore
 * orders passengers by that name, and any two records with the same name count as equal whatever
 * their flight or result.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

/**
 * 页面具体一条 执行成功 / 执行失败的model
 */
public class ExecuteRecord implements Comparable<ExecuteRecord>{

	/**
	 * 乘机人名称(中文姓名)
	 */
	private String passengerCHNName = "";
	
	/**
	 * 乘机人名称(姓名拼音)
	 */
	private String passengerENGName = "";
	
	/**
	 * 航空公司代码
	 */
	private String targetAirlineCode;
	
	/**
	 * 航班号
	 */
	private String targetFltNumber;
	
	/**
	 * 航班后缀
	 */
	private String targetFltSuffix;
	
	/**
	 * 源舱位等级
	 */
	private String sourceCabin;
	
	/**
	 * 目标舱位等级
	 */
	private String targetCabin;
	
	/**
	 * 目标起飞机场
	 */
	private String targetDeptAirport;
	
	/**
	 * 目标到达机场
	 */
	private String targetArrvAirport;
	
	/**
	 * 目标计划起飞日期
	 */
	private String targetScheduleDeptDate;
	
	/**
	 * 值机状态
	 */
	private String checkINStatus = "";
	
	/**
	 * 执行结果代码
	 */
	private String executeResultCode;
	
	/**
	 * 执行代码描述
	 */
	private String executeResultMsg = "";
	
	/**
	 * Leaves the two names, the check-in status and the message at their empty-string defaults and
	 * leaves every other field null, so the caller fills the rest through setters.
	 */
	public ExecuteRecord() {
	}

	
	/**
	 * Assigns each argument as given, so passing null for a name, status or message replaces its
	 * empty-string default with null.
	 */
	public ExecuteRecord(String passengerCHNName, String passengerENGName,
			String targetAirlineCode, String targetFltNumber,
			String targetFltSuffix, String sourceCabin, String targetCabin,
			String targetDeptAirport, String targetArrvAirport,
			String targetScheduleDeptDate, String checkINStatus,
			String executeResultCode, String executeResultMsg) {
		super();
		this.passengerCHNName = passengerCHNName;
		this.passengerENGName = passengerENGName;
		this.targetAirlineCode = targetAirlineCode;
		this.targetFltNumber = targetFltNumber;
		this.targetFltSuffix = targetFltSuffix;
		this.sourceCabin = sourceCabin;
		this.targetCabin = targetCabin;
		this.targetDeptAirport = targetDeptAirport;
		this.targetArrvAirport = targetArrvAirport;
		this.targetScheduleDeptDate = targetScheduleDeptDate;
		this.checkINStatus = checkINStatus;
		this.executeResultCode = executeResultCode;
		this.executeResultMsg = executeResultMsg;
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

	public String getTargetAirlineCode() {
		return targetAirlineCode;
	}

	public void setTargetAirlineCode(String targetAirlineCode) {
		this.targetAirlineCode = targetAirlineCode;
	}

	public String getTargetFltNumber() {
		return targetFltNumber;
	}

	public void setTargetFltNumber(String targetFltNumber) {
		this.targetFltNumber = targetFltNumber;
	}

	public String getTargetFltSuffix() {
		return targetFltSuffix;
	}

	public void setTargetFltSuffix(String targetFltSuffix) {
		this.targetFltSuffix = targetFltSuffix;
	}

	public String getSourceCabin() {
		return sourceCabin;
	}

	public void setSourceCabin(String sourceCabin) {
		this.sourceCabin = sourceCabin;
	}

	public String getTargetCabin() {
		return targetCabin;
	}

	public void setTargetCabin(String targetCabin) {
		this.targetCabin = targetCabin;
	}
	
	public String getExecuteResultMsg() {
		return executeResultMsg;
	}

	public void setExecuteResultMsg(String executeResultMsg) {
		this.executeResultMsg = executeResultMsg;
	}
	
	public String getTargetDeptAirport() {
		return targetDeptAirport;
	}


	public void setTargetDeptAirport(String targetDeptAirport) {
		this.targetDeptAirport = targetDeptAirport;
	}


	public String getTargetArrvAirport() {
		return targetArrvAirport;
	}


	public void setTargetArrvAirport(String targetArrvAirport) {
		this.targetArrvAirport = targetArrvAirport;
	}


	public String getTargetScheduleDeptDate() {
		return targetScheduleDeptDate;
	}


	public void setTargetScheduleDeptDate(String targetScheduleDeptDate) {
		this.targetScheduleDeptDate = targetScheduleDeptDate;
	}


	public String getCheckINStatus() {
		return checkINStatus;
	}


	public void setCheckINStatus(String checkINStatus) {
		this.checkINStatus = checkINStatus;
	}


	public String getExecuteResultCode() {
		return executeResultCode;
	}


	public void setExecuteResultCode(String executeResultCode) {
		this.executeResultCode = executeResultCode;
	}


	@Override
	public int compareTo(ExecuteRecord another) {
		// Uses String ordering on the pinyin name, which compares character codes and is
		// case-sensitive. For example, LI MING against WANG FANG gives a negative value because L
		// precedes W, and an empty name sorts before any non-empty one. A null name on either side
		// makes the call throw NullPointerException.
		return this.passengerENGName.compareTo(another.passengerENGName);
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the pinyin name, matching equals, so records that share a name land in the
		// same bucket whatever their flight. A null name gives 31 * 1 + 0 = 31.
		result = prime
				* result
				+ ((passengerENGName == null) ? 0 : passengerENGName
						.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass never equals a plain
		// ExecuteRecord.
		if (getClass() != obj.getClass())
			return false;
		ExecuteRecord other = (ExecuteRecord) obj;
		// Only the pinyin name decides equality, and two null names are equal. Two records for
		// different flights but the same name are therefore equal, so adding both to a HashSet
		// keeps only the first.
		if (passengerENGName == null) {
			if (other.passengerENGName != null)
				return false;
		} else if (!passengerENGName.equals(other.passengerENGName))
			return false;
		return true;
	}
	
}
