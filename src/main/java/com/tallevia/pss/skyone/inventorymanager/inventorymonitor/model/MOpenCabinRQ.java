/*
 * Carries the inputs of a cabin query: flight number, departure and arrival airports, departure
 * date as text, and a list of action strings.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 舱位开放查询入参
 */
public class MOpenCabinRQ {

    private String fltNbr;
    private String deptAirport;
    private String arrvAirport;
    private String deptDate;
    /**
     * No date format is enforced, and actions is kept by reference, so an empty list, a null list
     * and duplicate entries all pass through unchanged.
     */
    private List<String> actions;
    public String getFltNbr() {
        return fltNbr;
    }
    public void setFltNbr(String fltNbr) {
        this.fltNbr = fltNbr;
    }
    public String getDeptAirport() {
        return deptAirport;
    }
    public void setDeptAirport(String deptAirport) {
        this.deptAirport = deptAirport;
    }
    public String getArrvAirport() {
        return arrvAirport;
    }
    public void setArrvAirport(String arrvAirport) {
        this.arrvAirport = arrvAirport;
    }
    public String getDeptDate() {
        return deptDate;
    }
    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }
    public List<String> getActions() {
        return actions;
    }
    public void setActions(List<String> actions) {
        this.actions = actions;
    }
}
