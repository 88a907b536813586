/*
 * Draws one line of text turned to run vertically. onMeasure sizes the view to the text bounds
 * with width and height swapped, and onDraw lays the text along a vertical path through the
 * middle, using a paint rebuilt on each measure pass.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沿竖直路径绘制文本的控件
 */
public class HorizontalTextView extends View {

	/** 文本的样式对象 */
	private transient TextPaint textPaint;
	/** 文本内容 */
	private transient String text;
	/** 文本的边界 */
	private transient Rect textBounds;
	/** 文本的大小 */
	private transient int textSize = 15;
	/** 文本的颜色 */
	private transient int textColor = Color.BLACK;
	/** 指定是从上往下展示,还是从下到上展示 */
	private transient int direction;

	/**
	 * 新的实例化
	 * 
	 * @param context
	 *            程序作用域
	 */
	public HorizontalTextView(final Context context) {

		super(context);
	}

	/**
	 * 新的实例化
	 * 
	 * @param context
	 *            程序作用域
	 * @param attrs
	 *            属性装配器
	 */
	public HorizontalTextView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * 设置文本内容
	 * 
	 * @param text
	 *            文本内容
	 */
	public final void setText(final String text) {

		this.text = text;
	}

	/**
	 * 使用大号字
	 */
	public final void useLargeTextSize() {

		textSize = 18;
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param textColor
	 *            文本颜色
	 */
	public final void setTextColor(final int textColor) {

		this.textColor = textColor;
	}

	/**
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		// The setters do not request a layout, so their values reach the paint only at the next
		// measure pass. setText must come before the first pass, because the bounds are read from
		// text.
		textBounds = new Rect();
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		// setTextSize takes pixels, so the default of 15 and the large size of 18 are raw pixel
		// sizes.
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Example: text bounds 60 wide and 12 high give a view 12 wide and 60 high.
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// 计算出文本的高度
		setMeasuredDimension(textBounds.height(), textBounds.width());
	}

	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		// 得到控件的高度
		final int height = this.getHeight();
		// 创建一条路径
		final Path path = new Path();
		// Direction 0 runs the path from top to bottom, and any other value runs it from bottom to
		// top. The line sits half the text height left or right of the centre, respectively, and
		// centre alignment places the text midway along the path.
		if (direction == 0) {
			// 根据文本的大小计算moveTo的x轴位置 路径的起始x轴
			final int yBeiginAxis = (this.getWidth() >> 1)
					- (textBounds.height() >> 1);
			// 路径的起始y轴
			final int yEndAxis = 0;
			path.moveTo(yBeiginAxis, yEndAxis);
			path.lineTo(yBeiginAxis, height);
		} else {
			final int yBeiginAxis = (this.getWidth() >> 1)
					+ (textBounds.height() >> 1);
			// 路径的起始y轴
			final int yEndAxis = height;
			path.moveTo(yBeiginAxis, yEndAxis);
			path.lineTo(yBeiginAxis, 0);
		}
		// 画出路径
		canvas.drawTextOnPath(text, path, 0, 0, textPaint);

	}
}
