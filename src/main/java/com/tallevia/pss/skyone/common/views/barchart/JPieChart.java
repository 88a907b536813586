/*
 * Draws a pie chart from a list of pie entries and finds which slice lies under a touch point.
 * updateChart turns each entry's value into a sweep angle and a running end angle, builds PieSlice
 * records and a label-to-entry map, then builds the legend and recomputes paddings, matrices and
 * the pie's square bounds. onDraw walks the entries from startAngle, fills one arc per shown
 * non-zero entry in its color, then draws the legend and copies the buffer to the screen. Touch
 * events are rate-limited and handed to a PieChartTouchListener, findSliceAt maps a point to a
 * slice by distance and angle, and notifySliceClick forwards an entry to the registered
 * SliceClickListener. updateChart must run before onDraw or findSliceAt, because sliceAngles and
 * slices come only from it.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.common.views.barchart.geometry.ChartUtils;
import com.tallevia.pss.skyone.common.views.barchart.geometry.GeometryUtils;
import com.tallevia.pss.skyone.common.views.barchart.geometry.Point2;
import com.tallevia.pss.skyone.common.views.barchart.model.ChartData;
import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;
import com.tallevia.pss.skyone.common.views.barchart.touch.PieChartTouchListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 饼图实现类
 */
public class JPieChart extends JChart<ChartData<PieEntry>>
{

	// log tag
	private static final String TAG = JPieChart.class.getSimpleName();

	// angle at which the first slice starts
	private float startAngle = 0f;

	private boolean clickable = true;

	private Paint whitePaint;

	private Paint clearPaint;

	private Paint labelPaint2;

	private boolean initialized = true;

	private View.OnTouchListener touchListener;

	private SliceClickListener sliceListener;

	/**
	 * This is the square the arcs are drawn in. updateContentRect centers it in the content
	 * rectangle, with a side equal to that rectangle's shorter side.
	 */
	private RectF pieBounds = new RectF();

	// sweep angle of each entry
	private float[] sliceAngles;
	// accumulated end angle of each entry
	private float[] sliceEndAngles;

	/**
	 * Holds one PieSlice per data item, including hidden items with a zero sweep. updateChart
	 * rebuilds it and findSliceAt searches it in order.
	 */
	private ArrayList<PieSlice> slices = new ArrayList<PieSlice>(5);

	/**
	 * updateChart rebuilds this lookup. Because it is a Hashtable, a null label throws
	 * NullPointerException, and when two entries share a label the later one is kept.
	 */
	private Hashtable<String, PieEntry> entriesByLabel = new Hashtable<String, PieEntry>(5);

	public JPieChart(Context aContext)
	{
		super(aContext);
	}

	public JPieChart(Context aContext, AttributeSet aAttrSet)
	{
		super(aContext, aAttrSet);
	}

	public JPieChart(Context aContext, AttributeSet aAttrSet, int aDefStyle)
	{
		super(aContext, aAttrSet, aDefStyle);
	}
	
	@Override
	protected final void initPaints()
	{
		super.initPaints();

		// onTouchEvent routes events to the slice listener only while this field is non-null.
		touchListener = new PieChartTouchListener(this);

		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setColor(Color.WHITE);

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setColor(Color.TRANSPARENT);

		labelPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint2.setColor(Color.BLACK);
		labelPaint2.setTextSize(ChartUtils.convertDpToPixel(12));
		labelPaint2.setTextAlign(Paint.Align.CENTER);

		subtitlePaint.setTextSize(ChartUtils.convertDpToPixel(13));
		subtitlePaint.setColor(Color.WHITE);
		subtitlePaint.setTextAlign(Paint.Align.CENTER);

		this.initialized = true;

	}

	/**
	 * This is -1 until the first touch. After that it holds the time, in ms, of the last event
	 * handed to the touch listener.
	 */
	private long lastTouchTime = -1;

	@Override
	public boolean onTouchEvent(MotionEvent aEvent)
	{
		boolean touch = false;
		if (touchListener != null)
		{
			// The first event stamps the clock and is still handed to the slice listener.
			boolean firstTouch = lastTouchTime == -1;
			if (lastTouchTime == -1)
			{
				lastTouchTime = System.currentTimeMillis();
			}
			// Example: a first event at t=0 goes to the listener, an event at t=120 falls to
			// View.onTouchEvent, and an event at t=450 goes to the listener again and restamps the
			// clock.
			long currentTime = System.currentTimeMillis();
			// only hand the event to the slice listener once every 300 ms
			if (firstTouch || currentTime - lastTouchTime > 300)
			{
				lastTouchTime = currentTime;
				touch = touchListener.onTouch(this, aEvent);
			}
			else
			{
				touch = super.onTouchEvent(aEvent);
			}
		}
		else
		{
			touch = super.onTouchEvent(aEvent);
		}

		return touch;
	}

