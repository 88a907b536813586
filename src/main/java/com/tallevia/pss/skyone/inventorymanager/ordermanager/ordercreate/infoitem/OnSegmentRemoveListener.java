package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

/**
 * 类说明：删除输入栏
 */
public interface OnSegmentRemoveListener {
	
	/**
	 * pop创建的view其父视图不会在pop被销毁时一起销毁 ，因此需要在辅助部分提供删除自身事件
	 */
	void onSegmentRemove();
}
