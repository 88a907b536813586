/*
 * Holds legend styling (margins, size limits, gaps, position, marker shape, box shape, text color
 * and size) along with parallel arrays of labels and colors. It measures legend items and draws
 * them with a Canvas. The constructor turns the given lists into the label and color arrays. The
 * three measure methods size the legend from a Paint, and drawShape, drawLabel and drawBox paint
 * one item's marker, one item's text or the enclosing box. Several setters take no argument and
 * set fixed values. copyFrom takes the styling from another config but keeps this config's own
 * name, labels and colors.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.tallevia.pss.skyone.common.views.barchart.geometry.ChartUtils;

import java.util.ArrayList;

/**
 * 標簽配置
 * 包括位置、形狀、外框形狀、字體大小和顏色、各項間距，
 * 以及測量和繪制標簽的方法
 */
public final class LegendConfig
{

	/**
	 * These defaults are raw pixel numbers, not converted from dp. Among the margins and limits,
	 * only maxWidth, maxHeight, minHeight, marginRight and marginLeft have setters.
	 */
	private float marginTop = (float) 8;
	
	private float maxWidth = (float) 8;
	
	private float marginRight = (float) 8;
	
	private float marginBottom = (float) 8;
	
	private float marginLeft = (float) 8;
	
	private float maxHeight = (float) 4;
	
	private float minHeight = (float) 4;
	
	/**
	 * Added after the shape's width for each null label in measureTotalWidth. It stays 0 unless
	 * copyFrom brings in another value.
	 */
	private float blankSpacing;
	
	private float gap = (float) 8;
		
	/** legend position */
	private LegendPosition position = LegendPosition.RIGHT_OF_CHART;
	
	/** legend shape */
	private LegendShape shape = LegendShape.CIRCLE;
	
	/** legend box shape */
	private LegendBoxShape boxShape = LegendBoxShape.ROUND_RECT;
	
	/** legend label size */
	private float labelSize = 9; // label text size

	/** legend text color */
	private int color = 0xff000000;
	
	/** legend shape size */
	private float shapeSize = 10;
	
	/** text gap to legend shape */
	private float textGap = 6;
	
	/** item gap y*/
	private float itemGap = 8;
	
	/**
	 * Space between a shape and its text in measureTotalWidth. It is 0 until setItemSpacing sets 2
	 * dp or copyFrom copies a value.
	 */
	private float itemSpacing;
	
	/** box: rectangle radius */
	private float boxRadius = 8;
	
	/** legend font type*/
	private Typeface typeface = null;
	
	/** name of legend */
	private String name;
	
	/** labels of legend */
	private String[] labels;
	
	/** colors of labels */
	private int[] colors;
		
	/**
	 * 构造  
	 * @param dataName 标签名称
	 * @param dataColors 标签的颜色值
	 * @param dataLabels 标签文字
	 */
	public LegendConfig(String dataName, ArrayList<Integer> dataColors, ArrayList<String> dataLabels) {
		name = dataName;
		
		// Colors and labels are matched index by index, since the measuring and drawing methods
		// index colors by label position. colors must therefore be at least as long as labels.
		colors = ChartUtils.toIntArray(dataColors);
		labels = ChartUtils.toStringArray(dataLabels);		
	}

	/**
	 * Sets a fixed 60 without ChartUtils.convertDpToPixel, unlike setLabelSize; setMaxHeight and
	 * setMinHeight do the same with 80 and 20.
	 */
	public final void setMaxWidth() {
		this.maxWidth = 60;
	}
	
	public final void setMarginRight(float margin) {
		this.marginRight = margin;
	}
	
	public final void setMarginLeft(float margin) {
		this.marginLeft = margin;
	}
	
	public final float getMarginLeft() {
		return marginLeft;
	}
	
	public final void setMaxHeight() {
		this.maxHeight = 80;
	}
	
	public final float getMaxHeight() {
		return maxHeight;
	}
	
