/*
 * Horizontal row of colour circles, loaded from a styled string-array resource or supplied later
 * as a list of colour strings. onDraw lays out the circles and rebuilds the touch regions, and
 * onTouchEvent picks the item whose region holds the touch and reports its colour string to the
 * listener. A preset from setSelectedColor is resolved on the next draw, and a ring marks the
 * selected circle once a selection exists.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向的颜色选择菜单
 */
public class JColorChooseView extends View {

	/** 日志标识 */
	private final static String TAG = JColorChooseView.class.getSimpleName();
	/** 未触发选择的标识 */
	private boolean selectionPending;
	/** 绘制专用 */
	private Paint fillPaint, strokePaint;
	/** 颜色值列表 */
	private List<String> colorValues;
	/** 颜色项列表 */
	private List<ColorItem> colorItems = new ArrayList<ColorItem>();
	/** 绘制开始的X轴 */
	private float startX;
	/** 每个颜色圆之间的间距 */
	private float itemGap;
	/** 颜色圆的半径 */
	private float circleRadius;
	/** 选中环的半径 */
	private float ringRadius;
	/** 选中环的颜色 */
	private int ringColor;
	/** 选中的颜色项 */
	private ColorItem selectedItem;
	/** 监听 */
	private OnTextSelectedListener colorListener;
	/** 当前选择的颜色 */
	private String selectedColor;

	/** 颜色数量 */
	private int colorCount;

	/**
	 * @param context
	 * @param attrs
	 */
	public JColorChooseView(final Context context, final AttributeSet attrs) {

		// Reads the radii, ring colour, start offset, gap and string-array resource id from the
		// styled attributes by index, falling back to the given defaults; all sizes are used
		// directly as canvas units.
		super(context, attrs);
		/** 获取特殊属性 */
		final TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableAttrs.attrsSeven);
		circleRadius = array.getFloat(0, 10);
		ringRadius = array.getFloat(1, 14);
		ringColor = array.getColor(3, Color.parseColor("#800080"));
		startX = array.getFloat(5, 7);
		itemGap = array.getFloat(6, 14);

		/** 获取控件需要用到的字符串数组 */
		final int stringArrayRefId = array.getResourceId(4,
				R.array.eterm_setting_cmd_font_color_array);
		// Each entry must be a string that Color.parseColor accepts, because onDraw parses every
		// value.
		final CharSequence[] colorValueArray = getResources().getTextArray(
				stringArrayRefId);
		if (colorValues == null) {
			colorValues = new ArrayList<String>();
		} else {
			colorValues.clear();
		}
		for (final CharSequence value : colorValueArray) {
			colorValues.add(value.toString());
		}

		array.recycle();
		Log.d(TAG, TAG + " init");

		// No ring is drawn until a touch or a preset colour clears this flag.
		selectionPending = true;
		fillPaint = new Paint();
		strokePaint = new Paint();

	}

	/**
	 * @param context
	 */
	public JColorChooseView(final Context context) {

		this(context, null);
	}

	/**
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		// The height is three ring radii, truncated before multiplying: a radius of 14.7 gives 42.
		// A radius of 0 falls back to the default measurement.
		if (ringRadius != 0) {
			final int mWidth = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(mWidth, (int) ringRadius * 3);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		selectionPending = false;
		final float x = event.getX();
		final float y = event.getY();
		for (int i = 0; i < colorItems.size(); i++) {
			final ColorItem colorItem = colorItems.get(i);
			// Touch regions span the full height, so only x decides the hit, and a miss keeps the
			// previous selection.
			if (colorItem.bounds.contains(x, y)) {
				selectedItem = colorItem;
				postInvalidate();
				break;
			}
		}
		// The listener fires on every touch event, including moves and misses, once any item has
		// been selected.
		if (selectedItem != null && colorListener != null) {
			colorListener.onTextSelected(selectedItem.colorValue);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(final Canvas canvas) {

		// 恢复
		canvas.save();
		canvas.restore();
		// 添加抗锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// Items are rebuilt on every draw, so the touch regions follow the current list and
		// dimensions; touches before the first draw find nothing.
		colorItems.clear();
		// curY is the x centre of the current circle. With startX 7, radius 10 and gap 14, the
		// centres fall at 17, 51 and 85, and the regions run 0 to 34, then 34 to 68, so they touch
		// without overlapping.
		float curY = startX + circleRadius;
		// Integer division happens before widening: a measured height of 43 gives a centre of 21.
		final float centerY = getMeasuredHeight() / 2;

		colorCount = colorValues.size();

		final Paint shadowPaint = new Paint(fillPaint);
		shadowPaint.setColor(Color.BLACK);

		for (int i = 0; i < colorCount; i++) {
			final String colorValue = colorValues.get(i);
			shadowPaint.setShadowLayer(circleRadius / 4, 0.5f, 0.5f,
					Color.BLACK);
			canvas.drawCircle(curY, centerY, circleRadius, shadowPaint);
			// 设置颜色属性
			fillPaint.setColor(Color.parseColor(colorValue));
			// 创建ColorItem对象
			final RectF rectF = new RectF(curY - circleRadius - itemGap / 2,
					0.0F, curY + circleRadius + itemGap / 2, centerY * 2);
			colorItems.add(new ColorItem(this, rectF, colorValue, curY, centerY, i));
			canvas.drawCircle(curY, centerY, circleRadius, fillPaint);
			curY = curY + circleRadius + itemGap + circleRadius;
		}

		// 判断是否要直接选中
		if (!TextUtils.isEmpty(selectedColor)) {

			selectionPending = false;
			// A colour missing from the list gives index -1, the lookup throws, and the first item
			// is selected instead.
			final int selectedIndex = colorValues.indexOf(selectedColor);
			try {

				selectedItem = colorItems.get(selectedIndex);
			} catch (Exception e) {
				selectedItem = colorItems.get(0);
			}
		}

		// 选中某一项
		if (!selectionPending && selectedItem != null) {

			canvas.save();
			canvas.restore();
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// By default the ring radius is larger than the circle radius, 14 against 10, so the
			// ring is drawn around the circle rather than over it.
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(3.0F);
			strokePaint.setColor(ringColor);
			canvas.drawCircle(selectedItem.centerX, selectedItem.centerY,
					ringRadius, strokePaint);

			// After drawing, the preset is cleared. The ring stays on the selected item on
			// later draws.
			selectedColor = null;
		}
	}

	/**
	 * 重置
	 */
	public final void resetCircleRadius() {

		circleRadius = 10;
	}

	/**
	 * 重置
	 */
	public final void resetRingRadius() {

		ringRadius = 14;
	}

	/**
	 * 设置当前选中的颜色
	 * 
	 * @param word
	 *            当前选中的颜色
	 */
	public final void setSelectedColor(final String word) {

		this.selectedColor = word;
	}

	/**
	 * @return the colorValues
	 */
	public final List<String> getColorValues() {

		return colorValues;
	}

	/**
	 * @param list
	 *            the colorValues to set
	 */
	public final void setColorValues(final List<String> list) {

		this.colorValues = list;
		// colorCount is recomputed in onDraw anyway, so the new list takes effect on the redraw
		// requested here.
		this.colorCount = colorValues.size();
		// 重绘
		invalidate();
	}

	/**
	 * 设置颜色选择监听
	 * 
	 * @param colorListener
	 *            颜色选择监听
	 */
	public final void setOnColorSelectedListener(
			final OnTextSelectedListener colorListener) {

		this.colorListener = colorListener;
	}

}
