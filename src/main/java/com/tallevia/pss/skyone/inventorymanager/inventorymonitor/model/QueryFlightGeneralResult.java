/*
 * Wraps an MFnGeneralInfoVo payload in the data field of a BaseResult response; data stays null
 * until setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryFlightGeneralResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    private MFnGeneralInfoVo data;

    public MFnGeneralInfoVo getData() {
        return data;
    }

    public void setData(MFnGeneralInfoVo data) {
        this.data = data;
    }

}
