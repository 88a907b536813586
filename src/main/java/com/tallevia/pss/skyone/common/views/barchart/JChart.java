/*
 * Abstract base View for charts over pie-entry data. Constructors build the paints and convert
 * padding to pixels; layout and size changes recompute the content rectangle and call the
 * subclass's updateChart, and setData marks the chart as having data that still needs preparing.
 * onDraw paints a white background and shows the no-data message when nothing is set; otherwise it
 * runs prepare once per data set and clears the off-screen buffer that subclasses draw into.
 * buildLegend derives a LegendConfig and a label-keyed table of LabelInfo from the data,
 * drawLegend draws the legend onto the buffer canvas and records entry bounds, and findEntryAt
 * hit-tests those bounds.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tallevia.pss.skyone.common.views.barchart.geometry.ChartUtils;
import com.tallevia.pss.skyone.common.views.barchart.geometry.Positioned;
import com.tallevia.pss.skyone.common.views.barchart.model.ChartData;
import com.tallevia.pss.skyone.common.views.barchart.model.LabelInfo;
import com.tallevia.pss.skyone.common.views.barchart.model.LegendConfig;
import com.tallevia.pss.skyone.common.views.barchart.model.LegendPosition;
import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * <p>
 * 这是一个图表的基础类
 * </p>
 * 
 *
 */
