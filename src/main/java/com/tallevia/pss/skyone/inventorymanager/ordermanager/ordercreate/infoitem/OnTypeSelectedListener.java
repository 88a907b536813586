package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

/**
 * 乘客类型选择时的回调
 * 
 */
public interface OnTypeSelectedListener {

	/**
	 * 当乘客类型选择时的回调，提供相对x轴偏移量为参数
	 * 
	 * @param xOffset
	 */
	void onTypeSelected(int xOffset);
}
