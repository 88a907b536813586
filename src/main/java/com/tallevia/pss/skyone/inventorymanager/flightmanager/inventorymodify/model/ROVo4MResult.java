/*
 * Wraps a single ROVo in a data property with a plain getter and setter.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model;

/**
 * 航班动态调整第一个查询结果
 */
public class ROVo4MResult {

	private ROVo data;

	public ROVo getData() {
		return data;
	}

	public void setData(ROVo data) {
		this.data = data;
	}
	
}
