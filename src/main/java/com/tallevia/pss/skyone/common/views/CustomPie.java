/*
 * Draws a pie chart whose slices are added with addSlice (value and color) or addHiddenSlice
 * (value and secondary value) and divided by the total given to setData. Callers add slices, call
 * setData and then computeAngles, which turns each value into a start angle and sweep and marks
 * the chart ready; onDraw draws nothing before that. On the first draw the radii, gap and ring
 * width come from setData, or from fixed defaults if it was never called, and they are kept for
 * later draws. Each slice is pushed out from the center by pointDistance along its middle angle
 * and drawn as a darker outer wedge and a normal-colored inner wedge, plus a lighter wedge for the
 * secondary value when its filled flag is set.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallevia.pss.skyone.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图显示类
 */
public class CustomPie extends ImageView {

	/** 外圆半径 */
	private transient int outerRadius;
	/** 中间半径 */
	private transient int middleRadius;
	/** 中心点 */
	private transient Point centerPoint = new Point();
	/** 弧形点 */
	private transient Point arcPoint = new Point();
	/** 最大的外部偏移量 */
	private transient double maxOuterOffset;
	/** 标签偏移量 */
	private transient double labelOffset;
	/** 是否初始化 */
	private transient boolean initialized;
	/** 临时点 */
	private transient Point tempPoint = new Point();
	/** 饼片列表 */
	private transient List<AnchorPoint> slices = new ArrayList<AnchorPoint>();
	/** 画笔 */
	private transient Paint paint = new Paint();
	/** 间隔 */
	private transient int sliceGap;
	/** 环宽 */
	private transient int ringWidth;
	/** 内环矩形 */
	private transient RectF innerRect;
	/** 外环矩形 */
	private transient RectF outerRect;
	/** 中间矩形 */
	private transient RectF middleRect;
	/** 视图高度 */
	private transient int viewHeight;
	/** 准备 */
	private transient boolean ready;
	/** 点偏移距离 */
	private transient int pointDistance;
	/** 是否有数据 */
	private transient boolean hasData;
	/** 外圆半径设置值 */
	private transient int maxValue;
	/** 中间半径设置值 */
	private transient int radiusLimit;
	/** 环宽设置值 */
	private transient int innerRingWidth;
	/** 间隔设置值 */
	private transient int gapWidth;

	/** 总值 */
	private transient int total;

	/**
	 * 创建饼图
	 * @param context 上下文
	 * @param attrs 属性
	 */
	public CustomPie(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setAntiAlias(true);
		innerRect = new RectF();
		outerRect = new RectF();
		middleRect = new RectF();
		// Pixel distance each slice is pushed out from the center; setCompactMode lowers it to 2.
		pointDistance = 4;
	}

	/**
	 * 设置数据
	 * 
	 * @param total
	 * @param maxValue
	 * @param radiusLimit
	 * @param innerRingWidth
	 * @param gapWidth
	 */
	public final void setData(int total, int maxValue, int radiusLimit, int innerRingWidth, int gapWidth) {
		this.total = total;
		this.maxValue = maxValue;
		// The middle radius is clamped to the outer radius; a maxValue of 200 with a radiusLimit
		// of 250 stores 200 for both.
		this.radiusLimit = radiusLimit > maxValue ? maxValue : radiusLimit;
		this.innerRingWidth = innerRingWidth;
		this.hasData = true;
		this.gapWidth = gapWidth;
		// hasData makes the first onDraw use these values instead of its defaults; values passed
		// after the first draw do not resize the chart, since initialized then stays true.
		invalidate();
	}

	/**
	 * 紧凑模式
	 */
	public final void setCompactMode() {
		pointDistance = 2;
	}

