/*
 * Draws a marker centred at (x, y) and picks one of five shapes by index modulo 5, so indices five
 * apart share a shape; markerSize is the shape's full width.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 形状Marker渲染器
 */
public final class ShapeMarkerRenderer implements MarkerRenderer {

	@Override
	public final void drawMarker(Canvas canvas, Paint paint, int index, float markerSize, float x, float y) {
		// In Java a negative index gives a negative remainder, which matches no case, so nothing
		// is drawn for it.
		switch (index % 5) {
		case 0:
			//实心圆
			canvas.drawCircle(x, y, markerSize / 2, paint);
			break;
		case 1:
			//菱形
			final Path rhombus = new Path();
			rhombus.moveTo(x - markerSize / 2, y);
			rhombus.lineTo(x, y - markerSize / 2);
			rhombus.lineTo(x + markerSize / 2, y);
			rhombus.lineTo(x, y + markerSize / 2);
			rhombus.lineTo(x - markerSize / 2, y);
			rhombus.close();
			canvas.drawPath(rhombus, paint);
			break;
		case 2:
			//正方形
			final Path square = new Path();
			square.moveTo(x - markerSize / 2, y - markerSize / 2);
			square.lineTo(x + markerSize / 2, y - markerSize / 2);
			square.lineTo(x + markerSize / 2, y + markerSize / 2);
			square.lineTo(x - markerSize / 2, y + markerSize / 2);
			square.lineTo(x - markerSize / 2, y - markerSize / 2);
			square.close();
			canvas.drawPath(square, paint);
			break;
		case 3:
			//正三角形
			final Path zhengtri = new Path();
			// Height of an equilateral triangle with side markerSize is markerSize/2·√3; for
			// example, size 10 gives about 8.66.
			float yHeight1 = (float) (markerSize / 2 * Math.sqrt(3));
			// The base sits one third of the height below y and the apex two thirds above, so (x,
			// y) is the centroid; for size 10 the base is at y+2.89 and the apex at y−5.77.
			zhengtri.moveTo(x - markerSize / 2, y + yHeight1 / 3);
			zhengtri.lineTo(x + markerSize / 2, y + yHeight1 / 3);
			zhengtri.lineTo(x, y - 2f / 3 * yHeight1);
			zhengtri.lineTo(x - markerSize / 2, y + yHeight1 / 3);
			zhengtri.close();
			canvas.drawPath(zhengtri, paint);
			break;
		case 4:
			//倒三角形
			final Path fantri = new Path();
			float yHeight2 = (float) (markerSize / 2 * Math.sqrt(3));
			// Mirror of the upward triangle, with the base above y and the apex below.
			fantri.moveTo(x - markerSize / 2, y - yHeight2 / 3);
			fantri.lineTo(x + markerSize / 2, y - yHeight2 / 3);
			fantri.lineTo(x, y + 2f / 3 * yHeight2);
			fantri.lineTo(x - markerSize / 2, y - yHeight2 / 3);
			fantri.close();
			canvas.drawPath(fantri, paint);
			break;
		}
	}
}
