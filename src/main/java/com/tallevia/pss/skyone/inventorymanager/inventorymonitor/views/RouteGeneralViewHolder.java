package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.widget.TextView;

/**
 * 航线总体数据列表行视图持有者
 * 
 */
final class RouteGeneralViewHolder {
	
	/**
	 * 时间
	 */
	TextView dateView;

	/**
	 * 航线
	 */
	TextView airlineView;

	/**
	 * 客座率
	 */
	TextView plfView;

	/**
	 * RPKM
	 */
	TextView rpkmView;

	/**
	 * 平均值贡献
	 */
	TextView averageView;

	/**
	 * 团队贡献
	 */
	TextView teamView;

}
