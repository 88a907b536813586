/*
 * Holds one flight row as eight strings: airline, fltNbr, cap, departure and arrival city,
 * departure and arrival time, and deptDate, each returned exactly as set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 预售开放
 */
public class OpenCabinEntity {

    private String airline;
    private String fltNbr;
    private String cap;
    private String deptCity;
    private String arrvCity;
    /**
     * Times and the date are separate strings with no format imposed, and nothing here combines
     * deptDate with deptTime or tells whether arrvTime falls on a later day.
     */
    private String deptTime;
    private String arrvTime;
    private String deptDate;
    public String getAirline() {
        return airline;
    }
    public void setAirline(String airline) {
        this.airline = airline;
    }
    public String getFltNbr() {
        return fltNbr;
    }
    public void setFltNbr(String fltNbr) {
        this.fltNbr = fltNbr;
    }
    public String getCap() {
        return cap;
    }
    public void setCap(String cap) {
        this.cap = cap;
    }
    public String getDeptCity() {
        return deptCity;
    }
    public void setDeptCity(String deptCity) {
        this.deptCity = deptCity;
    }
    public String getArrvCity() {
        return arrvCity;
    }
    public void setArrvCity(String arrvCity) {
        this.arrvCity = arrvCity;
    }
    public String getDeptTime() {
        return deptTime;
    }
    public void setDeptTime(String deptTime) {
        this.deptTime = deptTime;
    }
    public String getArrvTime() {
        return arrvTime;
    }
    public void setArrvTime(String arrvTime) {
        this.arrvTime = arrvTime;
    }
    public String getDeptDate() {
        return deptDate;
    }
    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }
}
