/*
 * Callback receiving a horizontal offset when SegmentInfoView's date icon is clicked.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem;

/**
 * 类说明： 航段日期选择弹窗显示时的回调
 */
public interface OnStateSelectedListener {
	void onDateSelected(int x);
}
