/*
 * Header values for inventory monitoring: flight number, departure and arrival city, the current
 * date and weekday, and the flight date and weekday, all Strings with plain accessors and no
 * formatting or parsing.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 库存监控的基本信息类
 */
public class MBaseInfo {
    private String fltNo; // 飞机号
    private String deptCity; // 起飞城市
    private String arrCity; // 到达城市
    /**
     * Dates and weekdays are separate fields, so setting currDate or deptDate leaves currWeek or
     * deptWeek untouched; each pair has to be set together to stay consistent.
     */
    private String currDate; // 当前日期
    private String currWeek; // 当前星期
    private String deptDate; // 航班日期
    private String deptWeek; // 航班星期
    
    public String getDeptCity() {
        return deptCity;
    }
    
    public void setDeptCity(String deptCity) {
        this.deptCity = deptCity;
    }
    
    public String getArrCity() {
        return arrCity;
    }
    
    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }
    
    public String getCurrDate() {
        return currDate;
    }
    
    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }
    
    public String getCurrWeek() {
        return currWeek;
    }
    
    public void setCurrWeek(String currWeek) {
        this.currWeek = currWeek;
    }
    
    public String getDeptDate() {
        return deptDate;
    }
    
    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }
    
    public String getDeptWeek() {
        return deptWeek;
    }
    
    public void setDeptWeek(String deptWeek) {
        this.deptWeek = deptWeek;
    }
    
    public String getFltNo() {
        return fltNo;
    }
    
    public void setFltNo(String fltNo) {
        this.fltNo = fltNo;
    }
}
