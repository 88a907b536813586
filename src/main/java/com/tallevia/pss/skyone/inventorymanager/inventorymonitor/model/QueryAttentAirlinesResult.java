/*
 * Wraps an AttentAirline payload in the data field of a BaseResult response; data stays null until
 * setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

public class QueryAttentAirlinesResult extends BaseResult {
	
	private static final long serialVersionUID = 1L;
	
	private AttentAirline data;

	public AttentAirline getData() {
		return data;
	}

	public void setData(AttentAirline data) {
		this.data = data;
	}
}
