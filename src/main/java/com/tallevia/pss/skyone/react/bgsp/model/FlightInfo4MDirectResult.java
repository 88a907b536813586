/*
 * Wraps a single FlightInfo4M as the data of a BaseResult, where FlightInfo4MResult carries a list
 * instead; data stays null until set.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class FlightInfo4MDirectResult extends BaseResult{
    private static final long serialVersionUID = 5237914017934909450L;
    
    private FlightInfo4M data;

    
    public FlightInfo4M getData() {
        return data;
    }

    
    public void setData( FlightInfo4M data ) {
        this.data = data;
    }

}
