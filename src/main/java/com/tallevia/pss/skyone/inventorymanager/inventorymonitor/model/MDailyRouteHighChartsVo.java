/*
 * Chart configuration for route data: X-axis category labels with a style class name, Y-axis
 * series of MDailyRouteChartsVo with their own class name, and an airlines list, all held by plain
 * accessors.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * ROUTE高图表统计Model
 */
public class MDailyRouteHighChartsVo {

	// X轴坐标
	private List<String> categoriesX;
	// X轴坐标的class值(显示方式等)
	private String categoriesXClsName;

	// Y轴坐标
	private List<MDailyRouteChartsVo> seriesY;
	// y轴值的样式
	private String seriesYClsName;

    /**
     * Set independently of categoriesX and seriesY, so nothing here keeps the airlines list
     * matched in length or order to the series; a chart that pairs them depends on the caller
     * filling them consistently.
     */
    private List<String> airlines;

    public List<String> getCategoriesX() {
        return categoriesX;
    }

    public void setCategoriesX(List<String> categoriesX) {
        this.categoriesX = categoriesX;
    }

    public String getCategoriesXClsName() {
        return categoriesXClsName;
    }

    public void setCategoriesXClsName(String categoriesXClsName) {
        this.categoriesXClsName = categoriesXClsName;
    }

    public List<MDailyRouteChartsVo> getSeriesY() {
        return seriesY;
    }

    public void setSeriesY(List<MDailyRouteChartsVo> seriesY) {
        this.seriesY = seriesY;
    }

    public String getSeriesYClsName() {
        return seriesYClsName;
    }

    public void setSeriesYClsName(String seriesYClsName) {
        this.seriesYClsName = seriesYClsName;
    }

    public List<String> getAirlines() {
        return airlines;
    }

    public void setAirlines(List<String> airlines) {
        this.airlines = airlines;
    }
}
