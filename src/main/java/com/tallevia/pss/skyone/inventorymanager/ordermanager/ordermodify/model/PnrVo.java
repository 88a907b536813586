/*
 * Value object that bundles what is known about one PNR for the order modify screens: passenger,
 * segment, service, sales and ticket sub-objects, the raw PNR text and a cancellation flag. It
 * holds no logic. Each field is set and read through a plain getter and setter pair, and any field
 * stays null until its setter runs.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

public class PnrVo
{
    /**
     * 旅客信息VO
     */
    private PnrPassengersVo pnrPassengersVo;
    
    /**
     * 行程信息VO
     */
    private PnrSegsVo pnrSegsVo;
    
    /**
     * 服务信息VO
     */
    private PnrServicesVo pnrServicesVo;

    /**
     * 销售信息VO
     */
    private PnrSalesVo pnrSalesVo;

    /**
     * 客票信息VO
     */
    private PnrTicketsVo pnrTicketsVo;

    /**
     * PNR内容
     */
    private String pnrEtermResult;

    /**
     * PNR是否取消
     */
    private String isCancelled;

    public PnrPassengersVo getPnrPassengersVo() {
        return pnrPassengersVo;
    }

    public void setPnrPassengersVo(PnrPassengersVo pnrPassengersVo) {
        this.pnrPassengersVo = pnrPassengersVo;
    }

    public PnrSegsVo getPnrSegsVo() {
        return pnrSegsVo;
    }

    public void setPnrSegsVo(PnrSegsVo pnrSegsVo) {
        this.pnrSegsVo = pnrSegsVo;
    }

    public PnrServicesVo getPnrServicesVo() {
        return pnrServicesVo;
    }

    public void setPnrServicesVo(PnrServicesVo pnrServicesVo) {
        this.pnrServicesVo = pnrServicesVo;
    }

    public PnrSalesVo getPnrSalesVo() {
        return pnrSalesVo;
    }

    public void setPnrSalesVo(PnrSalesVo pnrSalesVo) {
        this.pnrSalesVo = pnrSalesVo;
    }

    public PnrTicketsVo getPnrTicketsVo() {
        return pnrTicketsVo;
    }

    public void setPnrTicketsVo(PnrTicketsVo pnrTicketsVo) {
        this.pnrTicketsVo = pnrTicketsVo;
    }

    public String getPnrEtermResult() {
        return pnrEtermResult;
    }

    public void setPnrEtermResult(String pnrEtermResult) {
        this.pnrEtermResult = pnrEtermResult;
    }

    public String getIsCancelled() {
        return isCancelled;
    }

    /**
     * The cancellation flag is kept as text, so callers compare string values rather than test a
     * boolean, and it is null until set.
     */
    public void setIsCancelled(String isCancelled) {
        this.isCancelled = isCancelled;
    }
    
}
