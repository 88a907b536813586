/*
 * Draws a combined bar and line chart, with a title across the top and a bordered legend box to
 * the right of the plot, from a ChartDataAdapter. setData copies the adapter's groups, summary
 * series and labels and builds the Y axis ticks (refreshData). It then measures the text and takes
 * the axis range from those ticks (measureLayout). onDraw uses that state to lay out the plot and
 * legend rectangles each frame and animates bars growing and lines extending. onTouchEvent reads
 * the rectangles, origin, slot width and legend row height that the last onDraw computed: a tap in
 * the plot selects a label slot, and a tap on a legend row toggles that series and replays the
 * animation.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineBarChart extends View {
	private static final int darkBlue = Color.parseColor("#274B6D");
	private static final int lightBlue = Color.parseColor("#C0D0E0");
	private static final int darkGray = Color.parseColor("#666666");
	private static final int mediumBlue = Color.parseColor("#4D759E");
	private static final int navyBlue = Color.parseColor("#274B6D");
	private static final int lightGray = Color.parseColor("#909090");
	private static final int pink = Color.parseColor("#BF6CC9");
	private boolean showAxes;
	private boolean showYAxis;
	/**
	 * 靠右留白
	 */
	private int rightPadding;
	/**
	 * Share of the content width given to the plot; the legend gets legendWeight parts. With 8 and
	 * 2, the plot takes 80%.
	 */
	private int plotWeight;
	private int labelTextSize;
	private int leftPadding;
	private int axisColor;
	private int labelTextColor;
	private int bottomOffset;
	private int axisStrokeWidth;
	private int axisLabelColor;
	private float tickLength;
	private float slotWidth;
	private float labelGap;
	/**
	 * Index of the selected label slot, or -1 when none is selected and no marker line is drawn.
	 */
	private int selectedIndex;
	private int bottomPadding;
	/**
	 * Reset by refreshData to 3 or 4 according to the scaled data maximum, so the value set in
	 * initView only matters before the first data load.
	 */
	private int gridDivisions;
	private int highlightColor;
	private float markerSize;
	private int borderColor;
	private int gridColor;
	private float lineWidth;
	private int legendWeight;
	private float cornerRadius;
	/**
	 * onDraw shrinks this to slotWidth when slots are narrower, and the smaller width stays for
	 * later draws.
	 */
	private float barWidth;
	/**
	 * 图例上下间隔
	 */
	private float legendSpacing;
	private int legendTextColor;
	/**
	 * Length of the colour swatch drawn before each legend label.
	 */
	private float swatchWidth = 40;
	private int borderWidth;
	private float legendTotalHeight;
	/**
	 * Height of one legend entry, set in onDraw; onTouchEvent divides by it to find which legend
	 * row was tapped.
	 */
	private float legendRowHeight;
	private ChartDataAdapter data;
	private ChartDataObserver dataListener;
	private List<ChartGroup> series;
	private ChartSeries summarySeries;
	private Paint paint;
	private boolean highlightLast;
	/**
	 * Makes the first draw that has data start the animation once.
	 */
	private boolean needsAnimation = true;
	private float textHeight;
	private float gap;
	private ChartAnimation animator;
	private MarkerRenderer markerRenderer;
	private int titleColor;
	private RectF chartRect;
	private RectF legendRect;
	/**
	 * Pixel position where the X axis meets the Y axis; every bar, point, grid line and tap test
	 * is measured from it.
	 */
	private PointF origin;
	private OnSelectListener clickListener;
	private int titleTextSize;
	private float titleWidth;
	private long downTime;
	private PointF downPoint;
	private int touchSlop;
	private float titleHeight;
	private String title;
	private String longestLabel;
	private String xLabel;
	private String yLabel;
	private String longestTickLabel;
	private List<AxisTick> ticks;
	private List<String> labels;
	/**
	 * Range of the tick values, set by measureLayout; every bar, point and grid line is scaled
	 * between these two.
	 */
	private float maxValue;
	private float minValue;
	/**
	 * Largest value found across the bars and the visible lines. It keeps its previous value when
	 * no label has any data.
	 */
	private float dataMax;
	private float dataMin;
	private float yLabelWidth;
	private float xLabelWidth;
	private float plotHeight;
	private float plotWidth;

	public LineBarChart(Context context) {
		super(context);
		initView();
	}

	public LineBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LineBarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Sets default colours and sizes. Text sizes and lengths are raw pixels, because
	 * Paint.setTextSize takes pixels.
	 */
	private void initView() {
		paint = new Paint();
		chartRect = new RectF();
		legendRect = new RectF();
		origin = new PointF();
		ticks = new ArrayList<AxisTick>();
		labels = new ArrayList<String>();
		series = new ArrayList<ChartGroup>();
		dataListener = new ChartDataObserver(this);
		animator = new ChartAnimation();
		markerRenderer = new ShapeMarkerRenderer();
		downPoint = new PointF();
		touchSlop = 0;
		// The system slop distance below which a press and release still count as a tap.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		highlightLast = false;
		gap = 10;
		titleTextSize = 20;
		titleColor = darkBlue;
		showAxes = true;
		showYAxis = false;
		selectedIndex = -1;
		plotWeight = 8;
		labelTextSize = 18;
		axisColor = lightBlue;
		gridColor = darkGray;
		labelTextColor = darkGray;
		axisLabelColor = mediumBlue;
		axisStrokeWidth = 1;
		labelRotation = 30;
		tickLength = 10;
		labelGap = 10;
		bottomPadding = 30;
		bottomOffset = 10;
		leftPadding = 10;
		rightPadding = 10;
		highlightColor = pink;
		lineWidth = 3;
		markerSize = 7;
		barWidth = 40;
		gridDivisions = 3;
		legendSpacing = 20;
		borderColor = Color.BLUE;
		cornerRadius = 10;
		legendWeight = 2;
		legendTextColor = navyBlue;
		borderWidth = 2;
		borderColor = lightGray;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setData has supplied an adapter.
		if (null == data)
			return;
		// Starts the grow-in animation on the first frame that has data; later replays go through
		// startAnimation.
		if (needsAnimation) {
			// start the animator
			needsAnimation = false;
			animator.startNow();
		}

		// Advances the animator to the current animation time so that getProgress below reflects
		// this frame.
		if (animator.isRunning())
			animator.getTransformation(AnimationUtils.currentAnimationTimeMillis(), null);

		// 画标题
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(titleTextSize);
		paint.setColor(titleColor);
		FontMetrics fontMetrics = paint.getFontMetrics();
		// This holds the content width: the title is centred in it, and its baseline is placed at
		// paddingTop minus the negative font top so the glyphs start at the top padding.
		float height = getWidth() - getPaddingLeft() - getPaddingRight();
		float f1 = getPaddingTop();
		float tt1x = (fontMetrics.top);
		float tmpt = f1 - tt1x;
		float tmpl = getPaddingLeft();
		float tmpl2 = (height - titleWidth) / 2;
		if ((title != null))
			canvas.drawText(title, tmpl + tmpl2, tmpt, paint);
		// 标题画完

		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// When plotWeight is 0 the whole plot block is skipped and only the legend is drawn, using
		// the legendRect left from an earlier frame.
		if (plotWeight != 0) {
			// Example: 1000 px of content with weights 8 and 2 gives an 800 px plot; the legend
			// takes what remains up to the right padding.
			plotWidth = contentWidth * ((float) plotWeight / (plotWeight + legendWeight));
			plotHeight = contentHeight;
			// allow space for the title
			if ((title != null) && (title.length() > 0))
				plotHeight -= titleHeight;

			// figure out the rectangles for the plot area and legend key area
			chartRect.top = getPaddingTop() + titleHeight;
			chartRect.bottom = chartRect.top + plotHeight;
			chartRect.left = getPaddingLeft();
			chartRect.right = chartRect.left + plotWidth;

			// The legend area starts level with the plot; it is narrowed and centred vertically
			// further down.
			legendRect.top = chartRect.top;
			legendRect.bottom = chartRect.bottom;
			legendRect.left = chartRect.right;
			legendRect.right = getWidth() - getPaddingRight();

			// render the plot area

			// 画轴
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(labelTextSize);
			paint.setStrokeWidth(axisStrokeWidth);
			paint.setColor(axisColor);

			// draw the x axis
			// check X label
			float plotPadding = 0;
			// X labels are drawn rotated by labelRotation, so their vertical reach is the longest
			// label width times sin(angle); at 30 degrees an 80 px label needs 40 px.
			if (longestLabel != null)
				plotPadding = paint.measureText(longestLabel) * (float) Math.sin(labelRotation * Math.PI / 180);
			// Leaves room under the axis, from the bottom up, for: the X title row, bottomOffset,
			// the rotated labels, a gap and half a text row. With textHeight 24 and the 40 px
			// above, origin.y is chartRect.bottom minus 96.
			origin.y = chartRect.bottom - textHeight - gap - plotPadding - bottomOffset - textHeight / 2;

			// origin.x leaves room from the left for the rotated Y title (one text height), a gap,
			// the widest tick label and labelGap.
			float longestTickWidth = 0;
			if (longestTickLabel != null) {
				longestTickWidth = paint.measureText(longestTickLabel);
			}
			// leave a bit of white space between the tick labels and the plot area
			origin.x = longestTickWidth + (chartRect.left + leftPadding + textHeight + gap) + labelGap;

			// draw X title
			height = chartRect.right - origin.x - getPaddingRight();
			// Centres the X title between origin.x and the right padding, one text row above the
			// bottom offset.
			f1 = origin.x + (height - xLabelWidth) / 2;
			tt1x = chartRect.bottom - bottomOffset - textHeight;
			paint.setColor(axisLabelColor);
			drawRotatedText(canvas, f1, tt1x, 0, xLabel);

			if (!labels.isEmpty()) {
				int labelCount = labels.size();

				// Divides the axis length equally among the labels; each label owns one slot,
				// whose right edge gets a tick mark.
				slotWidth = (chartRect.right - rightPadding - origin.x) / labelCount;
				if (showAxes) {
					paint.setColor(axisColor);
					canvas.drawLine(origin.x, origin.y, origin.x, origin.y + tickLength, paint);
				}

				// slotLeft is advanced first, so inside the loop it holds the right edge of slot
				// i.
				float slotLeft = origin.x;
				for (int i = 0; i < labelCount; i++) {
					slotLeft += slotWidth;
					if (showAxes) {
						paint.setColor(axisColor);
						canvas.drawLine(slotLeft, origin.y, slotLeft, origin.y + tickLength, paint);
					}

					// Labels are anchored at the slot centre and rotated downward from there.
					float slotCenter = slotLeft - slotWidth / 2;
					String label = labels.get(i);

					if (label != null) {
						paint.setColor(labelTextColor);
						drawRotatedText(canvas, slotCenter, origin.y, labelRotation, label);
					}
				}

				paint.setColor(axisColor);
				canvas.drawLine(origin.x, origin.y, chartRect.right - rightPadding, origin.y, paint);
			}
			// Vertical drawing extent of the plot, from the X axis up to bottomPadding below the
			// plot top; the grid, bars and lines all scale into this height.
			height = origin.y - chartRect.top - bottomPadding;
			// Rotated -90 degrees, the Y title runs upward from its anchor, so starting half the
			// spare length above origin.y centres it along the axis.
			tt1x = origin.y - (height - yLabelWidth) / 2;
			tmpl2 = chartRect.left + leftPadding;
			paint.setColor(axisLabelColor);
			drawRotatedText(canvas, tmpl2, tt1x, -90, yLabel);
			// draw Y axis
			if (showYAxis) {
				paint.setColor(axisColor);
				canvas.drawLine(origin.x, origin.y, origin.x, chartRect.top + bottomPadding, paint);
			}

			// draw horizontal grid lines and y axis labels

			paint.setColor(gridColor);
			paint.setStrokeWidth(axisStrokeWidth);
			// handle corner case - max and min are equal
			if (maxValue != minValue) {
				// Dividing by maxValue - minValue is only done here, where the two differ.
				int tickCount = ticks.size();

				for (int i = 0; i < tickCount; i++) {
					AxisTick tick = ticks.get(i);

					if (tick != null) {
						float tickValue = tick.getValue();
						String tickLabel = tick.getLabel();

						// Example: ticks 0, 2 and 4 with a 300 px height put tick 2 at origin.y -
						// 150.
						float tRat = (tickValue - minValue) / (maxValue - minValue);
						float tickY = origin.y - tRat * height;

						// The zero tick coincides with the X axis, so no grid line is drawn over
						// it.
						if (tickY != origin.y) {
							paint.setColor(gridColor);
							canvas.drawLine(origin.x, tickY, chartRect.right - rightPadding, tickY, paint);
						}

						if (tickLabel != null) {
							// The label is vertically centred on its grid line and right-aligned a
							// gap before the Y axis.
							float labelY = tickY - textHeight / 2;
							float labelX = origin.x - paint.measureText(tickLabel) - gap;
							paint.setColor(labelTextColor);
							drawRotatedText(canvas, labelX, labelY, 0, tickLabel);
						}
					}
				}
			} else {
				// 最小值和最大值相等,说明数据点可能只有一组
				// draw only the first tick, in the middle of the axis
				if (ticks != null && !ticks.isEmpty()) {
					AxisTick tick = ticks.get(0);

					if (tick != null) {
						String tickLabel = tick.getLabel();
						// With a single tick value (for example only a 0 tick when the data
						// maximum is 0), it is placed halfway up the axis.
						float tRat = (float) 0.5;
						float tickY = origin.y - tRat * height;

						if (tickY != origin.y) {
							paint.setColor(gridColor);
							canvas.drawLine(origin.x, tickY, chartRect.right - rightPadding, tickY, paint);
						}

						if (tickLabel != null) {
							float labelY = tickY - textHeight / 2;
							float labelX = origin.x - paint.measureText(tickLabel) - gap;
							paint.setColor(labelTextColor);
							drawRotatedText(canvas, labelX, labelY, 0, tickLabel);
						}
					}
				}
			}

			// draw the select marker
			if (selectedIndex >= 0) {
				paint.reset();
				paint.setAntiAlias(true);
				paint.setTextSize(labelTextSize);
				paint.setStrokeWidth(axisStrokeWidth);
				paint.setColor(gridColor);
				// Vertical line through the centre of the selected slot. It uses the slotWidth
				// computed above, so an index past the last slot draws outside the axis.
				canvas.drawLine(origin.x + (selectedIndex + 0.5f) * slotWidth, origin.y, origin.x + (selectedIndex + 0.5f)
						* slotWidth, chartRect.top + bottomPadding, paint);
			}

			// render the bar series

			if ((summarySeries != null) && summarySeries.isVisible() && ((maxValue != minValue) || (minValue != 0))) {
				paint.reset();
				paint.setAntiAlias(true);
				paint.setTextSize(labelTextSize);
				paint.setColor(summarySeries.getIndex());

				// Bars are skipped when the whole axis range is zero, since there is no height to
				// scale them into.
				if (barWidth > slotWidth) {
					barWidth = slotWidth;
				}
				float slotLeft = origin.x;
				// Usable bar height, the same extent as the grid lines.
				float tAll = origin.y - chartRect.top - bottomPadding;
				int labelCount = labels.size();
				for (int i = 0; i < labelCount; i++) {
					slotLeft += slotWidth;
					String label = labels.get(i);

					// check if there is a data point at this index
					if (summarySeries.hasValue(label)) {
						if (highlightLast && (i == labelCount - 1))
							paint.setColor(highlightColor);
						else
							paint.setColor(summarySeries.getIndex());

						// The bar is centred in its slot. With slotWidth 100, barWidth 40 and slot
						// right edge 200, it spans 130 to 170. While the animation runs, the value
						// is scaled from minValue toward its full value, so bars grow up from the
						// axis.
						float v = summarySeries.getValue(label);

						if (animator.isRunning())
							v = (v - minValue) * animator.getProgress() + minValue;

						// start at right side of the slot and work back
						float barRight = slotLeft - (slotWidth - barWidth) / 2 - barWidth;

						/*
						 * locate the top of the bar between minValue and maxValue
						 */

						float barTop;
						// Equal minValue and maxValue would divide by zero, so the bar is drawn to
						// half height instead.
						if ((maxValue - minValue) == 0)
							barTop = origin.y - 0.5f * tAll;
						else
							barTop = origin.y - (v - minValue) / (maxValue - minValue) * tAll;

						canvas.drawRect(barRight, barTop, barRight + barWidth, origin.y, paint);
						// displayed highlighted bar value
						if (highlightLast && (i == labelCount - 1)) {
							paint.setColor(labelTextColor);
							String txt = String.valueOf(summarySeries.getValue(label));
							float wh = paint.measureText(txt);
							// Centres the unanimated value text, formatted by String.valueOf, over
							// the highlighted last bar, one text row above its top.
							tt1x = slotLeft - (slotWidth - wh) / 2;
							tt1x -= wh;
							drawRotatedText(canvas, tt1x, barTop - textHeight, 0, txt);
						}
					}
				}
			}

			// render each line series

			paint.reset();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(lineWidth);

			if ((series != null) && !series.isEmpty() && (labels != null) && !labels.isEmpty()) {
				// tr is the x position beyond which the lines are cut off. Without animation it is
				// the plot's right edge. While animating it moves from the first slot centre
				// (progress 0) to the last slot centre (progress 1), so the lines draw left to
				// right.
				float tr = chartRect.right;
				if (animator.isRunning())
					tr = chartRect.right - rightPadding - slotWidth / 2 - (1 - animator.getProgress())
							* (chartRect.right - rightPadding - origin.x - slotWidth);
				int seriesIdx = 0;
				// seriesIdx counts every entry, hidden or null ones too, so each series keeps the
				// same marker shape here as in its legend row.
				for (ChartGroup right : series) {
					if ((right == null) || !right.isVisible()) {
						seriesIdx++;
						continue;
					}

					// A previous x and y of 0 means no point has been drawn yet, so the first
					// point gets a marker but no connecting segment.
					float tpLastx = 0, tpLasty = 0;
					float tpX = 0, tpY;
					paint.setColor(right.getIndex());
					float initialX = origin.x;
					float baseX = origin.y - chartRect.top - bottomPadding;
					String label;

					int labelCount = labels.size();
					for (int i = 0; i < labelCount; i++) {
						initialX += slotWidth;
						label = labels.get(i);
						// check if there is a data point at this index
						if (right.hasValue(label)) {
							float v = right.getValue(label);
							tpX = initialX - slotWidth / 2;

							if ((maxValue - minValue) == 0)
								tpY = origin.y - 0.5f * baseX;
							else
								tpY = origin.y - (v - minValue) / (maxValue - minValue) * baseX;

							// Labels without a value are skipped, so the segment joins the nearest
							// earlier point across the gap.
							if (tpX <= tr) {
								markerRenderer.drawMarker(canvas, paint, seriesIdx, markerSize * 2, tpX, tpY);

								if (tpLastx > 0 && tpLasty > 0)
									canvas.drawLine(tpLastx, tpLasty, tpX, tpY, paint);
							} else {

								// The segment to a point beyond tr is cut at tr by linear
								// interpolation. From (100,200) to (200,100) with tr 150, it ends
								// at (150,150); the loop then stops for this series.
								if ((tpLastx > 0) && (tpLasty > 0) && (tpLastx != tpX)) {
									// truncate long line before it goes past chart
									// rect
									float ny = tpLasty != tpY ? (tr - tpX) * (tpLasty - tpY) / (tpLastx - tpX) + tpY
											: tpY;
									canvas.drawLine(tpLastx, tpLasty, tr, ny, paint);
								}
								break;
							}

							tpLastx = tpX;
							tpLasty = tpY;
						}
					}

					seriesIdx++;
				}
			}
		}

		// render the legend

		// total height of the legend entries
		legendTotalHeight = 0;
		// Rows include hidden series, shown in gray, so their height counts too; null series get
		// no row.
		legendRowHeight = legendSpacing + textHeight;
		if (summarySeries != null)
			legendTotalHeight += legendRowHeight;
		for (ChartGroup right : series) {
			if (right != null)
				legendTotalHeight += legendRowHeight;

		}

		// center the keys within the key area
		paint.setTextSize(labelTextSize);
		height = legendRect.bottom - legendRect.top;
		// The legend box keeps this height and is centred in the area; the titleHeight subtraction
		// puts its reference back at the top padding.
		legendRect.top = (height - legendTotalHeight) / 2 + (legendRect.top - titleHeight);
		legendRect.bottom = legendRect.top + legendTotalHeight;

		// firgure out how far to the right to draw the legend entries
		float legendLeft = legendRect.right;
		// Each entry is its label width plus the swatch, a gap and a quarter legendSpacing on each
		// side. Entries wider than the area start at its left edge, and the others are centred.
		// The leftmost start of any entry is kept.
		float digitChart = legendRect.right - legendRect.left;

		if (summarySeries != null) {
			String label = summarySeries.getLabel();
			float widthOfEntry = ((label != null) ? paint.measureText(label) : 0) + (legendSpacing / 4 + swatchWidth + gap)
					+ legendSpacing / 4;
			if (widthOfEntry > digitChart)
				f1 = legendRect.left;
			else
				f1 = (digitChart - widthOfEntry) / 2 + legendRect.left;
			legendLeft = f1;
		}

		for (ChartGroup right : series) {
			if (right == null)
				continue;
			String label = right.getLabel();
			float widthOfEntry = ((label != null) ? paint.measureText(label) : 0) + (legendSpacing / 4 + swatchWidth + gap)
					+ legendSpacing / 4;
			if (widthOfEntry > digitChart)
				f1 = legendRect.left;
			else
				f1 = (digitChart - widthOfEntry) / 2 + legendRect.left;
			legendLeft = (f1 < legendLeft) ? f1 : legendLeft;

		}

		// The box is narrowed by the same amount on both sides, so it stays centred around the
		// widest entry.
		if (legendLeft > legendRect.left) {
			// move the legend to the right by chopping off the left side
			float dx = legendLeft - legendRect.left;
			legendRect.right -= dx;
			legendRect.left = legendLeft;
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(labelTextSize);
		// draw the bar series entry, if there is one

		float y = legendRect.top;

		if (summarySeries != null) {
			String label = summarySeries.getLabel();
			if (summarySeries.isVisible())
				paint.setColor(summarySeries.getIndex());
			else
				paint.setColor(Color.GRAY);
			// The bar entry's swatch is a filled box one text height tall, centred in its row.
			f1 = legendRect.left + legendSpacing / 4;
			tt1x = y + (legendRowHeight - textHeight) / 2;
			canvas.drawRect(f1, tt1x, f1 + swatchWidth, tt1x + textHeight, paint);
			if (summarySeries.isVisible())
				paint.setColor(legendTextColor);
			else
				paint.setColor(Color.GRAY);
			drawRotatedText(canvas, swatchWidth + f1 + gap, tt1x, 0, label);
			y += legendRowHeight;
		}
		int seriesIdx = 0;

		for (ChartGroup right : series) {
			if (right == null) {
				seriesIdx++;
				continue;
			}

			String label = right.getLabel();

			if (right.isVisible())
				paint.setColor(right.getIndex());
			else
				paint.setColor(Color.GRAY);
			tmpl2 = legendRect.left;
			f1 = tmpl2 + legendSpacing / 4;
			// Line entries show a line segment with the series marker at its middle, drawn at the
			// row's vertical centre.
			tt1x = y + legendRowHeight / 2;
			paint.setStrokeWidth(lineWidth);
			canvas.drawLine(f1, tt1x, f1 + swatchWidth, tt1x, paint);
			markerRenderer.drawMarker(canvas, paint, seriesIdx, markerSize * 2, f1 + swatchWidth / 2, tt1x);
			if (right.isVisible())
				paint.setColor(legendTextColor);
			else
				paint.setColor(Color.GRAY);
			drawRotatedText(canvas, swatchWidth + f1 + gap, y + (legendRowHeight - textHeight) / 2, 0, label);

			y += legendRowHeight;
			seriesIdx++;
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(borderColor);

		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(legendRect, cornerRadius, cornerRadius, paint);

		// redraw if we are animating
		if (animator.isRunning())
			postInvalidate();
	}

	/**
	 * 绘制旋转后的文字
	 */
	private void drawRotatedText(Canvas canvas, float x, float y, int rotatedDegrees, String textString) {
		// the anchor is the top left of the label text. The text is rotated by the specified amount from there.
		if (null == textString) {
			// Returning before canvas.save keeps save and restore balanced.
			return;
		}
		canvas.save();
		// rotate the canvas at the specific angle about the specific base point
		canvas.rotate(rotatedDegrees, x, y);
		// draw the label at the base point
		FontMetrics fontMetrics = paint.getFontMetrics();
		// fontMetrics.top is negative, so subtracting it moves the baseline down and makes (x, y)
		// the top-left corner of the text before rotation.
		canvas.drawText(textString, x, y - fontMetrics.top, paint);
		// restore the canvas
		canvas.restore();
	}

	/**
	 * Get the longest string
	 */
	private static String findLongestString(List<String> list) {
		// Compares by character count, not drawn width. The first of equal-length strings wins,
		// and the result is null when the list is null, empty or holds only null or empty strings.
		String longest = null;

		if ((list != null) && !list.isEmpty()) {
			int maxLength = 0;
			for (String label : list) {
				if (label != null && label.length() > maxLength) {
					maxLength = label.length();
					longest = label;
				}
			}
		}

		return longest;
	}

	private static String formatNumber(float value, int scale) {
		// cut off any needless precision (used for chart y labels)
		BigDecimal bd = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
		// Rounds half up to the given decimal places, then drops trailing zeros and a bare point,
		// but only when there is a point. With scale 1, 2.50 gives "2.5" and 2.0 gives "2"; 250 at
		// scale 0 stays "250".
		String lbl = bd.toString();
		if (lbl.contains(".")) {
			while (lbl.endsWith("0"))
				lbl = lbl.substring(0, lbl.length() - 1);
			if (lbl.endsWith("."))
				lbl = lbl.substring(0, lbl.length() - 1);
		}
		return lbl;
	}

	/**
	 * 重新获取数据的时候 刷新支 刻度 等
	 */
	final void refreshData() {
		if (null == data)
			return;
		// Copies the adapter's lists into this view's own lists, so the draw and touch code
		// iterate these local lists.
		List<ChartGroup> groups = data.getGroups();
		series.clear();
		if (groups != null)
			series.addAll(groups);
		summarySeries = data.getSeries();
		List<String> lbs = data.getLabels();
		labels.clear();
		if (lbs != null)
			labels.addAll(lbs);
		ChartDataAdapter t = data;
		ticks.clear();

		// Builds the Y ticks from 0 up to the data maximum in a few round steps.
		if ((gridDivisions > 0)) {
			/*
			 * 计算主要刻度的最小值和最大值
			 */
			boolean canSetVal = false;
			// normal case: there are labels
			if ((labels != null) && !labels.isEmpty()) {
				// canSetVal stays true until the first value is found; that value seeds both
				// dataMax and dataMin.
				canSetVal = true;
				// iterate through the summary series and the line series to find the max and min values
				if ((summarySeries != null)) {
					for (String label : labels) {
						// check if a value for this index exists in the series
						if (summarySeries.hasValue(label)) {
							float y = summarySeries.getValue(label);

							if (canSetVal) {
								canSetVal = false;
								this.dataMax = dataMin = y;
							} else {
								if (y > this.dataMax)
									this.dataMax = y;

								if (y < dataMin)
									dataMin = y;

							}
						}
					}
				}

				// check the line series
				if ((series != null) && !series.isEmpty()) {
					for (ChartGroup right : series) {
						// Hidden line series do not affect the range. The bar series counts
						// whether or not it is visible.
						if ((right == null) || !right.isVisible())
							continue;

						for (String label : labels) {
							// check if a value for this index exists in the series
							if (right.hasValue(label)) {
								float y = right.getValue(label);

								if (canSetVal) {
									canSetVal = false;
									this.dataMax = dataMin = y;
								} else {
									if (y > this.dataMax)
										this.dataMax = y;

									if (y < dataMin)
										dataMin = y;

								}
							}
						}
					}
				}
			}
			// The axis is anchored at zero whatever the smallest data value.
			dataMin = 0;
			// A negative maximum leaves the tick list empty, so measureLayout keeps minValue and
			// maxValue at 0 and bars are not drawn.
			if (dataMax < 0) {
				// negative maximum: no ticks
			} else if (0 == dataMax) {
				// A zero maximum yields the single "0" tick, drawn halfway up the axis.
				String lb = formatNumber(dataMax, 0);
				ticks.add(new AxisTick(this.dataMax, lb));
			} else {
				// scale counts the decimal places needed for labels, and cDiv is the power of ten
				// that maps the scaled range back to real values.
				int scale = 0;
				float cDiv = (float) 1.0;
				float temp = dataMax;

				// scale the maximum into the range 10 -- 100
				while (true) {
					// Multiplies or divides by 10 until the maximum lies in 10 to 100. Example:
					// 3.2 becomes about 32 with scale 1 and cDiv 0.1; 640 becomes 64 with cDiv 10.
					if ((temp >= 10) && (temp <= 100)) {
						break;
					}

					if (temp < 10) {
						scale++;

						cDiv = 0.1f * cDiv;
						temp /= 0.1f;
					} else {
						cDiv *= 10;
						temp /= 10f;
					}
				}
				// Picks a round step and division count for the scaled maximum; in every bucket
				// step times divisions is at least the bucket's upper bound, so the ticks reach
				// the maximum.
				float lx = 5;
				if (temp >= 75) { // 75 -- 100
					lx = 50;
					gridDivisions = 3;
				} else if ((temp >= 50) && (temp < 75)) { // 50 -- 75
					lx = 25;
					gridDivisions = 4;
				} else if ((temp >= 40) && (temp < 50)) { // 40 -- 50
					lx = 25;
					gridDivisions = 3;
				} else if ((temp >= 30) && (temp < 40)) { // 30 -- 40
					lx = 20;
					gridDivisions = 3;
				} else if ((temp < 30) && (temp >= 20)) { // 20-30
					lx = 10;
					gridDivisions = 4;
				} else if ((temp < 20) && (temp > 15)) { // 15-20
					lx = 10;
					gridDivisions = 3;
				} else { // 10-15
					lx = 5;
					gridDivisions = 3;
				}
				// Example: 640 scales to 64, which gives step 25 and 4 divisions, so ticks fall at
				// 0, 250, 500 and 750. For 3.2, step 20 times 0.1 gives ticks 0, 2 and 4.
				float increment = lx * cDiv;

				// Ticks start at minValue as left by the last measureLayout, which is 0 before the
				// first call.
				float yValue = minValue;

				for (int i = 0; i <= gridDivisions; i++) {
					yValue = minValue + i * increment;

					String lb = formatNumber(yValue, scale);
					ticks.add(new AxisTick(yValue, lb));

					// Stops at the first tick that reaches the maximum, so there are at most
					// gridDivisions + 1 ticks.
					if (yValue >= this.dataMax)
						break;
				}
			}
		}
		// The adapter's three titles are stored for measureLayout to measure and onDraw to place:
		// title across the top, xLabel under the X axis and yLabel along the Y axis.
		title = data.getXTitle();
		xLabel = data.getYTitle();
		yLabel = data.getTitle();
	}

	/**
	 * Derives the text sizes and tick range that onDraw relies on; it must run after refreshData
	 * has filled the labels, ticks and titles.
	 */
	final void measureLayout() {
		// 标题的高度和宽度
		if (!TextUtils.isEmpty(title)) {
			paint.setTextSize(titleTextSize);
			FontMetrics fontMetrics = paint.getFontMetrics();
			// A text row's height is the rounded-up distance from the font's top to its descent,
			// plus 2 px.
			titleHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
			titleWidth = paint.measureText(title);
		} else {
			titleHeight = 0;
			titleWidth = 0;
		}
		longestLabel = findLongestString(labels);
		paint.setTextSize(labelTextSize);
		FontMetrics fontMetrics = paint.getFontMetrics();
		textHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
		// Sorts the ticks with ItemComparator before the range and longest label are read from
		// them.
		Collections.sort(ticks, new ItemComparator());
		longestTickLabel = null;
		maxValue = 0;
		minValue = 0;
		// find the tick range and the longest tick label
		if ((ticks != null) && !ticks.isEmpty()) {
			// minValue is seeded from the first tick, but maxValue starts at 0, so maxValue is
			// never below 0.
			AxisTick tick = ticks.get(0);
			minValue = tick.getValue();
			for (AxisTick axisTick : ticks) {
				if (null == axisTick)
					continue;
				float yValue = axisTick.getValue();
				String tickLabel = axisTick.getLabel();
				// The longest tick label is found by character count; nulls are skipped once a
				// label has been found.
				if (yValue > maxValue)
					maxValue = yValue;
				if (yValue < minValue)
					minValue = yValue;
				if (null == longestTickLabel)
					longestTickLabel = tickLabel;
				else if ((null != tickLabel) && (tickLabel.length() > longestTickLabel.length()))
					longestTickLabel = tickLabel;
			}
		}

		longestLabel = findLongestString(labels);

		paint.setTextSize(labelTextSize);
		// get the width of the axis titles
		if (yLabel != null)
			yLabelWidth = paint.measureText(yLabel);
		if (xLabel != null)
			xLabelWidth = paint.measureText(xLabel);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Text sizes do not depend on the view size, but the measurement is refreshed here as
		// well.
		measureLayout();
	}

	/**
	 * 点击监听
	 */
	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX;
		float touchY;
		boolean result = false;
		int action = event.getActionMasked();
		touchX = event.getX();
		touchY = event.getY();
		// Multi-touch gestures are declined.
		if (event.getPointerCount() > 1 || action == MotionEvent.ACTION_POINTER_DOWN) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downTime = System.currentTimeMillis();
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			result = true;
		}
			break;
		case MotionEvent.ACTION_UP: {
			long upTime = System.currentTimeMillis();
			PointF upPoint = new PointF();
			upPoint.x = event.getX();
			upPoint.y = event.getY();
			double moveDiatance = Math.sqrt(Math.pow(downPoint.x - upPoint.x, 2) + Math.pow(downPoint.y - upPoint.y, 2));

			// Counts as a tap when the finger lifts within 500 ms of the press and has moved no
			// farther than the touch slop.
			if ((upTime - downTime) <= 500 && moveDiatance <= touchSlop) {
				// The tap must land inside the drawn axes, between origin.x and the right padding
				// and between the plot top plus bottomPadding and the X axis.
				if (chartRect.contains(touchX, touchY)) {
					// 点击在图表内部
					if (touchY > origin.y || (touchY < (chartRect.top + bottomPadding)) || ((touchX < origin.x) || (touchX > (chartRect.right - rightPadding)))) {
						break;
					}

					// No selection is made when there is nothing plotted or no labels.
					if (series.isEmpty() && (summarySeries == null))
						break;

					// The slot index is the tap offset from origin.x divided by slotWidth,
					// truncated: 250 px into 100 px slots selects index 2. A tap exactly at the
					// right end gives labels.size(), and the listener then gets a null label.
					if (labels.isEmpty())
						break;

					// mark an index selected
					selectedIndex = (int) ((touchX - origin.x) / slotWidth);

					if (clickListener != null) {
						String label = null;

						if ((selectedIndex >= 0) && (selectedIndex < labels.size()))
							label = labels.get(selectedIndex);

						clickListener.onSelect(selectedIndex, label);
					}

					// refresh the view
					postInvalidate();
				} else if (legendRect.contains(touchX, touchY)) {
					// 点击在legend上
					int legendIndex = (int) ((touchY - legendRect.top) / legendRowHeight);

					// The legend row is the tap's offset from the box top divided by the row
					// height. Row 0 is the bar series when there is one, and the remaining rows
					// map to positions in the series list.
					if (summarySeries != null) {
						if (legendIndex == 0) {
							summarySeries.setVisible(!summarySeries.isVisible());
							startAnimation();
							break;
						}

						legendIndex--;
					}
					// loop through each series...
					if ((legendIndex >= 0) && (legendIndex < series.size())) {
						ChartGroup right = series.get(legendIndex);
						if (right != null) {
							right.setVisible(!right.isVisible());

							startAnimation();
						}
					}
				}
			}
		}
			break;
		// 当其它点按下时
		case MotionEvent.ACTION_POINTER_DOWN: {
			result = true;
		}
			break;
		}
		return result;
	}

	/**
	 * Restarts the animator and requests a redraw, so bars regrow and lines redraw from the left.
	 * Tick values are not recomputed.
	 */
	public final void startAnimation() {
		animator.startNow();
		postInvalidate();
	}

	/**
	 * Makes the bar series and every non-null line series visible, then replays the animation.
	 */
	public final void showAllSeries() {
		if (summarySeries != null)
			summarySeries.setVisible(true);
		int models = series.size();
		for (int i = 0; i < models; i++) {
			ChartGroup right = series.get(i);
			if (null != right) {
				right.setVisible(true);
			}
		}
		startAnimation();
	}

	/**
	 * 设置数据源
	 */
	public final void setData(ChartDataAdapter data) {
		// data must be non-null. Ticks are built before measureLayout reads them, and the view
		// itself is not invalidated here.
		this.data = data;
		data.registerObserver(dataListener);
		refreshData();
		measureLayout();
	}

	/**
	 * Reduces the spacing between legend entries
	 */
	public final void compactLegend() {
		// Smaller spacing means shorter legend rows; the new height takes effect on the redraw
		// requested below.
		legendSpacing = 10;
		invalidate();
	}

	/**
	 * 设置点击Bar事件
	 */
	public final void setOnBarClickListener(OnSelectListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 将图表数据的最后一个点突出显示
	 * 
	 */
	public final void enableHighlightLast() {
		// Makes later draws colour the last bar with highlightColor and print its value; no redraw
		// is requested here.
		highlightLast = true;
	}

	/**
	 * 清除已经选中的bar
	 * 
	 */

	public final void clearSelection() {
		// -1 removes the selection marker on the redraw that follows.
		selectedIndex = -1;
		postInvalidate();
	}

	/**
	 * 旋转角度
	 */
	private int labelRotation;

}
