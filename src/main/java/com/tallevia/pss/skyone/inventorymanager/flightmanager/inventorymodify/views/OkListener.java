package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

/**
 * 点击OK键的响应监听器
 *
 */
public interface OkListener {

	/**
	 * 当用户点击了OK时回调
	 */
	void onOk();

}
