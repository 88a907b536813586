/*
 * Gathers one flight's overview: a list of MLegYCabinLf rows, an MFnBasicInfo, and three chart
 * groups for lf, rask and avgDis. Each group holds a full multi-series chart plus two single
 * series, one named Same and one named Termi. The lf group uses the Integer chart types and the
 * other two groups use the Double types, so a series built for one group cannot be set on another
 * without converting it. The class only stores references and does not check that the single
 * series match the full chart.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 销控日报 航班概况 charts
 */
public class MFnGeneralInfoVo {
    /**
     * legYlfList has no access modifier, so any class in this package can read or replace it
     * directly without going through its getter or setter.
     */
    List<MLegYCabinLf> legYlfList;
    private MFnBasicInfo fltInfoVo;
    // lf
    private MIntegerHighChartsVo lfChartsVo;   
    /**
     * The Same and Termi series sit beside lfChartsVo rather than inside it and have their own
     * setters, so filling lfChartsVo alone leaves both null; the rask and avgDis groups follow the
     * same pattern.
     */
    private MIntegerChartVo lfSameChartsVo;
    private MIntegerChartVo lfTermiChartsVo;
    // rask
    private MDoubleHighChartsVo raskChartsVo;
    private MDoubleChartVo raskSameChartsVo;
    private MDoubleChartVo raskTermiChartsVo;
    // avgDis
    private MDoubleHighChartsVo avgDisChartsVo;
    private MDoubleChartVo avgDisSameChartsVo;
    private MDoubleChartVo avgDisTermiChartsVo;

    public List<MLegYCabinLf> getLegYlfList() {
        return legYlfList;
    }
    public void setLegYlfList(List<MLegYCabinLf> legYlfList) {
        this.legYlfList = legYlfList;
    }
    public MFnBasicInfo getFltInfoVo() {
        return fltInfoVo;
    }
    public void setFltInfoVo(MFnBasicInfo fltInfoVo) {
        this.fltInfoVo = fltInfoVo;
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
    public MIntegerChartVo getLfSameChartsVo() {
        return lfSameChartsVo;
    }
    public void setLfSameChartsVo(MIntegerChartVo lfSameChartsVo) {
        this.lfSameChartsVo = lfSameChartsVo;
    }
    public MIntegerChartVo getLfTermiChartsVo() {
        return lfTermiChartsVo;
    }
    public void setLfTermiChartsVo(MIntegerChartVo lfTermiChartsVo) {
        this.lfTermiChartsVo = lfTermiChartsVo;
    }
    public MDoubleChartVo getRaskSameChartsVo() {
        return raskSameChartsVo;
    }
    public void setRaskSameChartsVo(MDoubleChartVo raskSameChartsVo) {
        this.raskSameChartsVo = raskSameChartsVo;
    }
    public MDoubleChartVo getRaskTermiChartsVo() {
        return raskTermiChartsVo;
    }
    public void setRaskTermiChartsVo(MDoubleChartVo raskTermiChartsVo) {
        this.raskTermiChartsVo = raskTermiChartsVo;
    }
    public MDoubleChartVo getAvgDisSameChartsVo() {
        return avgDisSameChartsVo;
    }
    public void setAvgDisSameChartsVo(MDoubleChartVo avgDisSameChartsVo) {
        this.avgDisSameChartsVo = avgDisSameChartsVo;
    }
    public MDoubleChartVo getAvgDisTermiChartsVo() {
        return avgDisTermiChartsVo;
    }
    public void setAvgDisTermiChartsVo(MDoubleChartVo avgDisTermiChartsVo) {
        this.avgDisTermiChartsVo = avgDisTermiChartsVo;
    }
}