	@Override
	protected void onDraw(Canvas aCanvas)
	{
		super.onDraw(aCanvas);

		if (!this.noData)
		{

			this.canvas.drawRect(pieBounds, clearPaint);

			// Arcs are laid end to end from startAngle. A hidden entry has a zero sweep, so
			// skipping it leaves the running angle unchanged.
			float currentAngle = startAngle;
			int index = 0;
			List<PieEntry> items = data.getItems();
			for (int i = 0; i < items.size(); i++)
			{
				PieEntry entry = items.get(i);
				// updateChart sizes sliceAngles to the item count, so it must have run before
				// drawing.
				float gapAngle = sliceAngles[index];

				if (!entry.isShown()) // hidden entries are skipped
				{
					index++;
					continue;
				}

				// zero-valued entries draw no arc
				if (Math.abs(entry.getValue()) > 1e-6)
				{
					fillPaint.setColor(entry.getColor());
					// With useCenter true, drawArc fills a wedge back to the center. Android
					// measures the angle clockwise from the 3 o'clock position.
					canvas.drawArc(pieBounds, currentAngle, gapAngle, true, fillPaint);
				}

				currentAngle += gapAngle;

				index++;
			}

			drawLegend();

			// copy the off-screen buffer onto the view
			aCanvas.drawBitmap(buffer, 0, 0, bitmapPaint);
		}
	}

	@Override
	protected final void prepare()
	{
		// 11 dp, in pixels, serves as the legend's right margin and as all four paddings.
		float labelsPadding = ChartUtils.convertDpToPixel(11);

		if (legend != null)
		{
			legend.setMarginRight(labelsPadding);
		}

		paddingLeft = Math.max(labelsPadding, 0);
		paddingTop = Math.max(labelsPadding, 0);
		paddingRight = Math.max(labelsPadding, 0);
		paddingBottom = Math.max(labelsPadding, Math.max(0, 0));

		updateContentRect();

		// zoomY holds the item count minus one and zoomX the smaller of the data max and min, both
		// set by updateChart. Example: width 400, paddings of 11 and 5 items give ratioX = 378 / 4
		// = 94.5.
		float ratioX = (getWidth() - paddingLeft - paddingRight) / zoomY;
		float ratioY = (getHeight() - paddingBottom - paddingTop) / zoomX;

		// data values to chart coordinates, Y axis flipped
		Matrix valueMatrix = new Matrix();
		// Values are shifted by the data minimum held in barSpacing before scaling. The negative Y
		// scale turns upward values into downward screen offsets.
		valueMatrix.postTranslate(0, -barSpacing);
		valueMatrix.postScale(ratioX, -ratioY);
		this.matrix.set(valueMatrix);

		// offset into the padded content area
		Matrix offsetMatrix = new Matrix();
		// Moves the origin to the bottom-left corner of the padded area. This translation is
		// stored in inverseMatrix, separately from matrix.
		offsetMatrix.postTranslate(paddingLeft, getHeight() - paddingBottom);
		this.inverseMatrix.set(offsetMatrix);
	}

	@Override
	public final void updateChart()
	{
		if (!noData)
		{
			// These inherited fields are reused to hold data bounds: the max goes in barWidth and
			// the min in barSpacing.
			barWidth = data.getMax();
			barSpacing = data.getMin();
			zoomY = data.getCount() - 1;
			zoomX = Math.min(barWidth, barSpacing);

			if (this.slices.size() > 0)
			{
				// Both collections are cleared first, so repeated updates replace the slices and
				// labels rather than appending to them.
				this.slices.clear();
			}

			if (this.entriesByLabel.size() > 0)
			{
				this.entriesByLabel.clear();
			}

			// The arrays are reallocated on each update, so they always match the current item
			// count.
			sliceAngles = new float[data.getCount()];
			sliceEndAngles = new float[data.getCount()];

			List<PieEntry> items = data.getItems();
			int index = 0;
			for (int i = 0; i < items.size(); i++)
			{
				PieEntry entry = items.get(i);
				if (!entry.isShown()) // hidden entries take no angle
				{
					sliceAngles[index] = 0;
				}
				else
				{
					// Each angle is the entry's share of the total times 360. Example: values 30,
					// 50 and 20 with a total of 100 give 108, 180 and 72 degrees.
					sliceAngles[index] = Math.abs(entry.getValue()) / data.getTotal() * 360;
				}

				if (index == 0)
				{
					sliceEndAngles[index] = sliceAngles[index];
				}
				else
				{
					// End angles are a running sum counted from 0. For the example above they are
					// 108, 288 and 360.
					sliceEndAngles[index] = sliceEndAngles[index - 1] + sliceAngles[index];
				}

				// Each slice keeps its item position i, so hidden entries still get a slice, with
				// a zero sweep.
				slices
						.add(new PieSlice(this, i, sliceAngles[index], sliceEndAngles[index], entry));
				entriesByLabel.put(entry.getLabel(), entry);

				index++;
			}

			AppLogger.d(TAG, sliceAngles + ";" + sliceEndAngles);

			buildLegend();

			// prepare sets the legend margin and the paddings, then the value matrices and
			// pieBounds.
			prepare();

		}

	}