	public final void setMinHeight() {
		this.minHeight = 20;
	}
	
	public final float getMinHeight() {
		return minHeight;
	}
		
	public final float getGap() {
		return gap;
	}
	
	/***
	 * 獲取當前標簽的位置
	 * @return 位置
	 */
	public final LegendPosition getPosition() {
		return this.position;
	}
	
	/***
	 * 設置標簽的顯示位置
	 * @param position 位置
	 */
	public final void setPosition(LegendPosition position) {
		this.position = position;
	}
		
	/***
	 * 设置标签形状
	 * @param shape 形状
	 */
	public final void setShape(LegendShape shape) {
		this.shape = shape;
	}
	
	/**
	 * 設置標簽字體大小
	 */
	public final void setLabelSize() {
		// Sets a fixed 20 dp, converted to pixels. The field's default of 9 is not converted.
		this.labelSize = ChartUtils.convertDpToPixel(20);
	}
	
	/**
	 * 獲取標簽字體大小
	 * @return 標簽正文大小
	 */
	public final float getLabelSize() {
		return this.labelSize;
	}
	
	/**
	 * 設置字體顏色
	 * @param fontColor 標簽顏色
	 */
	public final void setColor(int fontColor) {
		this.color = fontColor;
	}

	/**
	 * 獲取字體顏色
	 * @return 標簽顏色 
	 */
	public final int getColor() {
		return this.color;
	}
	
	/**
	 * 设置 形状标签显示尺寸
	 */
	public final void setShapeSize() {
		// Sets a fixed 20 dp in pixels, which is used as both the width and the height of each
		// marker.
		this.shapeSize = ChartUtils.convertDpToPixel(20);
	}
	
	/**
	 * 獲取形狀標簽顯示尺寸
	 * @return 尺寸
	 */
	public final float getShapeSize() {
		return this.shapeSize;
	}
	
	/**
	 * setter/getter of item gap
	 */
	public final float getItemGap() {
		return this.itemGap;
	}

	public final void setItemGap() {
		// Sets a fixed 15 dp in pixels. measureTotalHeight adds itemGap below each non-null label.
		this.itemGap = ChartUtils.convertDpToPixel(15);
	}
	
	/**
	 * 獲取顏色集合
	 * @return 顏色
	 */
	public final int[] getColors() {
		return this.colors;
	}
	
	/**
	 * get color at index
	 */
	public final int getColorAt(int i) {
		// No bounds check is made, so an index outside colors throws
		// ArrayIndexOutOfBoundsException.
		return colors[i];
	}
	
	/**
	 * 获取标签
	 * @return 标签
	 */
	public final String[] getLabels() {
		return labels;
	}
	
	/**
	 * setter/getter of itemSpacing
	 */
	public final float getItemSpacing() {
		return this.itemSpacing;
	}

	public final void setItemSpacing() {
		// Sets a fixed 2 dp in pixels.
		this.itemSpacing = ChartUtils.convertDpToPixel(2);
	}

	public final float getBlankSpacing() {
		return blankSpacing;
	}

	public final int measureMaxLabelWidth(Paint labelPaint) {
		// This local variable is separate from the maxWidth field.
		int maxWidth = 0;
		
		for (int i = 0; i < labels.length; i++) {
			// Null labels are skipped, so an array of only null labels yields just shapeSize.
			if (labels[i] != null) {
				int width = ChartUtils.calcTextWidth(labelPaint, labels[i]);
				if (width > maxWidth) 
					maxWidth = width;
			}
		}
		
		// Example: a shapeSize of 10 and a widest label of 42 px give 52.
		return (int) shapeSize + maxWidth;
	}
	
