/*
 * Draws a horizontal stacked-bar chart: a column of text labels on the left and, for each series
 * of a SeriesMap, a row of rounded segments followed by the series total. Size comes from setSize,
 * or from the laid-out view when setSize was not called. onDraw measures the labels to size the
 * label column and draws them, then drawBars places the bars to the column's right. setChartData
 * must be called before the first draw.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;

import java.util.List;

public class JNewHorizontalChartView extends View {
    private transient Paint paint;
    private transient float width;
    private transient float height;
    private transient List<String> labels;
    /**
     * Width of the left text column, recomputed in each onDraw from the widest label.
     */
    private transient float labelWidth;
    private transient float padding = 10;
    private transient float barAreaWidth;
    private transient float strokeWidth = 1.5F;
    private transient SeriesMap seriesMap;

    public JNewHorizontalChartView(Context context) {
        this(context, null);
    }

    public JNewHorizontalChartView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        paint = new Paint();
    }

    /**
     * The int arguments are not used.
     */
    public JNewHorizontalChartView(Context context, int i, int j, int k, int l) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int i, int j) {
        // Uses setSize's dimensions, 30 px shorter in height, once both are non-zero; otherwise it
        // falls back to View's default measuring.
        if (width == 0.0F || height == 0.0F)
            super.onMeasure(i, j);
        else
            setMeasuredDimension((int) width, (int) (height - 30F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills in any dimension still zero from the laid-out view, so later draws keep those
        // values.
        width = width == 0.0F ? getWidth() : width;
        height = height == 0.0F ? getHeight() : height;
        paint.reset();
        paint.setAntiAlias(true);
        String str = "123456";
        paint.setStrokeWidth(strokeWidth);
        // Starts from the width of "123456", so the column is never narrower than that; a longer
        // label replaces it when wider.
        if (labels != null && labels.size() > 0) {
            for (String s1 : labels) {
                if (!TextUtils.isEmpty(s1) && paint.measureText(s1, 0, s1.length() - 1) > paint
                        .measureText(str, 0, str.length() - 1))
                    str = s1;
            }

        }
        labelWidth = 1.8F
                * paint.measureText(str, 0, str.length() - 1) + padding;
        int k = 0;
        if (labels != null)
            k = labels.size();
        // Splits the padded height into one row per label; matching the bar rows needs the label
        // count to equal the series count.
        float f2 = (height - padding * 2.0F) / (float) k;
        float f3 = padding;
        paint.setTextSize(16F);
        paint.setColor(-9997950);
        int l = 0;
        while (l < k) {
            String s = labels.get(l);
            float af[] = new float[2];
            if (!TextUtils.isEmpty(s)) {
                Rect rect = new Rect();
                if (s.length() == 0)
                    s = "####";
                paint.getTextBounds(s, 0, s.length() - 1, rect);
                af[0] = rect.width();
                af[1] = rect.height();
            }
            // The baseline sits a quarter row down plus 0.35 of the text height, placing the label
            // near the top of its row.
            canvas.drawText(s, padding, f3 + f2 / 4F + 0.35F * af[1], paint);
            f3 += f2;
            l++;
        }
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        List<String> list = seriesMap.getNames();
        float f = seriesMap.getMaxTotal();
        // One row per series; bars are a third of the row tall, leaving the rest as spacing.
        float f1 = (height - padding * 2.0F)
                / (float) seriesMap.getSeriesCount();
        float f2 = f1 / 3F;
        float f3 = padding;
        // Space left for bars after the label column, the axis stroke, half a bar thickness of
        // room for the end cap, and three paddings.
        barAreaWidth = (width - labelWidth - strokeWidth - f2 - padding
                - padding - padding);
        // Pixels per unit, so the series with the largest total fills barAreaWidth exactly.
        float f4 = barAreaWidth / f;
        for (int i = 0; i < list.size(); i++) {
            float f5 = labelWidth + strokeWidth;
            String s = list.get(i);
            List<SeriesItem> list1 = seriesMap.getSeries(s)
                    .getItems();
            float f6 = 0.0F;
            for (int j = 0; j < list1.size(); j++) {
                SeriesItem busiItem = list1.get(j);
                paint.setColor(busiItem.getColor());
                // Segments run left to right in item order, each value * f4 wide with corners
                // rounded by half the bar thickness.
                RectF rectf = new RectF(f5, f3 + 2.0F, f5 + busiItem.getValue()
                        * f4, f3 + f2 + 2.0F);
                canvas.drawRoundRect(rectf, f2 / 2.0F, f2 / 2.0F, paint);
                f5 += busiItem.getValue() * f4;
                f6 += busiItem.getValue();
            }

            paint.setTextSize(16F);
            paint.setColor(-9997950);
            // The accumulated total is written, truncated to an int, just past the bar's end.
            canvas.drawText(String.valueOf((int) f6), f5 + f2 / 2.0F + 4F, f3
                    + f1 / 2.8F, paint);
            f3 += f1;
        }
	}

    public final void invalidateChart() {
        postInvalidate();
    }

    public final void setLabels(List<String> list) {
        labels = list;
    }

    public final void setChartData(SeriesMap seriesMaps) {
        seriesMap = seriesMaps;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
