/*
 * Has the same shape as the Double series but holds Integer values. The getters return the held
 * lists without copying them or checking their lengths.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 图表数据序列 (Integer)
 */
public class MIntegerChartVo {

    private String name;
    private String color;
    private List<Integer> data;
    private List<String> x;

    public String getName() {
        return name;
    }
    public String getColor() {
        return color;
    }
    public List<Integer> getData() {
        return data;
    }
    public List<String> getX() {
        return x;
    }
}