	@Override
	protected final void updateContentRect()
	{
		super.updateContentRect();

		if (!noData)
		{
			// pieRadius returns the shorter side, so halving it gives the true radius. Example: a
			// 300 by 200 content area gets a 200-wide square centered in it.
			float radius = pieRadius() / 2;
			PointF center = pieCenter();
			pieBounds.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
		}
	}

	// the smaller side of the content area, i.e. the pie's diameter
	private float pieRadius()
	{
		// A null contentRect yields 0, which collapses the pie to a point.
		return contentRect == null ? 0 : Math.min(contentRect.width(), contentRect.height());
	}

	private PointF pieCenter()
	{
		// contentRect must already be set when this is called.
		return new PointF(contentRect.centerX(), contentRect.centerY());
	}

	public final boolean isSingleSlice()
	{
		// Counts the shown entries and returns true for zero or one of them, so empty data also
		// counts as a single slice.
		int enableCount = this.data.getItems().size();

		for (PieEntry entry : this.data.getItems())
		{
			if (!entry.isShown())
			{
				enableCount--;
			}
		}

		return enableCount < 2;
	}

	/**
	 * 根据触摸点 x，y 找到所在的扇区，不在饼内时返回 null
	 */
	public final PieSlice findSliceAt(float x, float y)
	{
		PieSlice targetSlice = null;

		// Uses the same radius and center as pieBounds, so the hit test matches the drawn circle.
		float radius = pieRadius() / 2;
		PointF center = pieCenter();

		Point2 cPoint = new Point2(center.x, center.y);
		Point2 hPoint = new Point2(center.x + radius, center.y);
		Point2 tPoint = new Point2(x, y);

		double distance = GeometryUtils.distance(cPoint, tPoint);
		// Touches on or outside the rim return null.
		if (distance < (radius))
		{
			double touchAngle = GeometryUtils.angleBetween(cPoint, hPoint, cPoint, tPoint);
			Log.d("touchAngle", "touchAngle:" + touchAngle);

			// quadrant of the touch point relative to the center
			int degree = 4;

			// A touch lying exactly on a horizontal or vertical line through the center keeps
			// degree 4 and its angle as measured.
			if (x < center.x && y < center.y)
			{
				degree = 1;
			}
			else if (x > center.x && y < center.y)
			{
				degree = 2;
			}
			else if (x < center.x && y > center.y)
			{
				degree = 3;
			}
			else if (x > center.x && y > center.y)
			{
				degree = 4;
			}

			// above the center the angle is measured the other way round
			switch (degree)
			{
			case 1:
				touchAngle = 360 - touchAngle;
				break;
			case 2:
				touchAngle = 360 - touchAngle;
				break;
			}

			// 通过角度判断触摸到了哪个扇区
			int itemCount = slices.size();
			for (int i = 0; i < itemCount; ++i)
			{
				PieSlice slice = slices.get(i);
				// Tests end - sweep < touchAngle < end. With ends 108, 288 and 360, an angle of
				// 200 matches the second slice, because 200 + 180 > 288 and 200 < 288. Zero-sweep
				// slices can never match. The ends are counted from 0, which is the value
				// startAngle holds.
				if ((float) touchAngle + slice.sweepAngle > slice.endAngle
						&& touchAngle < slice.endAngle)
				{
					targetSlice = slice;
					break;
				}
			}
		}

		return targetSlice;
	}

	public final PieEntry getEntryByLabel(String label)
	{
		// Returns null for an unknown label, or if updateChart has not yet run.
		return this.entriesByLabel.get(label);
	}

	public final void setSliceListener(SliceClickListener aSliceListener)
	{
		sliceListener = aSliceListener;
	}

	public final void notifySliceClick(PieEntry aEntry, float touchX, float touchY)
	{
		// Does nothing until setSliceListener has supplied a listener.
		if (sliceListener != null)
		{
			sliceListener.onSliceClick(aEntry, touchX, touchY);
		}
	}
}
