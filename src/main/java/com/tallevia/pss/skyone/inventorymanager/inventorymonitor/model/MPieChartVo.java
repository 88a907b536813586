/*
 * Wraps the list of pie slices, and getData returns that list itself.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 饼图数据
 */
public class MPieChartVo {

    private List<MPieVo> data;

    public List<MPieVo> getData() {
        return data;
    }
}
