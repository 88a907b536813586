/*
 * Combines the route daily view: an MFrBasicInfo header, two MDailyRouteHighChartsVo charts in
 * lfChart and gpChart, and a list of MDailyRouteVo rows. Setters keep the references they receive,
 * and nothing links the rows in dailyRouteVos to the series in the charts.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 日报-航线日 信息
 */
public class MFrDailyRouteInfoVo {

    private MFrBasicInfo basicInfo;
    private MDailyRouteHighChartsVo lfChart;
    private MDailyRouteHighChartsVo gpChart;
    private List<MDailyRouteVo> dailyRouteVos;// 各航空公司信息
    
    public MFrBasicInfo getBasicInfo() {
        return basicInfo;
    }
    public void setBasicInfo(MFrBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }
    public MDailyRouteHighChartsVo getLfChart() {
        return lfChart;
    }
    public void setLfChart(MDailyRouteHighChartsVo lfChart) {
        this.lfChart = lfChart;
    }
    public MDailyRouteHighChartsVo getGpChart() {
        return gpChart;
    }
    public void setGpChart(MDailyRouteHighChartsVo gpChart) {
        this.gpChart = gpChart;
    }
    public List<MDailyRouteVo> getDailyRouteVos() {
        return dailyRouteVos;
    }
    public void setDailyRouteVos(List<MDailyRouteVo> dailyRouteVos) {
        this.dailyRouteVos = dailyRouteVos;
    }
}
