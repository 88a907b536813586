/*
 * Wraps an MFrDailyRouteInfoVo payload in the data field of a BaseResult response; data stays null
 * until setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryDailyRouteContrastResult extends BaseResult {

	private static final long serialVersionUID = 1L;

    private MFrDailyRouteInfoVo data;

    public MFrDailyRouteInfoVo getData() {
        return data;
    }

    public void setData(MFrDailyRouteInfoVo data) {
        this.data = data;
    }

}
