/*
 * The integer counterpart of MDoubleHighChartsVo: x-axis labels in categoriesX, one
 * MIntegerChartVo per series in seriesY, and two free-text class names.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * integer
 */
public class MIntegerHighChartsVo {

    /**
     * Lists are kept and returned by reference, not copied, and no method checks seriesY against
     * categoriesX.
     */
    private List<String> categoriesX;
    private List<MIntegerChartVo> seriesY;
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
    public List<MIntegerChartVo> getSeriesY() {
        return seriesY;
    }
    public void setSeriesY(List<MIntegerChartVo> seriesY) {
        this.seriesY = seriesY;
    }
    public String getSeriesYClsName() {
        return seriesYClsName;
    }
    public void setSeriesYClsName(String seriesYClsName) {
        this.seriesYClsName = seriesYClsName;
    }
    
    
}
