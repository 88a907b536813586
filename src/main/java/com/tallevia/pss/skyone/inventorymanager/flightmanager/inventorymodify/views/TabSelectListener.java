package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

/**
 * 选项卡选中回调
 */
public interface TabSelectListener {

	/**
	 * 当选项卡被选中回调判断逻辑
	 * @param index 选项卡序号
	 */
	void onTabSelected(int index);

}
