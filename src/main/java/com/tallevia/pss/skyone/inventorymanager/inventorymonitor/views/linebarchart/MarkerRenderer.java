package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Interface MarkerRenderer. Defined draw marker interface.
 */
public interface MarkerRenderer {

	/**
	 * 画标识块
	 * @param canvas 画布
	 * @param paint 画刷
	 * @param index 位置
	 * @param markerSize 宽度
	 * @param x x坐标
	 * @param y y坐标
	 */
	void drawMarker(Canvas canvas, Paint paint, int index, float markerSize, float x, float y);				
}
