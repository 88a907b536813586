package com.tallevia.pss.skyone.common.views.barchart.model;

/**
 * 標簽外框形狀
 */
public enum LegendBoxShape 
{
	/** 
	 * 圓角矩形
	 */
	ROUND_RECT,
	
	/** 
	 * 矩形
	 */
	RECT
}
