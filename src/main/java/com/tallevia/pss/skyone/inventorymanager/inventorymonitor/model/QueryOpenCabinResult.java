/*
 * Wraps an MOpenCabinVo payload in the data field of a BaseResult response; data stays null until
 * setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * 开放舱位详细信息 返回实体
 */
public class QueryOpenCabinResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private MOpenCabinVo data;

    public MOpenCabinVo getData() {
        return data;
    }

    public void setData(MOpenCabinVo data) {
        this.data = data;
    }

}
