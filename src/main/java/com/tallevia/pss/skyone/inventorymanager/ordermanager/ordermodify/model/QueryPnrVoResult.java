/*
 * Response wrapper that adds a PnrVo payload to the common BaseResult fields of a PNR query; data
 * stays null until setData runs.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryPnrVoResult extends BaseResult
{

    private static final long serialVersionUID = -7660869767977361152L;

    /**
     * 查询PNR信息的数据载体
     */
    private PnrVo data;

    public PnrVo getData()
    {
        return data;
    }

    public void setData(PnrVo data)
    {
        this.data = data;
    }
    
}
