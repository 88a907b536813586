/*
 * Draws a bar chart in which each series of a SeriesMap is one stacked bar, plus axes, x labels,
 * right-hand value labels with dotted grid lines, and an optional highlight showing the change
 * from the previous bar. Callers configure it through setSize, setLabels, setSeriesLabels,
 * setChartData and the flag setters, and setSize must come before setSeriesLabels because that
 * call scales the grid bitmap to chartWidth. onMeasure derives originX/originY and the label
 * counts that onDraw relies on. drawBars refills barRects on every draw, and onTouchEvent reads
 * those rectangles to build highlightRect, which the next onDraw paints.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesGroups;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类功能详细描述： 注意通过setChartData(T chartdata)方法传入的参数类型
 */
public class JNewChartView<T> extends View {
    private static final String TAG = JNewChartView.class.getSimpleName();
    private static final int greyColor = Color.argb(255, 212, 212, 212);
    private static final int axisColor = Color.parseColor("#D4DAE4");
    private static final int baselineColor = Color.parseColor("#D4DAE4");
    private static final int highlightColor = Color.argb(255, 255, 127, 100);

    /**
     * Recomputed from labels and seriesLabels in onMeasure. itemCount sets the tick spacing in
     * chart mode 1, and labelCount sets the spacing of the horizontal grid lines.
     */
    private transient int itemCount = -1, labelCount = -1;
    /**
     * extraBarRect is a pseudo-bar as tall as baseValue, rebuilt by vertical drawBars; it stands
     * in as the predecessor of bar 0 when a touch computes a difference. highlightRect is set by
     * onTouchEvent and painted by onDraw while non-null.
     */
    private transient RectF extraBarRect, highlightRect;
    /**
     * Touched bar's total minus the previous bar's total; onDraw prints it truncated to an int.
     */
    private transient float highlightDelta;
    /**
     * Total that bar 0 is compared with on touch, and the height of extraBarRect.
     */
    private transient float baseValue;
    private transient T chartData;
    private transient float originX, originY;
    private transient Bitmap dottedLine;
    private transient Paint paint;
    private transient int backgroundColor;
    private transient float margin, strokeWidth;
    private transient boolean showTicks, showLabels, showGridLines,
            showSeriesLabels, showArrow, vertical, touchEnabled, centerBars,
            offsetLast;

    /**
     * 1 puts a tick and label under every x label; 2 (setHorizontalMode) puts only three ticks,
     * under the first, middle and last bar, and is drawn only when chartData is a SeriesMap.
     */
    private transient int chartMode;

    private transient List<String> labels;
    private transient List<String> seriesLabels;
    private transient float chartWidth;
    private transient float chartHeight;
    private transient float padding;
    /**
     * Maps the series index as a decimal string ("0", "1", …) to its BarRegion; it is cleared and
     * refilled by drawBars.
     */
    private transient Map barRects;
    /**
     * chartWidth excludes this strip, so chartWidth + rightPadding is the full drawn width used
     * for right-aligning text and for the baseline end.
     */
    private transient float rightPadding;
    /**
     * Pixel width of the last series label, measured in onMeasure and subtracted from the width
     * available to bars and ticks.
     */
    private transient float labelWidth;

    public JNewChartView(Context context) {
        this(context, null);
    }

