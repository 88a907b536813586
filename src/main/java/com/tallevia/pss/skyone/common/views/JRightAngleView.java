/*
 * Draws two connected straight lines whose placement is chosen by an integer anchor mode,
 * defaulting to 100, using margins, spacing and a length in canvas units. The first line is
 * computed per mode, and the second always starts at the first line's end point.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 绘制直角折线的控件
 */
public class JRightAngleView extends View {

	/** 日志标识 */
	private final static String TAG = JRightAngleView.class.getSimpleName();
	/** 画笔 */
	private Paint paint;
	/** 绘制线的颜色 */
	private String lineColor;
	/** 横向距离 */
	private float marginX;
	/** 纵向距离 */
	private float marginY;
	/** 间隔 */
	private float spacing;
	/** 绘制线条长度 */
	private float lineLength;
	/** 绘制模式 */
	private int anchorMode;

	/**
	 * @param context
	 */
	public JRightAngleView(final Context context) {

		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public JRightAngleView(final Context context, final AttributeSet attrs) {

		super(context, attrs);
		// Modes 100 to 104 are handled; any other value leaves every coordinate at 0, so both
		// lines have no length.
		anchorMode = 100;
		paint = new Paint();
		lineColor = "#c6c4c4";
		marginX = 20;
		marginY = 20;
		spacing = 15;
		lineLength = 40;
	}

	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);
		// 保存
		canvas.save();
		// 构建画笔
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor(lineColor));
		paint.setStrokeWidth(2.0f);

		float startX = 0.0f;
		float startY = 0.0f;
		float stopX = 0.0f;
		float stopY = 0.0f;
		float secondStartX = 0.0f;
		float secondStartY = 0.0f;
		float secondStopX = 0.0f;
		float secondStopY = 0.0f;
		// 获取视图尺寸
		final int mw = this.getMeasuredWidth();
		final int mh = this.getMeasuredHeight();
		Log.d(TAG, "mw:" + mw + "; mh:" + mh);
		switch (anchorMode) {
			// 定位左上角
			case 100: {
				// 绘制第一条基础线
				startX = marginX;
				startY = marginY;

				// Example with the defaults in mode 100: the first line runs from (20, 20) down to
				// (20, 60).
				stopX = marginX;
				stopY = marginY + lineLength;
				break;
			}

			// 定位左下角
			case 101: {
				// 绘制第一条基础线
				startX = marginX;
				startY = this.getMeasuredHeight() - marginY;

				stopX = marginX;
				// Mode 101 mirrors mode 100 from the bottom: in a view 100 high, the line rises
				// from y 80 to y 40.
				stopY = this.getMeasuredHeight() - marginY - lineLength;
				break;
			}

			// 定位左上角
			case 102: {
				// 绘制第一条基础线
				startX = marginX;
				// Modes 102 to 104 set only a start point, and the end stays at (0, 0), so their
				// first line runs from the anchor to the view's top-left corner.
				startY = marginY;
				break;
			}

			// 定位右上角
			case 103: {
				// 绘制第一条基础线
				startX = this.getMeasuredWidth() - marginX;
				startY = marginY;
				break;
			}
			// 定位中心点
			case 104: {
				// 绘制第一条基础线
				startX = this.getMeasuredWidth() / 2;
				startY = this.getMeasuredHeight() / 2;
				break;
			}
		}
		// 绘制第一条基础线
		canvas.drawLine(startX, startY, stopX, stopY, paint);

		switch (anchorMode) {
			case 100: {
				// Continuing the mode 100 example, the second line runs right from (20, 60) to
				// (55, 60), ending marginX plus spacing past the corner.
				secondStartX = stopX;
				secondStartY = stopY;

				secondStopX = stopX + marginX + spacing;
				secondStopY = stopY;
				break;
			}

			case 101: {
				secondStartX = stopX;
				secondStartY = stopY;

				secondStopX = stopX + marginX + spacing;
				secondStopY = stopY;
				break;
			}

			case 102: {
				secondStartX = marginX;
				secondStartY = marginY;
				// For modes 102 to 104 the second line's end equals the first line's end, (0, 0),
				// so it has no length.
				secondStopX = stopX;
				secondStopY = stopY;
				break;
			}

			case 103: {
				secondStartX = this.getMeasuredWidth();
				secondStartY = marginY;
				secondStopX = stopX;
				secondStopY = stopY;
				break;
			}
			case 104: {
				secondStartX = this.getMeasuredWidth();
				secondStartY = this.getMeasuredHeight();
				secondStopX = stopX;
				secondStopY = stopY;
			}
		}

		// 第二条线从第一条线的终点开始
		canvas.drawLine(stopX, stopY,
				secondStopX, secondStopY, paint);
		// 恢复
		canvas.restore();
	}

	/**
	 * 设置绘制模式
	 * 
	 * @param anchorMode
	 *            绘制模式
	 */
	public final void setAnchorMode(final int anchorMode) {

		this.anchorMode = anchorMode;

	}

	/**
	 * 重置属性
	 */
	public final void resetDimensions() {

		// Compact preset: in mode 100 it gives a first line from (12, 4) to (12, 26) and a second
		// line to (29, 26), and invalidate redraws with these values.
		this.spacing = 5;
		this.lineLength = 22;
		this.marginX = 12;
		this.marginY = 4;

		invalidate();
	}

}
