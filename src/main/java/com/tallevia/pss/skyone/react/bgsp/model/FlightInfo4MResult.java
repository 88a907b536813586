/*
 * Carries a list of FlightInfo4M as the data of a BaseResult. The list is stored and returned by
 * reference and stays null until setData is called.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

import java.util.List;

/**
 * 查询航班信息的返回结果
 * */
public class FlightInfo4MResult extends BaseResult{
    
    private static final long serialVersionUID = 2918972679169376503L;
    
    private List<FlightInfo4M> data;

    
    public List<FlightInfo4M> getData() {
        return data;
    }

    
    public void setData( List<FlightInfo4M> data ) {
        this.data = data;
    }
    
}
