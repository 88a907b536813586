/*
 * Holds one row of the route daily report for a single airline: the airline code, fourteen metrics
 * from flights to rask, and a diff field for each of those metrics. Every value is a String, so
 * numbers, rates and shares arrive already formatted, and no setter parses, checks or rounds them.
 * The class computes nothing, and the diff values are stored as given rather than derived from the
 * plain ones.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 日报-航线舱位信息
 */
public class MDailyRouteVo {
    /**
     * Names the carrier for the row; the other twenty-eight fields are metric values for it.
     */
    private String airline;
    /**
     * The fourteen plain metrics run from flights through rask, and the diff fields below follow
     * exactly the same order, which makes each pair easy to match when a metric is added or
     * removed.
     */
    private String flights;
    private String cap;
    private String capMarketShare;
    /**
     * bkdAll, bkdIndivl and bkdGrp are independent strings; nothing here checks that the first
     * equals the sum of the other two, or that grpIndivlRate agrees with them.
     */
    private String bkdAll ;
    private String bkdIndivl;
    private String bkdGrp ;
    private String grpIndivlRate;
    /**
     * lfALL, lfFC, lfW and lfY are stored independently, and lfALL is not derived from the other
     * three.
     */
    private String lfALL ;
    private String lfFC ;
    private String lfW;
    private String lfY;
    private String avgSaleDiscount;
    private String saleMarketShare;
    private String rask ;
    /**
     * Each diff field pairs with the plain field of the same suffix, for example diffCap with cap
     * and diffLfY with lfY; any sign or unit must already be part of the string.
     */
    private String diffFlights;
    private String diffCap;
    private String diffCapMarketShare;
    private String diffBkdAll ;
    private String diffBkdIndivl;
    private String diffBkdGrp ;
    private String diffGrpIndivlRate;
    private String diffLfALL ;
    private String diffLfFC ;
    private String diffLfW;
    private String diffLfY;
    private String diffAvgSaleDiscount;
    private String diffSaleMarketShare;
    private String diffRask ;
    /**
     * Accessors are plain get/set pairs with no side effects, but their order does not match the
     * fields: rask comes before saleMarketShare, and capMarketShare comes last, so find them by
     * name rather than position.
     */
    public String getAirline() {
        return airline;
    }
    public void setAirline(String airline) {
        this.airline = airline;
    }
    public String getFlights() {
        return flights;
    }
    public void setFlights(String flights) {
        this.flights = flights;
    }
    
    public String getCap() {
        return cap;
    }
    public void setCap(String cap) {
        this.cap = cap;
    }
    public String getBkdAll() {
        return bkdAll;
    }
    public void setBkdAll(String bkdAll) {
        this.bkdAll = bkdAll;
    }
    
    public String getBkdIndivl() {
        return bkdIndivl;
    }
    public void setBkdIndivl(String bkdIndivl) {
        this.bkdIndivl = bkdIndivl;
    }
    public String getBkdGrp() {
        return bkdGrp;
    }
    public void setBkdGrp(String bkdGrp) {
        this.bkdGrp = bkdGrp;
    }
    public String getGrpIndivlRate() {
        return grpIndivlRate;
    }
    public void setGrpIndivlRate(String grpIndivlRate) {
        this.grpIndivlRate = grpIndivlRate;
    }
    public String getLfALL() {
        return lfALL;
    }
    public void setLfALL(String lfALL) {
        this.lfALL = lfALL;
    }
    public String getLfFC() {
        return lfFC;
    }
    public void setLfFC(String lfFC) {
        this.lfFC = lfFC;
    }
    public String getLfW() {
        return lfW;
    }
    public void setLfW(String lfW) {
        this.lfW = lfW;
    }
    public String getLfY() {
        return lfY;
    }
    public void setLfY(String lfY) {
        this.lfY = lfY;
    }
    public String getAvgSaleDiscount() {
        return avgSaleDiscount;
    }
    public void setAvgSaleDiscount(String avgSaleDiscount) {
        this.avgSaleDiscount = avgSaleDiscount;
    }
    public String getRask() {
        return rask;
    }
    public void setRask(String rask) {
        this.rask = rask;
    }
    public String getSaleMarketShare() {
        return saleMarketShare;
    }
    public void setSaleMarketShare(String saleMarketShare) {
        this.saleMarketShare = saleMarketShare;
    }
    public String getCapMarketShare() {
        return capMarketShare;
    }
    public void setCapMarketShare(String capMarketShare) {
        this.capMarketShare = capMarketShare;
    }
    /**
     * A new metric needs four methods to keep the pairing complete: a getter and a setter for its
     * plain field and for its diff field.
     */
    public String getDiffFlights() {
        return diffFlights;
    }
    public void setDiffFlights(String diffFlights) {
        this.diffFlights = diffFlights;
    }
    public String getDiffCap() {
        return diffCap;
    }
    public void setDiffCap(String diffCap) {
        this.diffCap = diffCap;
    }
    public String getDiffBkdAll() {
        return diffBkdAll;
    }
    public void setDiffBkdAll(String diffBkdAll) {
        this.diffBkdAll = diffBkdAll;
    }
    public String getDiffBkdIndivl() {
        return diffBkdIndivl;
    }
    public void setDiffBkdIndivl(String diffBkdIndivl) {
        this.diffBkdIndivl = diffBkdIndivl;
    }
    public String getDiffBkdGrp() {
        return diffBkdGrp;
    }
    public void setDiffBkdGrp(String diffBkdGrp) {
        this.diffBkdGrp = diffBkdGrp;
    }
    public String getDiffGrpIndivlRate() {
        return diffGrpIndivlRate;
    }
    public void setDiffGrpIndivlRate(String diffGrpIndivlRate) {
        this.diffGrpIndivlRate = diffGrpIndivlRate;
    }
    public String getDiffLfALL() {
        return diffLfALL;
    }
    public void setDiffLfALL(String diffLfALL) {
        this.diffLfALL = diffLfALL;
    }
    public String getDiffLfFC() {
        return diffLfFC;
    }
    public void setDiffLfFC(String diffLfFC) {
        this.diffLfFC = diffLfFC;
    }
    public String getDiffLfW() {
        return diffLfW;
    }
    public void setDiffLfW(String diffLfW) {
        this.diffLfW = diffLfW;
    }
    public String getDiffLfY() {
        return diffLfY;
    }
    public void setDiffLfY(String diffLfY) {
        this.diffLfY = diffLfY;
    }
    public String getDiffAvgSaleDiscount() {
        return diffAvgSaleDiscount;
    }
    public void setDiffAvgSaleDiscount(String diffAvgSaleDiscount) {
        this.diffAvgSaleDiscount = diffAvgSaleDiscount;
    }
    public String getDiffRask() {
        return diffRask;
    }
    public void setDiffRask(String diffRask) {
        this.diffRask = diffRask;
    }
    public String getDiffSaleMarketShare() {
        return diffSaleMarketShare;
    }
    public void setDiffSaleMarketShare(String diffSaleMarketShare) {
        this.diffSaleMarketShare = diffSaleMarketShare;
    }
    public String getDiffCapMarketShare() {
        return diffCapMarketShare;
    }
    public void setDiffCapMarketShare(String diffCapMarketShare) {
        this.diffCapMarketShare = diffCapMarketShare;
    }
    
}
