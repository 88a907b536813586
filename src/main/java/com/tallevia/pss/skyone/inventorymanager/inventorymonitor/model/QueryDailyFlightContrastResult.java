/*
 * Wraps an MFnDailyVo payload in the data field of a BaseResult response; data stays null until
 * setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryDailyFlightContrastResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    private MFnDailyVo data;

    public MFnDailyVo getData() {
        return data;
    }

    public void setData(MFnDailyVo data) {
        this.data = data;
    }

	
}