    public JNewChartView(Context context, AttributeSet attributesSet) {
        super(context, attributesSet);
        dottedLine = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.jchart_dotted_line);
        paint = new Paint();
        backgroundColor = Color.WHITE;
        margin = 30;
        strokeWidth = 2;
        showTicks = true;
        showLabels = true;
        showGridLines = true;
        showSeriesLabels = true;
        showArrow = false;
        vertical = true;
        touchEnabled = true;
        centerBars = false;
        offsetLast = false;
        chartMode = 1;
        // The two initial seriesLabels entries keep labelCount - 1 positive if drawing happens
        // before setSeriesLabels.
        labels = new ArrayList<String>();
        seriesLabels = new ArrayList<String>();
        seriesLabels.add("11");
        seriesLabels.add("11");
        chartWidth = -1;
        chartHeight = -1;
        margin = 30;
        padding = 10;
        barRects = new HashMap();
        rightPadding = 6;
    }

    /**
     * Only w and paddingLeft are used, stored as itemCount and labelCount; onMeasure overwrites
     * both, so they last only until the first measure.
     */
    public JNewChartView(Context context, int w, int h, int paddingLeft,
            int paddingTop) {
        this(context, null);
        itemCount = w;
        labelCount = paddingLeft;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Returning false while touch is enabled means, under standard View dispatch, that only
        // the first event of a gesture reaches this view.
        boolean flag = false;
        float touchX = motionevent.getX();
        float touchY = motionevent.getY();
        if (touchEnabled) {
            if (chartData instanceof SeriesMap) {

                // Hit-tests each stored bar and stops at the first whose bounds contain the touch;
                // bars do not overlap, so the HashMap's key order does not change the result.
                String ids[] = (String[]) barRects.keySet().toArray(
                        new String[] {});
                BarRegion barregion = null;
                int id = -1;
                for (String str : ids) {
                    id = Integer.valueOf(str).intValue();
                    barregion = (BarRegion) barRects.get(str);
                    if (barregion.bounds.contains(touchX, touchY)) {
                        break;
                    }
                    barregion = null;
                    id = -1;
                }

                BarRegion barregion1 = null;
                if (barregion != null && id >= 0) {
                    float total = barregion.series.getTotal();
                    float previousTotal;
                    // The previous bar is looked up by index id - 1; for bar 0 a region built from
                    // extraBarRect and baseValue takes its place.
                    if (id > 0) {
                        barregion1 = (BarRegion) barRects.get(String
                                .valueOf(id - 1));
                        previousTotal = barregion1.series.getTotal();
                    } else {
                        barregion1 = new BarRegion(this, null, extraBarRect,
                                baseValue);
                        previousTotal = baseValue;
                    }
                    // A zero difference clears the highlight, so nothing is drawn for equal
                    // neighbours.
                    highlightDelta = total - previousTotal;
                    if (highlightDelta == 0.0F) {
                        highlightRect = null;
                    } else {
                        highlightRect = new RectF(barregion.bounds);
                        // For a rise the highlight runs from this bar's top down to the previous
                        // bar's top, e.g. previous total 5 and this total 8 highlight the top 3
                        // units. A zero-total bar has its top forced to the chart top in drawBars,
                        // so its bottom edge is used instead.
                        if (vertical) {
                            highlightRect.top = highlightDelta > 0.0F ? barregion.bounds.top
                                    : barregion1.bounds.top;
                            highlightRect.bottom = highlightDelta > 0.0F ? (previousTotal == 0.0F ? barregion.bounds.bottom
                                    : barregion1.bounds.top)
                                    : (total == 0.0F ? barregion1.bounds.bottom
                                            : barregion.bounds.top);
                        } else {
                            // Same rule along x for horizontal bars, using right edges as the bar
                            // ends.
                            highlightRect.right = highlightDelta > 0.0F ? barregion.bounds.right
                                    : barregion1.bounds.right;
                            highlightRect.left = highlightDelta > 0.0F ? (previousTotal == 0.0F ? barregion.bounds.left
                                    : barregion1.bounds.right)
                                    : (total == 0.0F ? barregion1.bounds.left
                                            : barregion.bounds.right);
                        }
                    }
                } else {
                    highlightRect = null;
                }
            } else if (chartData instanceof SeriesGroups) {
                Log.d(TAG, "we should do something here when something we need.");
            }
            // Redraws after every handled touch so the new highlightRect, or its removal, shows at
            // once.
            postInvalidate();
        } else {
            flag = super.onTouchEvent(motionevent);
        }
        return flag;
    }

    @Override
    protected void onMeasure(int i, int j) {

        // Measurement ignores the parent's specs; size comes from setSize. labelWidth uses
        // whatever text size paint currently has.
        itemCount = this.labels.size();
        if (!seriesLabels.isEmpty()) {
            String str = seriesLabels.get(seriesLabels.size() - 1);
            labelWidth = paint.measureText(str, 0, str.length());
        } else {
            labelWidth = 0f;
        }

        labelCount = this.seriesLabels.size();
        setMeasuredDimension((int) (chartWidth + rightPadding),
                (int) chartHeight);
        originX = margin;
        // Leaves margin plus 20 px below the baseline for the x labels.
        originY = chartHeight - margin - 20f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, (new StringBuilder("viewWidth:")).append(getWidth())
                .append("; viewHeight:").append(getHeight()).toString());
        canvas.drawColor(backgroundColor);
        paint.setColor(greyColor);
        paint.setTextSize(20F);
        paint.setAntiAlias(true);
        drawAxes(canvas);
        drawBars(canvas);
        if (highlightRect != null) {
            paint.setColor(highlightColor);
            canvas.drawRect(highlightRect, paint);
            paint.setColor(greyColor);
            paint.setTextSize(14F);
            paint.setAntiAlias(true);
            // Truncates toward zero and adds "+" only for positives, e.g. 2.7 prints "+2" and -3.4
            // prints "-3".
            int k = (int) highlightDelta;
            String s = k <= 0 ? String.valueOf(k) : (new StringBuilder("+"))
                    .append(k).toString();
            float af[] = measureText(s);
            // Vertical bars get the text centred above the highlight's top edge; horizontal bars
            // get it just past the right edge.
            if (vertical)
                canvas.drawText(
                        s,
                        highlightRect.left
                                + ((highlightRect.right - highlightRect.left) - af[0])
                                / 2.0F, highlightRect.top - af[1] / 2.0F, paint);
            else
                canvas.drawText(s, highlightRect.right,
                        highlightRect.bottom - af[1] / 2.0F, paint);
        }

    }

    private void drawAxes(Canvas canvas) {
        // Drops any colour or size left over from onDraw's setup so axis drawing starts from known
        // settings.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(14F);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(axisColor);
        paint.setStrokeWidth(strokeWidth);
        float deltaX;
        float tmpX;
        if (chartMode == 1) {

            // Spreads itemCount ticks so the first and last sit at the ends of the usable width.
            // For example, chartWidth 600, labelWidth 40, margin 30 and padding 10 over 5 items
            // give (600-40-30-20)/4 = 127.5 px.
            deltaX = (chartWidth - labelWidth - (margin) - (padding * 2))
                    / (itemCount - 1);
            tmpX = originX;
            if (centerBars)
                tmpX += padding;
            else
                tmpX = originX;
            for (int i = 0; i < itemCount; i++) {
                if (showTicks)
                    canvas.drawLine(tmpX, originY - 10, tmpX, originY
                            - strokeWidth / 2.0F, paint);
                tmpX += deltaX;
            }

            tmpX = originX;
            if (centerBars) {
                tmpX += padding;// 当柱状图中的每一个bar都是居中的，而不是靠左的，就将 tmpX 的坐标向右移一个padding；
			} else {
                tmpX = originX;
			}
            if (showLabels) {
                for (int i = 0; i < itemCount; i++) {
                    String label = labels.get(i);
                    float lbPadding[] = measureText(label);
                    // Centres each label on its tick, but if it would pass the right edge it is
                    // pulled left to end 0.2 label widths inside that edge.
                    float xC = tmpX - lbPadding[0] / 2.0F;
                    if (xC + lbPadding[0] > chartWidth + rightPadding)
                        xC = (chartWidth + rightPadding) - lbPadding[0] * 1.2F;
                    canvas.drawText(label, xC,
                            originY + lbPadding[1] * 1.5F, paint);
                    tmpX += deltaX;
                }

            }
		} else if (chartMode == 2 && (chartData instanceof SeriesMap)) {
            // deltaX1 matches drawBars' barWidth, so f5 = originX + padding + deltaX1 is the
            // centre of bar 0 and each later bar centre is 2 * deltaX1 further right.
            int count = ((SeriesMap) chartData).getSeriesCount();
            float deltaX1;
            if (centerBars) {
                deltaX1 = (chartWidth - labelWidth - margin - padding * 2)
                        / (count * 2.0F);
			} else {
                deltaX1 = (chartWidth - labelWidth - margin) / (count * 2.0F);
			}
            float f5 = originX;
            f5 += padding;
            f5 += deltaX1;

            // count / 2 is integer division, so with 5 columns the middle tick sits on column
            // index 2.
            float xCoordList[] = { f5 + deltaX1 * 2F * 0, f5 + deltaX1 * 2F
                    * (count / 2), f5 + deltaX1 * 2F * (count - 1) };
            // Picks the first, middle and last labels, so labels must be non-empty in this mode.
            String labelList[] = {
                    labels.get(0),
                    labels.get(labels.size() / 2),
                    labels.get(labels.size() - 1),
            };

            for (int i = 0; i < xCoordList.length; i++) {
                float f7 = xCoordList[i];
                if (showTicks)
                    canvas.drawLine(f7, originY - 10, f7, originY - strokeWidth
                            / 2.0F, paint);

                float lbPadding[] = measureText(labelList[i]);
                float xC = f7 - lbPadding[0] / 2.0F;
                if (xC + lbPadding[0] > chartWidth + rightPadding) {
                    xC = (chartWidth + rightPadding) - lbPadding[0] * 1.2F;
                }
                canvas.drawText(labelList[i], xC, originY + lbPadding[1] * 1.5F, paint);

            }

        }
        paint.setColor(baselineColor);
        canvas.drawLine(originX - strokeWidth / 2.0F, originY, chartWidth
                + rightPadding, originY, paint);
        paint.setColor(greyColor);
        // Spreads labelCount - 1 gaps over the height minus the top and bottom reserves; for
        // example, chartHeight 400 and margin 30 with 4 labels give (400-100)/3 = 100 px.
        float baseDelta = (chartHeight - (margin + 20f) * 2.0F) / (labelCount - 1);
        float baseLine = originY;
        if (offsetLast)
            baseLine -= padding;
        tmpX = originY;
        if (offsetLast)
            tmpX -= padding;
        float f9 = tmpX;
        deltaX = baseDelta;
        if (showSeriesLabels) {
            // All value labels are right-aligned by the width of the last label, which is assumed
            // to be the widest.
            float lpPadding[] = measureText(seriesLabels.get(labelCount - 1));
            f9 -= deltaX;
            // Starts at index 1 because index 0 would fall on the baseline; each later label sits
            // one baseDelta higher.
            int k = 1;
            int seriesCount = labelCount;
            for (; k < seriesCount; k++) {
                String seriesName = seriesLabels.get(k);
                if (showGridLines) {
                    // The dotted bitmap, pre-scaled in setSeriesLabels, replaces a plain line
                    // whenever it is available.
                    if (dottedLine != null)
                        canvas.drawBitmap(dottedLine, originX, f9, paint);
                    else
                        canvas.drawLine(
                                originX,
                                f9,
                                (chartWidth + rightPadding)
                                        - lpPadding[0] * 1.2F, f9, paint);
                }
                canvas.drawText(seriesName, (chartWidth + rightPadding)
                        - lpPadding[0], f9 + lpPadding[1] / 2.0F, paint);
                f9 -= deltaX;
            }
		}
        // Two short strokes form an arrowhead pointing right at the baseline's end.
        if (showArrow) {
            canvas.drawLine(chartWidth + rightPadding, originY - strokeWidth
                    / 2.0F, chartWidth + rightPadding - 10F, (originY - strokeWidth
                    / 2.0F) + 8F, paint);
            canvas.drawLine(chartWidth + rightPadding, originY - strokeWidth
                    / 2.0F, chartWidth + rightPadding - 10F, (originY - strokeWidth
                    / 2.0F) - 8F, paint);
        }
    }

    private void drawBars(Canvas canvas) {

        paint.reset();
        if (chartData instanceof SeriesGroups) {
            Log.d(TAG, "we could do something here when we need to do");
        } else if (chartData instanceof SeriesMap) {

            SeriesMap seriesMap = (SeriesMap) this.chartData;
            List<String> sKeys = seriesMap.getNames();
            // Cleared before refilling so taps never hit rectangles from an earlier data set.
            barRects.clear();
            if (vertical) {
                int seriesCount = seriesMap.getSeriesCount();
                float barWidth;
                // Bars and gaps share the width equally: seriesCount bars each followed by an
                // equal gap, hence the division by 2 * seriesCount.
                if (centerBars)
                    barWidth = (chartWidth - labelWidth - margin - padding * 2)
                            / (seriesCount * 2.0F);
                else
                    barWidth = (chartWidth - labelWidth - margin)
                            / (seriesCount * 2.0F);
                // Scale is the max total rounded up to int and then up to even. For example, 7.5
                // gives 8; with 300 px available each unit is 37.5 px.
                int stepsCount = (int) Math.ceil(seriesMap.getMaxTotal()
                        * 100F / 100F);
                if (stepsCount % 2 != 0)
                    stepsCount++;
                float barStep;
                if (offsetLast)
                    barStep = (originY - margin - 20 - padding * 2)
                            / (float) stepsCount;
                else
                    barStep = (originY - margin - 20) / (float) stepsCount;
                // Bar 0 starts half a bar width after originX + padding, putting its centre where
                // drawAxes' mode-2 ticks expect it.
                float xCoord = ((originX + padding) + barWidth / 2.0F);

                for (int k1 = 0; k1 < sKeys.size(); k1++) {
                    float f15 = 0.0F;
                    float yC = originY - strokeWidth / 2.0F;
                    EntrySeries entrySeries = seriesMap.getSeries(sKeys.get(k1));
                    for (int i3 = 0; i3 < entrySeries.getItems().size(); i3++) {
                        SeriesItem busiItem = entrySeries.getItem(i3);
                        paint.setColor(busiItem.getColor());
                        // Segments stack upward from the baseline in item order, each barStep *
                        // value pixels tall.
                        RectF rectf1 = new RectF(xCoord, yC - barStep
                                * busiItem.getValue(), xCoord + barWidth, yC);
                        canvas.drawRect(rectf1, paint);
                        f15 = yC - barStep * busiItem.getValue();
                        // Each next segment starts 1.1 px lower than the current top, so segments
                        // overlap slightly with no gap between colours.
                        yC -= barStep * busiItem.getValue() - 1.1F;
                    }

                    // An empty bar gets a touch region reaching the chart top, so it can still be
                    // tapped; onTouchEvent relies on this when it picks highlight edges.
                    if (entrySeries.getTotal() == 0.0F)
                        f15 = (margin + 20) + padding;
                    RectF rectf1 = new RectF(xCoord, f15, xCoord + barWidth, originY
                            - strokeWidth / 2.0F);
                    BarRegion barRegion = new BarRegion(this, entrySeries, rectf1,
                            barStep);
                    // The string index key is what onTouchEvent parses back to find the previous
                    // bar.
                    barRects.put(String.valueOf(k1), barRegion);

                    xCoord += 2.0F * barWidth;
                }

                // Built right of the last bar at baseValue height; only its vertical edges are
                // read, as bar 0's predecessor.
                float f14 = (originY - strokeWidth / 2.0F) - baseValue
                        * barStep;
                extraBarRect = new RectF(xCoord, f14, xCoord + barWidth, originY
                        - strokeWidth / 2.0F);
                return;
			}
            // Horizontal layout: each series is a bar of height barHeight growing right from the y
            // axis, with equal gaps, stacked upward from the baseline.
            int seriesCount = seriesMap.getSeriesCount();
            float barHeight = (chartHeight - (margin + 20) * 2 - padding * 2)
                    / seriesCount / 2.0F;
            // Scales the largest total to the full width minus two margins, with no rounding,
            // unlike the vertical branch.
            float barStep = (chartWidth - margin * 2.0F)
                    / seriesMap.getMaxTotal();
            float baseLineY = originY - padding - barHeight / 2.0F;
            for (int k1 = 0; k1 < sKeys.size(); k1++) {
                float f13 = 0.0F;
                float xC = originX + strokeWidth;
                EntrySeries entrySeries = seriesMap.getSeries(sKeys.get(k1));
                for (int l1 = 0; l1 < entrySeries.getItems().size(); l1++) {
                    SeriesItem busiItem = entrySeries.getItem(l1);
                    paint.setColor(busiItem.getColor());
                    // Segments extend rightward by value * barStep, overlapping 1.1 px at each
                    // join; f13 ends at the last segment's right edge, or 0 if the series has no
                    // items.
                    RectF rectf = new RectF(xC + busiItem.getValue() * barStep,
                            baseLineY, xC, baseLineY - barHeight);
                    canvas.drawRect(rectf, paint);
                    f13 = xC + busiItem.getValue() * barStep;
                    xC = (xC + busiItem.getValue() * barStep) - 1.1F;
                }

                RectF rectf = new RectF(originX + strokeWidth, baseLineY
                        - barHeight, f13, baseLineY);
                BarRegion barRegion = new BarRegion(this, entrySeries, rectf,
                        barHeight);
                barRects.put(String.valueOf(k1), barRegion);
                // Next bar sits one bar height plus one gap higher.
                baseLineY -= 2.0F * barHeight;
            }
		}
	}

    public final void clearHighlight() {
        highlightRect = null;
        postInvalidate();
    }

    public final void setMargin(int i) {
        margin = i;
    }

    public final void useThinStroke() {
        strokeWidth = 1.5F;
    }

    public final void setChartData(T chartdata) {
        this.chartData = chartdata;
    }

    private float[] measureText(String text) {
        // Returns {width, height} of the text's bounds in the current paint, or {0, 0} for null or
        // empty text.
        float afloat[] = new float[2];
        if (!TextUtils.isEmpty(text)) {
            Rect rect = new Rect();
            // The appended "#" is excluded again by measuring only length - 1 characters, so the
            // bounds cover the original text.
            text += "#";
            paint.getTextBounds(text, 0, text.length() - 1, rect);
            afloat[0] = rect.width();
            afloat[1] = rect.height();
        }
        return afloat;
    }

    public final void enableTicks() {
        showTicks = true;
    }

    public final void showLabelsOnly() {
        showTicks = false;
        showLabels = true;
        showGridLines = true;
        showSeriesLabels = true;
    }

    public final void enableCenterBars() {
        centerBars = true;
    }

    public final void disableTouch() {
        touchEnabled = false;
    }

    public final void setLabels(List<String> list) {
        labels.clear();
        if (list != null)
            labels.addAll(list);
    }

    public final void setSeriesLabels(List<String> list) {
        seriesLabels.clear();
        if (list != null)
            seriesLabels.addAll(list);
        // Stretches the dotted bitmap horizontally to span from the margin to 5 px before the
        // right-aligned label. Because the factor is based on the bitmap's current width, repeated
        // calls still reach that target. The list must end non-empty, and setSize must have been
        // called first.
        float lpPadding[] = measureText(seriesLabels
                .get(seriesLabels.size() - 1));
        Matrix matrix = new Matrix();
        matrix.postScale(
                ((chartWidth + rightPadding - lpPadding[0]) - margin - 5F)
                        / dottedLine.getWidth(), 1.0F);
        Bitmap bitmap = Bitmap.createBitmap(dottedLine, 0, 0,
                dottedLine.getWidth(), dottedLine.getHeight(), matrix, true);
        // The old bitmap is recycled once the scaled copy exists, so only the scaled one stays in
        // use.
        dottedLine.recycle();
        dottedLine = bitmap;
    }

    public final void setSize(float width, float height) {
        // Stores width minus rightPadding, so chartWidth + rightPadding equals the requested
        // width.
        chartWidth = width - rightPadding;
        chartHeight = height;
    }

    public final void setRightPadding(float paddingRight) {
        // Adds back the old padding before subtracting the new, keeping the total width fixed;
        // e.g. width 600 with padding 6 gives 594, and setRightPadding(20) then gives 580.
        chartWidth += rightPadding;
        rightPadding = paddingRight;
        chartWidth -= rightPadding;
    }

    public final void setHorizontalMode() {
        chartMode = 2;
    }

    public final void setBaseValue(float baseVal) {
        baseValue = baseVal;
    }

}
