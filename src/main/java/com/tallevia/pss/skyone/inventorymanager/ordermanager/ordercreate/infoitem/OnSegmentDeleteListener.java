/*
 * No-argument callback that SegmentInfoView fires when its delete button is clicked.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

/**
 * 类说明：删除输入栏
 */
public interface OnSegmentDeleteListener {

	void onSegmentDelete();
}
