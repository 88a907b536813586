package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.MLResultsVo;

/**
 *
 * 结果列表更新监听器;
 *
 */
public interface ResultsListener {

	/**
	 * 选中一个城市对时执行;
	 *
	 * @param results
	 *            当前城市对对应的订单列表;
	 * @param index
	 *            城市对索引 ;
	 */
	void onResultSelected(MLResultsVo results, int index);
}
