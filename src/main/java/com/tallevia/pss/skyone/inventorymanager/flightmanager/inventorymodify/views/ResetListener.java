package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

/**
 * 重置监听器
 */
public interface ResetListener {

	/**
	 * 重置回调
	 */
	void onReset();
}
