/*
 * Carries the outcome of moving the passengers of one PNR from a source flight to a target flight.
 * It holds the identifiers of the move and its result records, the keys of both flights, the list
 * of per-record details and a set of passenger counters. It is a mutable bean with no logic:
 * callers fill the counters through setters, and nothing here keeps them consistent with each
 * other or with executeRecordList. Unlike PassInfo4M and PnrInSeg4M, it does not implement
 * Serializable.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.util.List;

/**
 * pnr移动执行记录查询+执行信息
 */
public class PnrExecuteResult4M{

	//执行结果明细列表
	private List<ExecuteRecord4M> executeRecordList;
	
	//移动主表ID
	private String oid;
	//执行结果主表ID
	private String executeResultOid;
	//模拟pnr主表id
	private String simulatePNRid;

	
	//移动PNR
	private String pnrNumber;
	
	//源PNR
	private String srcPnr;
	
	//生效PNR
	private String vaildPnr;
	
	//PNR RE命令响应结果
	private String pnrReResult;

	//生效类型
	private String effectedType;

	//移动源航班信息
	private String sourceAirlineCode;
	/**
	 * These fields, together with sourceAirlineCode, identify the flight that passengers are moved
	 * from. They are separate strings with no initializer, so any unset part reads as null.
	 */
	private String sourceFltNumber;
	private String sourceFltSuffix;
	private String sourceCabin;
	private String sourceDeptAirport;
	private String sourceArrvAirport;
	private String sourceScheduleDeptDate;

	//移动目标航班信息
	private String targetAirlineCode;
	/**
	 * The target fields mirror the source fields one to one, also without initializers, and give
	 * the flight that passengers are moved to.
	 */
	private String targetFltNumber;
	private String targetFltSuffix;
	private String targetCabin;
	private String targetDeptAirport;
	private String targetArrvAirport;
	private String targetScheduleDeptDate;
	
	//------------------------------
	//PSR移动统计
	//------------------------------
	private Integer totalScheduleMovePsrNum = 0;//本次计划执行移动的总PSR量
	/**
	 * The counters are boxed Integers that start at 0, so a fresh result reports zero rather than
	 * null. A setter given null replaces that zero, and a later unboxing of the value would throw.
	 */
	private Integer effectPsrNumber = 0;//生效PSR数目
	private Integer totalSuccessMovePsrNum = 0;//本次成功执行移到
	private Integer noTargetInfoNum = 0;//无目标航班信息
	private Integer totalFailedMovePsrNum = 0;//本次执行移动失败的PSR数目
	/**
	 * currentMovePsrNum starts at 0 like the other counters and is touched only through its own
	 * setter and getter.
	 */
	private Integer currentMovePsrNum = 0;
	//忽略PSR计数-BGSP
	private Integer ignorePsrNum = 0;

	
	
	/**
	 * Returns the stored list reference itself, so changes a caller makes through it are seen by
	 * this object. The list is null until setExecuteRecordList is called.
	 */
	public List<ExecuteRecord4M> getExecuteRecordList() {
		return executeRecordList;
	}
	
	public void setExecuteRecordList(List<ExecuteRecord4M> executeRecordList) {
		this.executeRecordList = executeRecordList;
	}

	public String getOid() {
		return oid;
	}
	
	public void setOid(String oid) {
		this.oid = oid;
	}
	
	public String getExecuteResultOid() {
		return executeResultOid;
	}
	
	public void setExecuteResultOid(String executeResultOid) {
		this.executeResultOid = executeResultOid;
	}
	
	public String getSimulatePNRid() {
		return simulatePNRid;
	}
	
	public void setSimulatePNRid(String simulatePNRid) {
		this.simulatePNRid = simulatePNRid;
	}
	
	public String getPnrNumber() {
		return pnrNumber;
	}
	
	public void setPnrNumber(String pnrNumber) {
		this.pnrNumber = pnrNumber;
	}
	
	public String getSrcPnr() {
		return srcPnr;
	}
	
	public void setSrcPnr(String srcPnr) {
		this.srcPnr = srcPnr;
	}
	
	/**
	 * The accessors keep the field's spelling, so the bean property is named vaildPnr for any
	 * mapping done by property name.
	 */
	public String getVaildPnr() {
		return vaildPnr;
	}
	
