package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

/**
 * 
 * 排序类型;
 *
 */
public enum SortType {

	/**
	 * 按姓名排序;
	 */
	NAME,

	/**
	 * 按订单排序;
	 */
	PNR,

	/**
	 * 原始顺序;
	 */
	NONE
}
