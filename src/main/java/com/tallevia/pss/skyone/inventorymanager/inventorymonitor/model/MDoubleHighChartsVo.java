/*
 * Bundles one chart: x-axis labels in categoriesX, one MDoubleChartVo per series in seriesY, and
 * two free-text class names.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 两折线图 按flight
 */
public class MDoubleHighChartsVo{

    /**
     * Setters keep the list passed in rather than a copy, and getters return that same list, so a
     * change made through either reference shows up here.
     */
    private List<String> categoriesX;
    private List<MDoubleChartVo> seriesY;
    private String categoriesXClsName;
    private String seriesYClsName;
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
    public List<MDoubleChartVo> getSeriesY() {
        return seriesY;
    }
    public void setSeriesY(List<MDoubleChartVo> seriesY) {
        this.seriesY = seriesY;
    }
    public String getSeriesYClsName() {
        return seriesYClsName;
    }
    public void setSeriesYClsName(String seriesYClsName) {
        this.seriesYClsName = seriesYClsName;
    }
    
}
