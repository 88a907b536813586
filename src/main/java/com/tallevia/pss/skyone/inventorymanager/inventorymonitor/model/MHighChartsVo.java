/*
 * Holds an airline array and two lists typed List<?>, so elements of any type fit; reads from
 * categoriesX or seriesY return Object, and the reader has to cast each element.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 饼图chartVo 复用
 */
public class MHighChartsVo {

    private String[] airlines;
    private List<?> categoriesX;
    private List<?> seriesY;
    public List<?> getCategoriesX() {
        return categoriesX;
    }
    public void setCategoriesX(List<?> categoriesX) {
        this.categoriesX = categoriesX;
    }
    public List<?> getSeriesY() {
        return seriesY;
    }
    public void setSeriesY(List<?> seriesY) {
        this.seriesY = seriesY;
    }
    public String[] getAirlines() {
        return airlines;
    }
    public void setAirlines(String[] airlines) {
        this.airlines = airlines;
    }
    
}
