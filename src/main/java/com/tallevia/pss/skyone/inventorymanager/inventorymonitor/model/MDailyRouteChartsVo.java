/*
 * Holds one chart series: a name, a colour string and a list of Double values. Unlike the other
 * series types, it carries no x-axis labels.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 每日航线对比图表数据序列
 */
public class MDailyRouteChartsVo {

    private String name;
    private String color;
    private List<Double> data;

    public String getName() {
        return name;
    }
    public String getColor() {
        return color;
    }
    public List<Double> getData() {
        return data;
    }
}
