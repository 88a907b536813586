package com.tallevia.pss.skyone.common.views.barchart.model;

/**
 * 標簽位置
 */
public enum LegendPosition {

	/**
	 * 圖形右側
	 */
	RIGHT_OF_CHART,
	
	/**
	 * 圖形的右中間位置
	 */
	RIGHT_OF_CHART_CENTER,

	/**
	 * 圖形右側，並且在圖形之內
	 */
	RIGHT_OF_CHART_INSIDE,

	/**
	 * 圖形下方左側位置
	 */
	BELOW_CHART_LEFT,

	/**
	 * 圖形下方右側位置
	 */
	BELOW_CHART_RIGHT,

	/**
	 * 圖形下方居中位置
	 */
	BELOW_CHART_CENTER,
	
	/**
	 * 餅圖中心位置
	 */
	PIECHART_CENTER,

	/**
	 * 不顯示標簽
	 */
	NONE,
}
