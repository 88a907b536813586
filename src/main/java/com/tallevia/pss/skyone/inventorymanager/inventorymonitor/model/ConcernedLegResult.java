/*
 * Typed response wrapper: a BaseResult subclass whose data field holds the ConcernedLegs payload
 * and stays null until setData is called.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * 
 * 获取关注航段的请求返回
 */
public class ConcernedLegResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private ConcernedLegs data; // 返回的数据

	public ConcernedLegs getData() {
		return data;
	}

	public void setData(ConcernedLegs data) {
		this.data = data;
	}
}
