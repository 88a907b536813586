/*
 * Single no-argument callback; PassengerInfoView fires it after each passenger type choice.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

/**
 * 类说明： 保存中间信息的时候，需要改变的事件监听器
 */
public interface OnChangedListener {
	void onChanged();
}
