/*
 * No-argument callback; PassengerInfoView fires it whenever its type popup is dismissed.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

public interface OnRemovedListener {
	
	/**
	 * pop创建的view其父视图不会在pop被销毁时一起销毁 ，因此需要在辅助部分提供删除自身事件
	 */
	void onRemoved();
}
