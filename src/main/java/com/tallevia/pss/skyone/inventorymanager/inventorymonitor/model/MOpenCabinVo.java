/*
 * Carries an lf value, two date-info strings (nowDateInfo and deptDateInfo) and a CabinOpenPage.
 * All four are set independently and stay null until set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 舱位开放信息
 */
public class MOpenCabinVo {
    private String lf;
    private String nowDateInfo;
    private String deptDateInfo;
    private CabinOpenPage page;
    
    public String getLf() {
        return lf;
    }
    public void setLf(String lf) {
        this.lf = lf;
    }
    public String getNowDateInfo() {
        return nowDateInfo;
    }
    public void setNowDateInfo(String nowDateInfo) {
        this.nowDateInfo = nowDateInfo;
    }
    public String getDeptDateInfo() {
        return deptDateInfo;
    }
    public void setDeptDateInfo(String deptDateInfo) {
        this.deptDateInfo = deptDateInfo;
    }
    public CabinOpenPage getPage() {
        return page;
    }
    public void setPage(CabinOpenPage page) {
        this.page = page;
    }
    
}
