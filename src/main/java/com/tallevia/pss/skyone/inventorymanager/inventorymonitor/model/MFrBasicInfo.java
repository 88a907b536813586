/*
 * Extends MBaseInfo with three pairs of String values, each a figure plus its all counterpart:
 * flights with allFlights, cap with allCap, and lf with allLf. Values are kept as given, and no
 * share or ratio between a figure and its all counterpart is computed here.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 日报基本信息
 */
public class MFrBasicInfo extends MBaseInfo{

    private String flights;
    private String allFlights;
    private String cap;
    private String allCap;
    private String lf;
    private String allLf;
    public String getFlights() {
        return flights;
    }
    public void setFlights(String flights) {
        this.flights = flights;
    }
    public String getAllFlights() {
        return allFlights;
    }
    public void setAllFlights(String allFlights) {
        this.allFlights = allFlights;
    }
    public String getCap() {
        return cap;
    }
    public void setCap(String cap) {
        this.cap = cap;
    }
    public String getAllCap() {
        return allCap;
    }
    public void setAllCap(String allCap) {
        this.allCap = allCap;
    }
    public String getLf() {
        return lf;
    }
    public void setLf(String lf) {
        this.lf = lf;
    }
    public String getAllLf() {
        return allLf;
    }
    public void setAllLf(String allLf) {
        this.allLf = allLf;
    }
    
}
