package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * 
 * 日航线航班对比Fragment-列表项传递回调
 * 
 */
public interface RowClickCallback {
    
	/**
	 * 列表项通知窗口
	 * 
	 * @param position
	 *            选定项索引值
	 */
	void onRowClick(int position);
}
