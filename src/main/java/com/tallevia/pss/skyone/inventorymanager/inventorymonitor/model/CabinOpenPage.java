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
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    public List<OpenCabinFltVo> getData() {
        return data;
    }
    public void setData(List<OpenCabinFltVo> data) {
        this.data = data;
    }

    public static class PageInfo {
        private int totalPageCount;

        public int getTotalPageCount() {
            return totalPageCount;
        }
        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }
    }
}
