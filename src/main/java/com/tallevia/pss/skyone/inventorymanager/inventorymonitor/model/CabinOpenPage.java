/*
 * Pairs one page of open cabin flight records with page info that holds only the total page count.
 * The nested count defaults to zero when it is never set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 * 舱位开放分页
 */
public class CabinOpenPage {

    private PageInfo pageInfo;
    private List<OpenCabinFltVo> data;

    public PageInfo getPageInfo() {
        return pageInfo;
    }
    public List<OpenCabinFltVo> getData() {
        return data;
    }

    public static class PageInfo {
        private int totalPageCount;

        public int getTotalPageCount() {
            return totalPageCount;
        }
    }
}
