/*
 * Describes one entry of a per-leg list: a city plus capCount, maxCount, bookedCount and legLf,
 * all held as strings. legLf is not computed from the counts, and nothing checks that bookedCount
 * stays within capCount or maxCount; each value is whatever its setter received.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 航段Y舱客座率信息
 */
public class MLegYCabinLf {

    private String city;
    private String capCount;
    private String maxCount;
    private String bookedCount;
    private String legLf;
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getMaxCount() {
        return maxCount;
    }
    public void setMaxCount(String maxCount) {
        this.maxCount = maxCount;
    }
    public String getCapCount() {
        return capCount;
    }
    public void setCapCount(String capCount) {
        this.capCount = capCount;
    }
    public String getBookedCount() {
        return bookedCount;
    }
    public void setBookedCount(String bookedCount) {
        this.bookedCount = bookedCount;
    }
    public String getLegLf() {
        return legLf;
    }
    public void setLegLf(String legLf) {
        this.legLf = legLf;
    }
}
