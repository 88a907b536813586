/*
 * Carries the outcome of one run over a source flight segment: two identifiers, eight Integer
 * passenger counters, a list of PnrExecuteResult4M entries, the source flight's code, number,
 * suffix, airports and scheduled dates and times as plain strings, and the ids that link it to a
 * flight change. It is a mutable bean with no logic, and every value is set and read through its
 * accessors. Nothing ties one field to another, so callers keep the counters consistent with each
 * other and with the list themselves.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import java.util.List;

public class ExecuteResult4M {

    /**
     * Both ids start null, and nothing in this class requires them to be set.
     */
    private String                  oid;

    private String                  simulatePlanId;

    /**
     * Every counter field starts at 0, so a fresh instance reads as zero rather than null. The
     * setters still accept null, and unboxing such a value into an int then throws
     * NullPointerException.
     */
    private Integer                 segmentTotalPassengerNumber     = 0;

    private Integer                 effectedPassengerNumber         = 0;

    private Integer                 totalScheduleMovePsrNum         = 0;

    private Integer                 totalSuccessMovePsrNum          = 0;

    private Integer                 totalFailedMovePsrNum           = 0;

    /**
     * This counter's accessors sit at the end of the class with the setter first, but it is read
     * and written the same way as the other counters.
     */
    private Integer                 currentMovePsrNum               = 0;

    private Integer                 ignorePsrNum                    = 0;

    private Integer                 noTargetInfoNum                 = 0;

    /**
     * Stays null until setPnrExecuteResultList is called. The getter returns the stored list
     * itself rather than a copy, so changes a caller makes to it show up here.
     */
    private List<PnrExecuteResult4M> pnrExecuteResultList;

    /**
     * The source fields are free strings with no format check. Dates and times are kept in
     * separate fields, so they compare or sort only as text unless a caller parses them.
     */
    private String                  sourceAirlineCode;

    private String                  sourceFltNumber;

    private String                  sourceDeptAirport;

    private String                  sourceArrvAirport;

    private String                  sourceScheduleDeptDate;

    private String                  sourceFltSuffix;

    private String                  sourceScheduleDeptTime;

    private String                  sourceScheduleArrvDate;

    private String                  sourceScheduleArrvTime;

    /**
     * These three strings link the result to other records by value only; nothing here checks that
     * they are set or that they match each other.
     */
    private String                  flightChangeId;

    private String                  fltExecuteResultId;

    private String                  fltchgType;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getSimulatePlanId() {
        return simulatePlanId;
    }

    public void setSimulatePlanId(String simulatePlanId) {
        this.simulatePlanId = simulatePlanId;
    }

    public Integer getSegmentTotalPassengerNumber() {
        return segmentTotalPassengerNumber;
    }

    public void setSegmentTotalPassengerNumber(Integer segmentTotalPassengerNumber) {
        this.segmentTotalPassengerNumber = segmentTotalPassengerNumber;
    }

    public Integer getEffectedPassengerNumber() {
        return effectedPassengerNumber;
    }

    public void setEffectedPassengerNumber(Integer effectedPassengerNumber) {
        this.effectedPassengerNumber = effectedPassengerNumber;
    }

    public Integer getTotalScheduleMovePsrNum() {
        return totalScheduleMovePsrNum;
    }

    public void setTotalScheduleMovePsrNum(Integer totalScheduleMovePsrNum) {
        this.totalScheduleMovePsrNum = totalScheduleMovePsrNum;
    }

    public Integer getTotalSuccessMovePsrNum() {
        return totalSuccessMovePsrNum;
    }

    public void setTotalSuccessMovePsrNum(Integer totalSuccessMovePsrNum) {
        this.totalSuccessMovePsrNum = totalSuccessMovePsrNum;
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

    public Integer getNoTargetInfoNum() {
        return noTargetInfoNum;
    }

    public void setNoTargetInfoNum(Integer noTargetInfoNum) {
        this.noTargetInfoNum = noTargetInfoNum;
    }

    public List<PnrExecuteResult4M> getPnrExecuteResultList() {
        return pnrExecuteResultList;
    }

    public void setPnrExecuteResultList(List<PnrExecuteResult4M> pnrExecuteResultList) {
        this.pnrExecuteResultList = pnrExecuteResultList;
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

    public String getSourceFltSuffix() {
        return sourceFltSuffix;
    }

    public void setSourceFltSuffix(String sourceFltSuffix) {
        this.sourceFltSuffix = sourceFltSuffix;
    }

    public String getSourceScheduleDeptTime() {
        return sourceScheduleDeptTime;
    }

    public void setSourceScheduleDeptTime(String sourceScheduleDeptTime) {
        this.sourceScheduleDeptTime = sourceScheduleDeptTime;
    }

    public String getSourceScheduleArrvDate() {
        return sourceScheduleArrvDate;
    }

    public void setSourceScheduleArrvDate(String sourceScheduleArrvDate) {
        this.sourceScheduleArrvDate = sourceScheduleArrvDate;
    }

    public String getSourceScheduleArrvTime() {
        return sourceScheduleArrvTime;
    }

    public void setSourceScheduleArrvTime(String sourceScheduleArrvTime) {
        this.sourceScheduleArrvTime = sourceScheduleArrvTime;
    }

    public String getFlightChangeId() {
        return flightChangeId;
    }

    public void setFlightChangeId(String flightChangeId) {
        this.flightChangeId = flightChangeId;
    }

    public String getFltExecuteResultId() {
        return fltExecuteResultId;
    }

    public void setFltExecuteResultId(String fltExecuteResultId) {
        this.fltExecuteResultId = fltExecuteResultId;
    }

    public String getFltchgType() {
        return fltchgType;
    }

    public void setFltchgType(String fltchgType) {
        this.fltchgType = fltchgType;
    }

    /**
     * Setting this does not update totalScheduleMovePsrNum or any other counter, because each
     * count is stored on its own.
     */
    public void setCurrentMovePsrNum(Integer currentMovePsrNum) {
        this.currentMovePsrNum = currentMovePsrNum;
    }

    public Integer getCurrentMovePsrNum() {
        return currentMovePsrNum;
    }
}
