/*
 * Wraps an MFrGeneralInfoVo payload in the data field of a BaseResult response; data stays null
 * until setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * 航段基本信息 返回实体
 */
public class QueryRouteGeneralResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private MFrGeneralInfoVo data;

    public MFrGeneralInfoVo getData() {
        return data;
    }

    public void setData(MFrGeneralInfoVo data) {
        this.data = data;
    }

}
