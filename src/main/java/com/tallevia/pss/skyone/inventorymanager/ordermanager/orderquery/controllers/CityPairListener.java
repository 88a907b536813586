package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.SegmentGroup;

import java.util.List;

/**
 *
 * 城市对列表更新监听器;
 *
 */
public interface CityPairListener {

	/**
	 * 航段列表初始化完成时执行;
	 *
	 * @param segments
	 *            城市对列表;
	 */
	void onFlightListLoaded(List<SegmentGroup> segments);
}