	/**
	 * 计算角度
	 */
	public final void computeAngles() {
		// Angles start at -90, the top of the circle in Canvas.drawArc, and grow clockwise.
		int cumulativeAngle = -90;
		int len = slices.size();
		int total = this.total;

		for (int i = 0; i < len; i++) {

			// A zero total sets every angle of every slice to 0 instead of dividing by zero.
			if (total != 0) {
				slices.get(i).offsetX = cumulativeAngle;

				double percent = slices.get(i).mainValue * 100.0 / total;
				if (percent > 100.0) {
					percent = 100.0;
				}

				int roundCheckingValue = 0;
				// Reads the first digit after the decimal point of the string form; 5 or more rounds
				// the percent up to the next whole number. E.g. 12.5 becomes 13, giving angle 46. If
				// parsing fails the value stays 0 and nothing is added.
				String tempString = String.valueOf(percent).substring(String.valueOf(percent).indexOf(".") + 1,
						String.valueOf(percent).indexOf(".") + 2);
				try {
					roundCheckingValue = Integer.parseInt(tempString);
				} catch (NumberFormatException ex) {
				}

				if (roundCheckingValue >= 5) {
					percent = (int) percent + 1;
				}

				// A 25% slice gives a sweep of 90 degrees.
				int angle = (int) (percent * 3.6);

				// Every slice except the last moves the running start angle on by its own sweep,
				// and the last one takes whatever is left up to 270. With 30% and 70%, the first
				// slice starts at -90 with a sweep of 108, and the second starts at 18 with a
				// sweep of 270 - 18 = 252.
				if (i != len - 1) {
					cumulativeAngle += angle;
				}
				slices.get(i).offsetY = i == len - 1 ? 270 - cumulativeAngle : angle;

				// The secondary wedge starts where the slice starts, with a sweep of
				// secondaryValue over total; a secondary value of 10 with a total of 40 gives
				// (int)(25 * 3.6) = 90 degrees.
				if (slices.get(i).filled) {
					slices.get(i).startX = slices.get(i).offsetX;
					if (total == 0) {
						slices.get(i).startY = slices.get(i).startX;
					} else {
						slices.get(i).startY = (int) (slices.get(i).secondaryValue * 100 / (double) total * 3.6);
					}
				}
			} else {
				slices.get(i).offsetX = 0;
				slices.get(i).offsetY = 0;
				slices.get(i).startX = 0;
				slices.get(i).startY = 0;
			}

			// Sweeps over 180 degrees are marked so that onDraw works out a labelOffset for them.
			if (slices.get(i).offsetY > 180) {
				slices.get(i).markDirty();
			}
		}

		ready = true;
		invalidate();
	}

	/**
	 * 添加切片
	 * 
	 * @param mainValue
	 * @param colorValue
	 */
	public final void addSlice(int mainValue, int colorValue) {
		// Non-positive values are dropped, so they take no angle and do not shift later slices.
		if (mainValue > 0) {
			slices.add(new AnchorPoint(mainValue, colorValue));
		}
	}

	/**
	 * 添加隐藏切片
	 * 
	 * @param mainValue
	 * @param secondaryValue
	 */
	public final void addHiddenSlice(int mainValue, int secondaryValue) {
		// The secondary value is capped at the main value; (5, 8) stores a secondary value of 5.
		if (secondaryValue > mainValue) {
			secondaryValue = mainValue;
		}

		if (mainValue > 0) {
			slices.add(new AnchorPoint(mainValue, secondaryValue, (byte) 0));
		}
	}

	/**
	 * 清除切片
	 */
	public final void clearSlices() {
		// Leaves ready set, so the next draw shows no slices until new ones are added and
		// computeAngles runs again.
		slices.clear();
	}

