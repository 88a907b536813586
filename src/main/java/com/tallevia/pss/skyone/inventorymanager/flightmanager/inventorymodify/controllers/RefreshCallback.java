/*
 * Callback that InventoryModifyFragment runs from onResume, once one has been set.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

public interface RefreshCallback {
	/** 界面恢复时的刷新回调 */
	public void refresh();
}