	public void setVaildPnr(String vaildPnr) {
		this.vaildPnr = vaildPnr;
	}
	
	public String getPnrReResult() {
		return pnrReResult;
	}
	
	public void setPnrReResult(String pnrReResult) {
		this.pnrReResult = pnrReResult;
	}
	
	public String getSourceAirlineCode() {
		return sourceAirlineCode;
	}
	
	public void setSourceAirlineCode(String sourceAirlineCode) {
		this.sourceAirlineCode = sourceAirlineCode;
	}
	
	public String getSourceFltNumber() {
		return sourceFltNumber;
	}
	
	public void setSourceFltNumber(String sourceFltNumber) {
		this.sourceFltNumber = sourceFltNumber;
	}
	
	public String getSourceFltSuffix() {
		return sourceFltSuffix;
	}
	
	public void setSourceFltSuffix(String sourceFltSuffix) {
		this.sourceFltSuffix = sourceFltSuffix;
	}
	
	public String getSourceCabin() {
		return sourceCabin;
	}
	
	public void setSourceCabin(String sourceCabin) {
		this.sourceCabin = sourceCabin;
	}
	
	public String getSourceDeptAirport() {
		return sourceDeptAirport;
	}
	
	public void setSourceDeptAirport(String sourceDeptAirport) {
		this.sourceDeptAirport = sourceDeptAirport;
	}
	
	public String getSourceArrvAirport() {
		return sourceArrvAirport;
	}
	
	public void setSourceArrvAirport(String sourceArrvAirport) {
		this.sourceArrvAirport = sourceArrvAirport;
	}
	
	public String getSourceScheduleDeptDate() {
		return sourceScheduleDeptDate;
	}
	
	public void setSourceScheduleDeptDate(String sourceScheduleDeptDate) {
		this.sourceScheduleDeptDate = sourceScheduleDeptDate;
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

	public String getTargetCabin() {
		return targetCabin;
	}
	
	public void setTargetCabin(String targetCabin) {
		this.targetCabin = targetCabin;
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

	/**
	 * No sum is enforced between the counters. For example, a total of 10 can sit beside 7
	 * successes and 2 failures while ignorePsrNum and noTargetInfoNum remain 0.
	 */
	public Integer getTotalScheduleMovePsrNum() {
		return totalScheduleMovePsrNum;
	}

	public void setTotalScheduleMovePsrNum(Integer totalScheduleMovePsrNum) {
		this.totalScheduleMovePsrNum = totalScheduleMovePsrNum;
	}

	public Integer getEffectPsrNumber() {
		return effectPsrNumber;
	}

	public void setEffectPsrNumber(Integer effectPsrNumber) {
		this.effectPsrNumber = effectPsrNumber;
	}

	public Integer getTotalSuccessMovePsrNum() {
		return totalSuccessMovePsrNum;
	}

	public void setTotalSuccessMovePsrNum(Integer totalSuccessMovePsrNum) {
		this.totalSuccessMovePsrNum = totalSuccessMovePsrNum;
	}

	public Integer getNoTargetInfoNum() {
		return noTargetInfoNum;
	}

	public void setNoTargetInfoNum(Integer noTargetInfoNum) {
		this.noTargetInfoNum = noTargetInfoNum;
	}

	public Integer getTotalFailedMovePsrNum() {
		return totalFailedMovePsrNum;
	}

	public void setTotalFailedMovePsrNum(Integer totalFailedMovePsrNum) {
		this.totalFailedMovePsrNum = totalFailedMovePsrNum;
	}

	public Integer getIgnorePsrNum() {
		return ignorePsrNum;
	}

	public void setIgnorePsrNum(Integer ignorePsrNum) {
		this.ignorePsrNum = ignorePsrNum;
	}

	public String getEffectedType() {
		return effectedType;
	}

	public void setEffectedType(String effectedType) {
		this.effectedType = effectedType;
	}

	/**
	 * The setter comes before its getter here, but the pair still forms the currentMovePsrNum bean
	 * property.
	 */
	public void setCurrentMovePsrNum(Integer currentMovePsrNum) {
		this.currentMovePsrNum = currentMovePsrNum;
	}

	public Integer getCurrentMovePsrNum() {
		return currentMovePsrNum;
	}

}
