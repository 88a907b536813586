/*
 * Pairs one page of daily flight comparison records with a nested PageInfo that carries only the
 * total page count. That count is zero if it is never filled.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 航班日报对比分页
 */
public class DailyFlightContrastPage {

    private PageInfo pageInfo;
    private List<DailyFlightCompVo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }
    public List<DailyFlightCompVo> getData() {
        return data;
    }

    public static class PageInfo {
        private int totalPageCount;

        public int getTotalPageCount() {
            return totalPageCount;
        }
    }
}
