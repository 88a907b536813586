package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

/**
 * 基础图形视图
 * 
 */
public abstract class BaseChartView {

	/**
	 * 暂停事件
	 */
	public abstract void pause();
	
	/**
	 * 恢复事件
	 */
	public abstract void resume();
	
}
