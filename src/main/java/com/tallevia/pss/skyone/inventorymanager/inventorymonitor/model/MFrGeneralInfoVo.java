/*
 * Holds the general overview: an MFrBasicInfo header, an array of airlines to compare, line charts
 * for lf, rask and avgDis, a chart for the group-to-individual ratio, and market-share data split
 * across one tip object and two pie charts. lf uses MIntegerHighChartsVo while the other line
 * charts use MDoubleHighChartsVo. Every field is a plain reference set by callers, and no method
 * fills or checks any of them.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 概况chart 信息
 */
public class MFrGeneralInfoVo {

    private MFrBasicInfo frBasicInfo;
    /**
     * The array is stored and returned as the same reference, so writing into the array a getter
     * returns changes this object; nothing here checks it against the chart series.
     */
    private String[] compareAirline;
    private MIntegerHighChartsVo lfChartsVo;
    private MDoubleHighChartsVo raskChartsVo;
    private MDoubleHighChartsVo avgDisChartsVo;
    private MDoubleHighChartsVo gIRateChartsVo;// 团散客比例
    private MHighChartsVo capMarketTipVo;// 运力份额比例提示
    private MPieChartVo capMarketChartsVo;// 运力份额
    private MPieChartVo saleMarketChartsVo;// 销售额占比
    public MFrBasicInfo getFrBasicInfo() {
        return frBasicInfo;
    }
    public void setFrBasicInfo(MFrBasicInfo frBasicInfo) {
        this.frBasicInfo = frBasicInfo;
    }
    public String[] getCompareAirline() {
        return compareAirline;
    }
    public void setCompareAirline(String[] compareAirline) {
        this.compareAirline = compareAirline;
    }
    public MIntegerHighChartsVo getLfChartsVo() {
        return lfChartsVo;
    }
    public void setLfChartsVo(MIntegerHighChartsVo lfChartsVo) {
        this.lfChartsVo = lfChartsVo;
    }
    public MDoubleHighChartsVo getRaskChartsVo() {
        return raskChartsVo;
    }
    public void setRaskChartsVo(MDoubleHighChartsVo raskChartsVo) {
        this.raskChartsVo = raskChartsVo;
    }
    public MDoubleHighChartsVo getAvgDisChartsVo() {
        return avgDisChartsVo;
    }
    public void setAvgDisChartsVo(MDoubleHighChartsVo avgDisChartsVo) {
        this.avgDisChartsVo = avgDisChartsVo;
    }
    /**
     * These accessor names keep the field's lowercase first letter (getgIRateChartsVo,
     * setgIRateChartsVo), so any lookup by name must use exactly this spelling.
     */
    public MDoubleHighChartsVo getgIRateChartsVo() {
        return gIRateChartsVo;
    }
    public void setgIRateChartsVo(MDoubleHighChartsVo gIRateChartsVo) {
        this.gIRateChartsVo = gIRateChartsVo;
    }
    public MPieChartVo getCapMarketChartsVo() {
        return capMarketChartsVo;
    }
    public void setCapMarketChartsVo(MPieChartVo capMarketChartsVo) {
        this.capMarketChartsVo = capMarketChartsVo;
    }
    public MPieChartVo getSaleMarketChartsVo() {
        return saleMarketChartsVo;
    }
    public void setSaleMarketChartsVo(MPieChartVo saleMarketChartsVo) {
        this.saleMarketChartsVo = saleMarketChartsVo;
    }
    public MHighChartsVo getCapMarketTipVo() {
        return capMarketTipVo;
    }
    public void setCapMarketTipVo(MHighChartsVo capMarketTipVo) {
        this.capMarketTipVo = capMarketTipVo;
    }


}
