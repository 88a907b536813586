package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

/**
 * 标识字段变化监听器
 */
public interface FlagChangeListener {

	/**
	 * 标识字段改变时回调
	 */
	void onFlagChanged();
}
