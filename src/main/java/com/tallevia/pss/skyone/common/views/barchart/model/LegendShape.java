package com.tallevia.pss.skyone.common.views.barchart.model;

/**
 * LegendShape：繪制標簽形狀
 * 圓角矩形，矩形，圓形，線型
 */
public enum LegendShape {
			
	/** 
	 * 圓角矩形
	 */
	ROUND_SQUARE,
	
	/** 
	 * 矩形
	 */
	SQUARE,
	
	/** 
	 * 圓形
	 */
	CIRCLE,
	
	/**
	 * 線型
	 */
	LINE
}