public abstract class JChart<T extends ChartData<PieEntry>> extends View implements
		ValueAnimator.AnimatorUpdateListener {
	private static final String TAG = JChart.class.getSimpleName();
	/**
	 * Specifies whether we should perform an automatic layout when drawing the
	 * chart.
	 *
	 */
	public boolean autoLayout = true;
	/** Padding around the chart rectangle */
	protected float paddingLeft = 12, paddingTop = 12, paddingRight = 12,
			paddingBottom = 12;
	/** The data for the chart */
	protected T data = null;
	/**
	 * The data for the chart to display.
	 */
	protected T currentData = null;
	/** Bitmap and canvas for drawing */
	protected Bitmap buffer;
	/**
	 * Canvas wrapping buffer; drawLegend and computeLegendPosition draw through this canvas, not
	 * the one passed to onDraw.
	 */
	protected Canvas canvas;
	/** The chart bounds */
	protected RectF contentRect = new RectF();
	protected float barWidth;
	protected float barSpacing;
	protected Matrix matrix = new Matrix(), inverseMatrix = new Matrix();
	/** Specifies whether the chart has any data. */
	protected boolean noData = true;
	/** The message to show if no data is set. */
	private String noDataMessage = "No chart data available.";

	/** Chart specific paints. */
	protected Paint legendTextPaint, highlightPaint, axisLabelPaint,
			titlePaint, subtitlePaint, fillPaint, textPaint, barPaint,
			gridPaint, outlinePaint, labelPaint;
	protected Paint bitmapPaint;
	/** Specifies whether prepare has already been called for the current data. */
	private boolean needsPrepare = false;

	/** Legend */
	protected LegendConfig legend;
	/**
	 * When false, drawLegend returns before drawing anything.
	 */
	protected boolean legendVisible = true;
	/**
	 * Assigned during drawLegend for the two right-of-chart positions; stays null until such a
	 * draw happens.
	 */
	protected RectF legendBounds;

	protected float zoomX = 1f, zoomY = 1f;
	protected float offsetX = 1f, offsetY = 1f;

	protected boolean highlightEnabled = true;

	protected Positioned renderer = null;
	/** Hash table for the legend entries. */
	protected Hashtable<String, LabelInfo> legendEntries = new Hashtable<String, LabelInfo>(
			5);
	/**
	 * Specifies whether the legend entries need to be rebuilt when building the
	 * legend.
	 */
	private boolean entriesDirty = true;
	/**
	 * Default constructor for the chart.
	 * 
	 * @param context
	 */
	public JChart(Context context) {
		// Paints are set up after the View is constructed because initPaints reads resources
		// through getContext().
		super(context);

		initPaints();
	}

	/**
	 * Default constructor for the chart.
	 * 
	 * @param context
	 * @param attrs
	 */
	public JChart(Context context, AttributeSet attrs) {
		// Same setup as the one-argument constructor, with attributes passed to View.
		super(context, attrs);

		initPaints();
	}

	/**
	 * Default constructor for the chart.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public JChart(Context context, AttributeSet attrs, int defStyle) {
		// Same setup again, also passing the default style to View.
		super(context, attrs, defStyle);

		initPaints();
	}

	/**
	 * 初始化图表样式
	 */
	protected void initPaints() {
		// ChartUtils gets the context's resources before the dp-to-pixel conversions that follow.
		ChartUtils.init(getContext().getResources());
		// standardize passed sizes to DIPs on different devices
		paddingBottom = (int) ChartUtils.convertDpToPixel(paddingBottom);
		// Each padding starts at 12 dp and is converted in place, then truncated to whole pixels
		// by the int cast; e.g. at density 2, 12 becomes 24. Calling initPaints again would
		// convert the already converted values a second time.
		paddingLeft = (int) ChartUtils.convertDpToPixel(paddingLeft);
		paddingRight = (int) ChartUtils.convertDpToPixel(paddingRight);
		paddingTop = (int) ChartUtils.convertDpToPixel(paddingTop);
		// ******************************************************
		// fill
		// ******************************************************
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		axisLabelPaint.setColor(Color.BLACK);
		// Right alignment makes axis labels end at the x coordinate they are drawn at.
		axisLabelPaint.setTextAlign(Paint.Align.RIGHT);
		axisLabelPaint.setTextSize(ChartUtils.convertDpToPixel(9));
		// ******************************************************
		// title
		// ******************************************************
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(Color.rgb(247, 189, 51));
		// Center alignment lets onDraw place the no-data message and subtitle centered on width /
		// 2.
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setTextSize(ChartUtils.convertDpToPixel(12));
		// ******************************************************
		// subtitle
		// ******************************************************
		subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		subtitlePaint.setColor(Color.rgb(63, 63, 63));
		subtitlePaint.setTextAlign(Paint.Align.CENTER);
		subtitlePaint.setTextSize(ChartUtils.convertDpToPixel(9));
		// ******************************************************
		// bars
		// ******************************************************
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setStrokeWidth(3f);
		// ******************************************************
		// grid
		// ******************************************************
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(3f);
		gridPaint.setColor(Color.GRAY);
		// ******************************************************
		// text
		// ******************************************************
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(ChartUtils.convertDpToPixel(9));
		// ******************************************************
		// highlight
		// ******************************************************
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStrokeWidth(2f);
		highlightPaint.setColor(Color.rgb(255, 187, 115));

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(ChartUtils.convertDpToPixel(10));

		legendTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		legendTextPaint.setColor(Color.BLACK);
		legendTextPaint.setTextSize(ChartUtils.convertDpToPixel(10));

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Keeps contentRect matching the current width and height after every layout pass.
		updateContentRect();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The buffer is created only for positive sizes, since Bitmap.createBitmap rejects a zero
		// width or height; a zero-sized view keeps any earlier buffer.
		if (w > 0 && h > 0) {
			// ARGB_4444 takes 2 bytes per pixel, so a 1080x600 view needs about 1,296,000 bytes.
			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(buffer);
		}
		// The content rect is updated before updateChart so the subclass sees the new bounds.
		updateContentRect();
		updateChart();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * 重写绘制方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.WHITE);
		// With no data, only the message and optional subtitle are drawn; prepare and the buffer
		// are skipped.
		if (noData) {
			canvas.drawText(noDataMessage, getWidth() / 2, getHeight() / 2,
					titlePaint);

			// The subtitle goes one title-line lower: ascent is negative, so -ascent + descent is
			// the full text height below the message's baseline.
			if (!TextUtils.isEmpty(subtitle))
				canvas.drawText(subtitle, getWidth() / 2, getHeight() / 2
						+ -titlePaint.ascent() + titlePaint.descent(),
						titlePaint);

			return;
		}
		// we should prepare the chart if this hasn't been done
		if (!needsPrepare) {
			// prepare runs once per data set: setData clears the flag, and it is set here after
			// the first draw with that data.
			prepare();
			needsPrepare = true;
		}
		// recreate bitmap if necessary
		if (buffer == null || this.canvas == null) {
			// Covers the case where onSizeChanged saw a zero size or has not run; the view's width
			// and height must be positive here or createBitmap fails.
			buffer = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_4444);
			this.canvas = new Canvas(buffer);
		}

		// The buffer is cleared to transparent on every frame; this method does not draw the
		// buffer onto the view's canvas, so a subclass that paints into this.canvas must copy it
		// there itself.
		buffer.eraseColor(Color.TRANSPARENT);
	}

	/**
	 * subtitle
	 */
	private String subtitle;

	/**
	 * 根据图表数据构建图例
	 */
	public final void buildLegend() {
		// Rebuilds the legend from data on each call, one color and one label per entry in data
		// order; data must be set first or getCount fails on null.
		ArrayList<Integer> colorList = new ArrayList<Integer>();
		ArrayList<String> identificationList = new ArrayList<String>();

		for (int i = 0; i < data.getCount(); i++) {
			PieEntry pieEntry = data.getItem(i);
			colorList.add(pieEntry.getColor());
			identificationList.add(pieEntry.getLabel());
		}
		// 对传入的原始参数进行赋值
		LegendConfig newLegend = new LegendConfig("Demo", colorList,
				identificationList);
		if (legend != null) {
			// The previous legend, if any, is passed to copyFrom on the new one before the new one
			// replaces it.
			newLegend.copyFrom(legend);
		}
		// rebuild hash table if necessary
		if (entriesDirty) {
			// The table is refilled only after resetLegend marks it dirty or while it is empty;
			// otherwise entries and their bounds from earlier draws are kept even if the labels
			// changed.
			legendEntries.clear();
			entriesDirty = false;
		}

		if (legendEntries.size() == 0) {
			String[] labels = newLegend.getLabels();
			// Each entry stores its label, its legend color in startIndex, black in endIndex and
			// its position in lineIndex; a duplicate label overwrites the earlier entry, so the
			// last one wins.
			for (int i = 0; i < labels.length; i++) {
				String key = labels[i];
				LabelInfo info = new LabelInfo();
				info.text = key;
				info.startIndex = newLegend.getColorAt(i);
				info.endIndex = Color.BLACK;
				info.lineIndex = i;
				legendEntries.put(key, info);
			}
		}
		legend = newLegend;
	}

	/**
	 * Draws the chart legend at the right side of the chart.
	 */
	protected final void drawLegend() {
		// Nothing is drawn when the legend is hidden, not yet built, or positioned NONE.
		if (!legendVisible || legend == null
				|| legend.getPosition() == LegendPosition.NONE) {
			return;
		}

		String[] labels = legend.getLabels();

		textPaint.setTextSize(legend.getLabelSize());
		textPaint.setColor(legend.getColor());
		float labelDiameter = legend.getLabelSize();
		// 图例边长
		float shapeSize = legend.getShapeSize();
		// item间隔
		float itemHeight = legend.getItemSpacing() + shapeSize;

		float itemSpacing = legend.getBlankSpacing();
		// text height offset
		float xTextHeight = (ChartUtils.calcTextHeight(textPaint, "AQJ")
				+ shapeSize) / 2;

		float xPos = 0;
		float yPos = 0;

		LegendPosition position = legend.getPosition();
		switch(position) {
		case RIGHT_OF_CHART:
			// The widest label plus one item height must fit at the right edge; e.g. width 400,
			// label width 80, shape 10 and item spacing 6 give x = 400 - 80 - 16 = 304.
			xPos = getWidth() - legend.measureMaxLabelWidth(textPaint)
					- itemHeight;
			yPos = 10;

			legendBounds = new RectF(xPos, yPos, xPos
					+ legend.measureTotalWidth(textPaint), yPos
					+ legend.measureTotalHeight(textPaint));
			legend.drawBox(canvas, legendBounds, gridPaint);

			boolean grouped = false;
			float xOffset = 0;
			// A null label draws a shape only and moves the next shape right by shapeSize plus
			// blank spacing; once this happens, later labels take the grouped branch, which steps
			// y down by 1.2 label sizes plus the shape size.
			for (int i = 0; i < labels.length; i++) {
				legend.drawShape(canvas, xPos + xOffset, yPos, barPaint,
						legend.getColorAt(i), i);
				String txt = labels[i];
				if (txt != null) {
					// draw the text label
					if (!grouped) {
						// Entries whose color is -2 skip the shape offset, so their label starts
						// at xPos.
						float yLabelOffset = xTextHeight;
						float xLabelPosition = xPos;
						// entries whose color is -2 get no shape offset
						if (legend.getColors()[i] != -2) {
							xLabelPosition += itemHeight;
						}
						// yPos advances by the text offset inside the call and then by the item
						// gap below, so each label sits lower than the previous one.
						legend.drawLabel(canvas, xLabelPosition, yPos += yLabelOffset,
								textPaint, i);
					} else {
						legend.drawLabel(canvas, xPos, yPos += (1.2f * labelDiameter)
								+ shapeSize, textPaint, i);
					}
					yPos += legend.getItemGap();
					// Resetting after a labelled entry makes the next shape start at xPos again.
					xOffset = 0;
				} else {
					xOffset += shapeSize + itemSpacing;
					grouped = true;
				}
			}
			break;
		case RIGHT_OF_CHART_CENTER:
			xPos = getWidth() - legend.measureMaxLabelWidth(textPaint)
					- itemHeight;
			// Centers the legend vertically; e.g. height 600 and a total legend height of 120 give
			// y = 300 - 60 = 240.
			yPos = getHeight() / 2f
					- legend.measureTotalHeight(textPaint) / 2f;
			// With autoLayout, computeLegendPosition both moves the origin and draws the box;
			// without it, no box is drawn for this position.
			if (autoLayout) {
				float[] add = computeLegendPosition(yPos);
				xPos = add[0];
				yPos = add[1];
			}
			// Right edge of every entry's hit bounds, taken after any autoLayout move.
			float xEnd = xPos + legend.measureMaxLabelWidth(textPaint);
			boolean grouped2 = false;
			float xOffset2 = 0;
			float entryData = yPos;
			for(int i=0;i<labels.length;i++){
				String labelData = labels[i];
				LabelInfo info = legendEntries.get(labelData);
				int startIndex = legend.getColorAt(i);
				int endIndex = Color.BLACK;
				// Stored table colors override the legend color only for a non-empty label that
				// has an entry in the table.
				if(!TextUtils.isEmpty(labelData) && info != null){
					startIndex = info.startIndex;
					endIndex = info.endIndex;
				}
				// autoLayout shifts each shape right by the min height and down by the gap, inside
				// the box computeLegendPosition drew.
				legend.drawShape(canvas, autoLayout ? xPos + xOffset2
						+ legend.getMinHeight() : xPos + xOffset2, autoLayout ? entryData
						+ legend.getGap() : entryData, barPaint,
						startIndex, i);
				
				if (labelData != null) {
					// draw the text label
					int textColor = startIndex;
					// Text is gray only when the entry color is exactly Color.GRAY; every other
					// color gives black text.
					if (startIndex == Color.GRAY) {
						textColor = Color.GRAY;
					} else {
						textColor = Color.BLACK;
					}
					textPaint.setColor(textColor);
					
					if (!grouped2) {
						float xLabelPosition = xPos;
						if (autoLayout) {
							xLabelPosition += legend.getShapeSize();
						}
						if (legend.getColors()[i] != -2) {
							xLabelPosition += itemHeight;
						}
						entryData += xTextHeight;
						legend.drawLabel(canvas, xLabelPosition, autoLayout ? entryData
								+ legend.getGap() : entryData, textPaint, i);
					} else {
						entryData = 1.2f * labelDiameter + shapeSize + entryData;
						legend.drawLabel(canvas, autoLayout ? xPos + legend.getShapeSize()
								+ legend.getMinHeight() + itemHeight : xPos,
								autoLayout ? entryData + legend.getGap() : entryData,
								textPaint, i);
					}
					xOffset2 = 0;
				} else {
					xOffset2 += shapeSize + itemSpacing;
					grouped2 = true;
				}
				
				// entryData carries the running y and grows by the item gap after every entry,
				// labelled or not.
				entryData = legend.getItemGap() + entryData;
				// Hit bounds run from this entry's top yPos down by its text height plus the item
				// gap, across xPos to xEnd; they are stored only on entries found in the table.
				float dataMax = ChartUtils.calcTextHeight(textPaint, labels[i])
						+ yPos + legend.getItemGap();
				if (info != null) {
					info.bounds = new RectF(xPos, yPos, xEnd, dataMax);
				}
				yPos = entryData;
			}
			break;
		case RIGHT_OF_CHART_INSIDE:
			// The remaining positions only log and draw nothing.
			Log.i(TAG, "we will do something at here but not now");
			break;
		case BELOW_CHART_LEFT:
			Log.i(TAG, "we will do something at here but not now");
			break;
		case BELOW_CHART_RIGHT:
			Log.i(TAG, "we will do something at here but not now");
			break;
		case BELOW_CHART_CENTER:
			Log.i(TAG, "we will do something at here but not now");
			break;
		case PIECHART_CENTER:
			Log.i(TAG, "we will do something at here but not now");
			break;
		case NONE:
			Log.i(TAG, "we do nothing at here");
			break;
		default:
			break;
		}
	}

	/**
	 * Compute the dynamic legend position and draw its box.
	 * 
	 * @param yPos
	 *            The initial y offset.
	 * @return the newly computed position.
	 */
	private float[] computeLegendPosition(float yPos) {
		float maxHeight = 0;

		// The right edge keeps getMaxHeight() of margin, x backs off from it by the widest label,
		// one shape and the min height, and top sits one gap above the given yPos.
		float right = getWidth() - legend.getMaxHeight();
		float xPos = right - legend.measureMaxLabelWidth(textPaint)
				- legend.getShapeSize() - legend.getMinHeight();
		float top = yPos - legend.getGap();

		float shapeSize = 0;
		String[] labels = legend.getLabels();
		for (int i = 0; i < labels.length; i++) {
			shapeSize = legend.getShapeSize();
			maxHeight += shapeSize;
			maxHeight += legend.getItemGap();
		}

		// The box bottom is the measured total height below the original yPos, plus
		// getMarginLeft().
		legendBounds = new RectF(xPos, top, right,
				legend.measureTotalHeight(textPaint) + yPos
						+ legend.getMarginLeft());
		legend.drawBox(canvas, legendBounds, gridPaint);
		// Returns {x, top}; drawLegend uses top as its new starting y.
		return new float[] { xPos, top };
	}

	/**
	 * Prepares the chart; called from onDraw once after new data is set.
	 */
	protected abstract void prepare();

	/**
	 * Updates the internal content rect defining the bounds of the chart.
	 */
	protected void updateContentRect() {
		// E.g. a 300x200 view with 24 px padding on each side gives (24, 24, 276, 176).
		contentRect.set(paddingLeft, paddingTop, getWidth() - paddingRight,
				getHeight() - paddingBottom);
	}

	/**
	 * Sets the data for the chart.
	 * 
	 * @param data
	 *            the data.
	 */
	public final void setData(T data) {
		// A null argument is only logged; the previous data and flags stay unchanged.
		if (data == null) {
			Log.e(TAG, "Cannot set data for chart. Provided data object is null.");
		} else {
			// Clearing needsPrepare makes the next onDraw call prepare for the new data; data and
			// currentData both refer to the same object.
			noData = false;
			needsPrepare = false;
			this.data = data;
			this.currentData = data;
			updateChart();
		}
	}

	/**
	 * Marks the legend hash table to be rebuilt.
	 */
	public final void resetLegend() {
		// The next buildLegend clears the table, dropping stored colors and bounds.
		entriesDirty = true;
	}

	/**
	 * Attempts to find a legend entry at the specified point.
	 * 
	 * @param x
	 * @param y
	 * @return the entry containing the point, or null
	 */
	public final LabelInfo findEntryAt(float x, float y) {
		// Returns the first entry in Hashtable iteration order whose bounds contain the point, so
		// overlapping bounds have no defined winner. Every entry must already have bounds, which
		// only a RIGHT_OF_CHART_CENTER legend draw assigns.
		LabelInfo result = null;
		for (String key : legendEntries.keySet()) {
			LabelInfo entry = legendEntries.get(key);
			if (entry.bounds.contains(x, y)) {
				result = entry;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the reference to the legend chart property.
	 * 
	 * @return legend configuration object from the chart.
	 */
	public final LegendConfig getLegend() {
		return legend;
	}

	public final RectF getLegendBounds() {
		return legendBounds;
	}

	/**
	 * 动画更新时重绘图表
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each animation frame only invalidates, so onDraw runs again with the current state.
		invalidate();
	}

	/**
	 * 刷新图表
	 */
	public final void refresh() {
		// Same as calling updateChart directly.
		updateChart();
	}

	/**
	 * Called from onSizeChanged and setData, after contentRect is current; subclasses recompute
	 * their drawing state here.
	 */
	public abstract void updateChart();
}
