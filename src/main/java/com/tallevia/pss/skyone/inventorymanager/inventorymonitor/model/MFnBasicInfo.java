/*
 * Adds three String values, lf, rask and avgDis, to what it inherits from MBaseInfo; each is
 * stored and returned exactly as given, with no parsing or check.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 航班基本信息
 */
public class MFnBasicInfo extends MBaseInfo{

    private String lf;
    private String rask;
    private String avgDis;
    public String getLf() {
        return lf;
    }
    public void setLf(String lf) {
        this.lf = lf;
    }
    public String getRask() {
        return rask;
    }
    public void setRask(String rask) {
        this.rask = rask;
    }
    public String getAvgDis() {
        return avgDis;
    }
    public void setAvgDis(String avgDis) {
        this.avgDis = avgDis;
    }
    
}