	/**
	 * 调整明暗
	 * 
	 * @param colorValue
	 * @param dark
	 * @return
	 */
	private static int adjustBrightness(int colorValue, boolean dark) {
		// Works on one 0-255 channel: the dark form divides by 0.75 (120 becomes 160), and the
		// light form multiplies by 1.12 and maps 0 to 160; both results are capped at 255.
		float ratio = (float) (dark ? 0.75d : 1.12d);
		int red;

		if (dark) {
			red = (int) (colorValue / ratio);
		} else {
			red = (int) (colorValue == 0 ? colorValue + 160 : ratio * colorValue);
		}

		return red > 255 ? 255 : red;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Turns on antialiasing and bitmap filtering for everything drawn on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		paint.setAntiAlias(true);

		if (!initialized) {// 初始化
			// The defaults 300, 250, 30 and 15 apply only when setData was never called before the
			// first draw.
			outerRadius = hasData ? maxValue : 300;
			middleRadius = hasData ? radiusLimit : 250;
			viewHeight = getMeasuredHeight();

			// The center sits one pointDistance beyond the outer radius from the left edge, at
			// half the measured height.
			centerPoint.x = outerRadius + pointDistance;
			centerPoint.y = viewHeight / 2;
			sliceGap = hasData ? gapWidth : 30;
			ringWidth = hasData ? innerRingWidth : 15;

			outerRect = new RectF(centerPoint.x - outerRadius, centerPoint.y - outerRadius, centerPoint.x + outerRadius,
					centerPoint.y + outerRadius);

			innerRect = new RectF(outerRect.left + ringWidth, outerRect.top + ringWidth, outerRect.right - ringWidth,
					outerRect.bottom - ringWidth);

			middleRect = new RectF(centerPoint.x - middleRadius, centerPoint.y - middleRadius, centerPoint.x
					+ middleRadius, centerPoint.y + middleRadius);

			initialized = true;
		}

		if (ready) {// 如果准备绘图
			canvas.save();
			int len = slices.size();

			for (int i = 0; i < len; i++) {// 计算点
				// The middle angle of the slice, shifted by 90 so that 0 points straight up; a
				// start of -90 with a sweep of 108 gives 54, which takes the first branch.
				int tempAngle = slices.get(i).offsetX + 90 + slices.get(i).offsetY / 2;
				AnchorPoint anchorPoint = slices.get(i);

				// Each quadrant branch sets the anchor pointDistance from the center along the
				// middle direction; the bottom and left branches also record the largest leftward
				// shift in maxOuterOffset.
				if (tempAngle <= 90) {// 上
					float dialAngle = (float) (Math.sin(tempAngle * (Math.PI / 180)) * pointDistance);
					float finalAngle = (float) (Math.cos(tempAngle * (Math.PI / 180)) * pointDistance);
					arcPoint.x = CommonUtils.roundToPixels(dialAngle + centerPoint.x);
					arcPoint.y = CommonUtils.roundToPixels(centerPoint.y - finalAngle);
				} else if (tempAngle <= 180) {// 右
					int degree = tempAngle - 90;
					float dialAngle = (float) (Math.cos(degree * (Math.PI / 180)) * pointDistance);
					float finalAngle = (float) (Math.sin(degree * (Math.PI / 180)) * pointDistance);
					arcPoint.x = CommonUtils.roundToPixels(dialAngle + centerPoint.x);
					arcPoint.y = CommonUtils.roundToPixels(finalAngle + centerPoint.y);
				} else if (tempAngle <= 270) {// 底边
					int degree = tempAngle - 180;
					float sliderAngle = (float) (Math.sin(degree * (Math.PI / 180)) * pointDistance);
					float finalAngle = (float) (Math.cos(degree * (Math.PI / 180)) * pointDistance);
					arcPoint.x = CommonUtils.roundToPixels(centerPoint.x - sliderAngle);
					arcPoint.y = CommonUtils.roundToPixels(finalAngle + centerPoint.y);

					// 设置最大的外部偏移量
					if (maxOuterOffset < sliderAngle) {
						maxOuterOffset = sliderAngle;
					}
				} else if (tempAngle <= 360) {// 左边
					int degree = tempAngle - 270;
					float sliderAngle = (float) (Math.cos(degree * (Math.PI / 180)) * pointDistance);
					float finalAngle = (float) (Math.sin(degree * (Math.PI / 180)) * pointDistance);

					arcPoint.x = CommonUtils.roundToPixels(centerPoint.x - sliderAngle);
					arcPoint.y = CommonUtils.roundToPixels(centerPoint.y - finalAngle);

					// 设置最大的外部偏移量
					if (maxOuterOffset < sliderAngle) {
						maxOuterOffset = sliderAngle;
					}

				}

				// Only sweeps over 180 degrees set labelOffset, and the field keeps its value for
				// the following slices and later draws, shifting their rectangles too.
				if (anchorPoint.isDirty()) {// 扇形角度超过180度
					tempAngle = anchorPoint.offsetX + 90 + anchorPoint.offsetY / 2;
					if (tempAngle >= 90 && tempAngle < 180) {
						labelOffset = Math.cos((anchorPoint.offsetX + 270 - anchorPoint.offsetY / 2) * (Math.PI / 180))
								* 2 * pointDistance;
					} else if (tempAngle >= 180 && tempAngle < 270) {
						labelOffset = Math.sin((anchorPoint.offsetY - 180) / 2 * (Math.PI / 180)) * 2 * pointDistance;
					}
				}
				slices.get(i).setAnchor(new Point(arcPoint.x, arcPoint.y));
			}

			for (int i = 0; i < len; i++) {// 绘制点，每次循环画出一个点的所有属性
				// pointDistance times the cosine of half the sweep; it is taken, together with
				// sliceGap, off the outer radius to give labelDistance.
				float max = (float) (pointDistance * Math.cos((slices.get(i).offsetY / 2) * (Math.PI / 180)));
				// 获取剪切边缘
				double edge = 0.0;
				if (slices.get(i).dirty) {
					edge = labelOffset;
				}
				// The rectangles are rebuilt for each slice around its anchor rather than the
				// center and shifted right by maxOuterOffset + labelOffset; for a marked slice,
				// edge equals labelOffset, which widens the box by that amount on every side.
				outerRect = new RectF((float) (slices.get(i).getAnchor().x - outerRadius + maxOuterOffset + labelOffset
						- edge), (float) (slices.get(i).getAnchor().y - outerRadius - edge), (float) (slices.get(i)
						.getAnchor().x + outerRadius + maxOuterOffset + labelOffset + edge), (float) (slices.get(i)
						.getAnchor().y + outerRadius + edge));

				// Inset by ringWidth on each side of the outer box, so the inner wedge leaves a
				// ring of the base color showing.
				innerRect = new RectF(outerRect.left + ringWidth, outerRect.top + ringWidth, outerRect.right
						- ringWidth, outerRect.bottom - ringWidth);

				middleRect = new RectF((float) (slices.get(i).getAnchor().x - middleRadius + maxOuterOffset
						+ labelOffset - edge), (float) (slices.get(i).getAnchor().y - middleRadius - edge),
						(float) (slices.get(i).getAnchor().x + middleRadius + maxOuterOffset + labelOffset + edge),
						(float) (slices.get(i).getAnchor().y + middleRadius + edge));

				Point anchor = slices.get(i).getAnchor();
				// 获取角度
				int labelDistance = (int) (outerRadius - max - sliceGap);
				// Uses the same quadrant split as the anchor loop, now at labelDistance from the
				// anchor; the point goes to setScratchPoint and is not drawn in this method.
				int degree = slices.get(i).offsetX + 90;
				int offset = slices.get(i).offsetY / 2;
				int tempAngle = offset + degree;

				// 计算角度
				if (tempAngle <= 90) {// 上
					int dialAngle = (int) (Math.sin(tempAngle * (Math.PI / 180)) * labelDistance);
					int finalAngle = (int) (Math.cos(tempAngle * (Math.PI / 180)) * labelDistance);
					tempPoint.x = anchor.x + dialAngle;
					tempPoint.y = anchor.y - finalAngle;
				} else if (tempAngle <= 180) {// 右
					int dialAngle = (int) (Math.cos((tempAngle - 90) * (Math.PI / 180)) * labelDistance);
					int finalAngle = (int) (Math.sin((tempAngle - 90) * (Math.PI / 180)) * labelDistance);
					tempPoint.x = anchor.x + dialAngle;
					tempPoint.y = anchor.y + finalAngle;
				} else if (tempAngle <= 270) {// 底边
					int dialAngle = (int) (Math.sin((tempAngle - 180) * (Math.PI / 180)) * labelDistance);
					int finalAngle = (int) (Math.cos((tempAngle - 180) * (Math.PI / 180)) * labelDistance);
					tempPoint.x = anchor.x - dialAngle;
					tempPoint.y = anchor.y + finalAngle;
				} else if (tempAngle <= 360) {// 左边
					int dialAngle = (int) (Math.cos((tempAngle - 270) * (Math.PI / 180)) * labelDistance);
					int finalAngle = (int) (Math.sin((tempAngle - 270) * (Math.PI / 180)) * labelDistance);
					tempPoint.x = anchor.x - dialAngle;
					tempPoint.y = anchor.y - finalAngle;
				}

				// 设置文本点
				slices.get(i).setScratchPoint(tempPoint);

				// 绘制底色饼图
				int colorValue = slices.get(i).colorValue;
				// Takes the red, green and blue bytes of the color, applies the dark form to each,
				// and rebuilds an opaque color with Color.rgb, dropping alpha.
				paint.setColor(Color.rgb(adjustBrightness((colorValue >> 16) & 0xFF, true),
						adjustBrightness((colorValue >> 8) & 0xFF, true), adjustBrightness(colorValue & 0xFF, true)));

				canvas.drawArc(outerRect, slices.get(i).offsetX, slices.get(i).offsetY, true, paint);

				// 绘制主饼图
				paint.setColor(slices.get(i).colorValue);
				// The main wedge uses the slice's own color and the same angles as the base wedge.
				canvas.drawArc(innerRect, slices.get(i).offsetX, slices.get(i).offsetY, true, paint);

				// 绘制第二层表
				if (slices.get(i).filled) {
					// The secondary wedge uses the light form in middleRect, with the start and
					// sweep set by computeAngles.
					colorValue = slices.get(i).colorValue;
					paint.setColor(Color.rgb(adjustBrightness((colorValue >> 16) & 0xFF, false),
							adjustBrightness((colorValue >> 8) & 0xFF, false), adjustBrightness(colorValue & 0xFF, false)));
					canvas.drawArc(middleRect, slices.get(i).startX, slices.get(i).startY, true, paint);
				}
			}

			// Pairs with the save before the loops.
			canvas.restore();
		}
	}
}
