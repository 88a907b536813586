/*
 * Holds a flight's identity, a change type, old and current departure date, time and eqt values,
 * and a change message id, all as plain strings with no logic.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

public class FltBaseInfo4M {

    /**
     * Every field starts null, whereas FlightVo's fields default to empty strings, so a caller
     * reading an unset value must handle null.
     */
    private String airlineCode;

    private String fltNumber;

    private String fltSuffix;
    
    /**
     * changeType is free text; nothing here checks it against the old and current values or
     * derives it from them.
     */
    private String changeType;

    /**
     * The old and current fields are stored independently, so working out what changed by
     * comparing them is left to callers, and date and time are kept as separate strings.
     */
    private String oldDeptDate;

    private String oldDeptTime;

    private String oldEqt;
    
    private String currentDeptDate;

    private String currentDeptTime;

    private String currentEqt;
    
    /**
     * Set only through its setter. It takes no part in equality, because the class does not
     * override equals or hashCode.
     */
    private String flightChangeMsgId;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode( String airlineCode ) {
        this.airlineCode = airlineCode;
    }

    public String getFltNumber() {
        return fltNumber;
    }

    public void setFltNumber( String fltNumber ) {
        this.fltNumber = fltNumber;
    }

    public String getFltSuffix() {
        return fltSuffix;
    }

    public void setFltSuffix( String fltSuffix ) {
        this.fltSuffix = fltSuffix;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType( String changeType ) {
        this.changeType = changeType;
    }

    public String getOldDeptDate() {
        return oldDeptDate;
    }

    public void setOldDeptDate( String oldDeptDate ) {
        this.oldDeptDate = oldDeptDate;
    }

    public String getOldDeptTime() {
        return oldDeptTime;
    }

    public void setOldDeptTime( String oldDeptTime ) {
        this.oldDeptTime = oldDeptTime;
    }

    public String getOldEqt() {
        return oldEqt;
    }

    public void setOldEqt( String oldEqt ) {
        this.oldEqt = oldEqt;
    }
    
    public void setCurrentDeptDate( String currentDeptDate ) {
        this.currentDeptDate = currentDeptDate;
    }

    
    public String getCurrentDeptDate() {
        return currentDeptDate;
    }

    
    public void setCurrentDeptTime( String currentDeptTime ) {
        this.currentDeptTime = currentDeptTime;
    }

    
    public String getCurrentDeptTime() {
        return currentDeptTime;
    }

    
    public void setCurrentEqt( String currentEqt ) {
        this.currentEqt = currentEqt;
    }

    
    public String getCurrentEqt() {
        return currentEqt;
    }

    public String getFlightChangeMsgId() {
        return flightChangeMsgId;
    }

    public void setFlightChangeMsgId( String flightChangeMsgId ) {
        this.flightChangeMsgId = flightChangeMsgId;
    }

}
