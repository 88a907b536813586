/*
 * Result wrapper that adds a list of ParamModRes entries to the shared BaseResult fields.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

import java.util.List;

public class ParamModTaskResult extends BaseResult {
	private static final long serialVersionUID = 309764297852688979L;
	private List<ParamModRes> data;

	public List<ParamModRes> getData() {
		return data;
	}

	public void setData(List<ParamModRes> data) {
		this.data = data;
	}
	
}
