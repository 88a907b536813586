/*
 * Holds a list of FlightInfo4M results in the shared BaseResult envelope; data is whatever setData
 * last received, and null before that.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

import java.util.List;

/**
 * 4M目标超售查询结果
 */
public class BGSPQueryInventoryResult extends BaseResult {

	private static final long serialVersionUID = 168L;
	
	/**
	 * 查询结果成功
	 */
	private List<FlightInfo4M> data;

	public List<FlightInfo4M> getData() {
		return data;
	}

	public void setData(List<FlightInfo4M> data) {
		this.data = data;
	}
	
	

}
