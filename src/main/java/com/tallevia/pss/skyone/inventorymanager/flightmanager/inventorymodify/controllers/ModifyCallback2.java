package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

/**
 * Actions of the navigation panel, handled by InventoryModifyFragment.
 */
public interface ModifyCallback2 {

	/** 撤销修改 */
	void onReset();

	/** 执行修改 */
	void onBatchEdit();

	/** 订单查询 */
	void onOrderQuery();

	/** 批量编辑确定 */
	void onRequestChanged(String startDate, String endDate, String freq);

	/** 批量编辑窗口关闭 */
	void onModResult(boolean isModify, String newDeptDate);

	/** 日期改变 */
	void onDateChanged(String newDateString);
}
