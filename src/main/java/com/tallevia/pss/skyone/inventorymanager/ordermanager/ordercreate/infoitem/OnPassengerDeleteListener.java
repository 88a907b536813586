package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

/**
 * 乘客删除事件回调
 * 
 */
public interface OnPassengerDeleteListener {

	/**
	 * 乘客的删除按钮点击时回调
	 */
	void onDelete();
}
