/*
 * Actions reported to FlightInquiryFragment, which queries again on a date or swap and otherwise
 * opens another screen.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

public interface QueryActionListener {	
	
	/**
	 * 选择了查询日期
	 */
	public void onDateSelected(String date);
	
	/**
	 * 交换城市
	 */
	public void onSwapCities();
	
	/**
	 * 进入库存修改
	 */
	public void onInventoryModify();
	
	/**
	 * 进入订单查询
	 */
	public void onOrderQuery();
	
}