	public final float measureTotalWidth(Paint labelPaint) {
		float totalWidth = 0;
		
		// Example: with shapeSize 10, itemSpacing 0 and textGap 6, labels "A" (8 px wide), null
		// and "B" (8 px wide) add 24 + 10 + 24 = 58.
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null) {
				// -2 marks an entry without a shape
				if (colors[i] != -2)
					totalWidth += shapeSize + itemSpacing;
				// Text width plus textGap is added even when the marker is skipped.
				totalWidth += ChartUtils.calcTextWidth(labelPaint, labels[i]) + textGap;
			}
			else {
				// A null label still reserves a marker's width, plus blankSpacing.
				totalWidth += shapeSize + blankSpacing;
			}
		}
		
		return totalWidth;
	}
	
	public final float measureTotalHeight(Paint labelPaint) {
		float totalHeight = 0;
		
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null) {
				// Null labels add no height. Every other label adds its text height plus itemGap,
				// so the last item also carries a trailing gap.
				totalHeight += ChartUtils.calcTextHeight(labelPaint, labels[i]) + itemGap;
			}
		}
		
		return totalHeight;
	}
	
	public final void drawShape(Canvas canvas, float anchorX, float anchorY, Paint paint, int color, int i) {
		// -2 marks an entry without a shape
		if (colors[i] == -2) {
			return;
		}
		else {
			// -1 means: use the entry's own color
			paint.setColor(color == -1 ? colors[i] : color);
			// Half of shapeSize, used as the circle's radius and as the line's half-length.
			float radius = (float) (shapeSize/2.0);
			
			switch (shape) {
		
			case ROUND_SQUARE:
				
				// The corner radii are a fixed 4 px, independent of boxRadius.
				canvas.drawRoundRect(new RectF(anchorX, anchorY, anchorX + shapeSize, anchorY + shapeSize), 4, 4, paint);							
				break;
			
			case SQUARE:
				
				canvas.drawRect(anchorX, anchorY, anchorX + shapeSize, anchorY + shapeSize, paint);							
				break;
	
			case CIRCLE:
				
				// The circle fills the same shapeSize square the square markers use, anchored at
				// its top-left corner.
				canvas.drawCircle(anchorX + radius, anchorY + radius, radius, paint);
				break;		
	
			case LINE:
				// Unlike the other markers, the line is centered on anchorX, spanning anchorX -
				// radius to anchorX + radius at the square's mid-height.
				canvas.drawLine(anchorX - radius, anchorY + radius, anchorX + radius, anchorY + radius, paint);
				break;
			}
				
		}		
	}
	
	public final void drawLabel(Canvas canvas, float anchorX, float anchorY, Paint paint, int i) {
		// anchorY is the text baseline, as Canvas.drawText uses it. Horizontal placement follows
		// the paint's text alignment.
		canvas.drawText(labels[i], anchorX, anchorY, paint);
	}
	
	public final void drawBox(Canvas canvas, RectF bounds, Paint paint) {
		
		// boxShape has no setter here, so only copyFrom changes the shape chosen here.
		switch (boxShape) {
		
		case ROUND_RECT:
			canvas.drawRoundRect(bounds, boxRadius, boxRadius, paint);
			break;
			
		case RECT:
			canvas.drawRect(bounds, paint);
			break;
		}
		
	}
	
	/**
	 * Copies every styling field but not name, labels or colors, so a config keeps its own data
	 * while taking on another config's look.
	 */
	public final void copyFrom(LegendConfig config)	{
		position = config.position;
		shape = config.shape;
		boxShape = config.boxShape;
		boxRadius = config.boxRadius;
		typeface = config.typeface;
		shapeSize = config.shapeSize;
		textGap = config.textGap;
		itemGap = config.itemGap;
		
		itemSpacing = config.itemSpacing;
		
		labelSize = config.labelSize;
		blankSpacing = config.blankSpacing;
		color = config.color;
		marginTop = config.marginTop;
		marginRight = config.marginRight;
		maxWidth = config.maxWidth;
		marginBottom = config.marginBottom;
		marginLeft = config.marginLeft;
		maxHeight = config.maxHeight;
		minHeight = config.minHeight;
		gap = config.gap;
	}	
	
}
