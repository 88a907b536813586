/*
 * Pairs an MFrBasicInfo header with one DailyFlightContrastPage so both travel as one result; each
 * is set separately and stays null until its setter runs.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

/**
 * 航班日报 header 航班航线对比
 */
public class MFnDailyVo {

    private MFrBasicInfo frBasicInfo;
    private DailyFlightContrastPage page;
    public MFrBasicInfo getFrBasicInfo() {
        return frBasicInfo;
    }
    public void setFrBasicInfo(MFrBasicInfo frBasicInfo) {
        this.frBasicInfo = frBasicInfo;
    }
    public DailyFlightContrastPage getPage() {
        return page;
    }
    public void setPage(DailyFlightContrastPage page) {
        this.page = page;
    }
    
}
