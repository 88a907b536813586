/*
 * Holds one chart series of Double values with a name, a colour string and a list of x labels.
 * Nothing here checks that the data and x lists have the same length.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 图表数据序列 (Double)
 */
public class MDoubleChartVo {

    private String name;
    private String color;
    private List<Double> data;
    private List<String> x;

    public String getName() {
        return name;
    }
    public String getColor() {
        return color;
    }
    public List<Double> getData() {
        return data;
    }
    public List<String> getX() {
        return x;
    }
}
