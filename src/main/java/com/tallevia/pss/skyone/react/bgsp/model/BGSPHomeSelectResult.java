/*
 * Carries a list of FltBaseInfo4M flight records inside the shared BaseResult envelope; data stays
 * null until setData is called.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

import java.util.List;

/**
 * 查询航班数据的结果model
 */
public class BGSPHomeSelectResult extends BaseResult {

	private static final long serialVersionUID = -6814517531448774668L;

	/**
	 * 查询返回的主数据
	 */
	private List<FltBaseInfo4M> data;

	public List<FltBaseInfo4M> getData() {
		return data;
	}

	public void setData(List<FltBaseInfo4M> data) {
		this.data = data;
	}
	
	
	
}
