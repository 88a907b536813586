/*
 * Draws a horizontal bar. First the full width is painted in the background color. Then each
 * item's segment is laid end to end, with a width in proportion to its count over maxValue. Each
 * setter stores its value and invalidates the view to redraw.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向矩形统计条: 各项按数量占最大值的比例依次排开, 其余部分为背景色
 */
public class RectangleStatisticsView extends View {

    private List<ChartStatItem> items = new ArrayList<ChartStatItem>();

    private int maxValue;

    /** 统计条高度占视图高度的比例 */
    private float ratio = 1f;

    private int backgroundColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectangleStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setItems(List<ChartStatItem> items) {
        this.items = items;
        invalidate();
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is ratio times the view height and is centered vertically; for example, height
        // 40 and ratio 0.5 give a 20-pixel bar from 10 to 30.
        float barHeight = getHeight() * ratio;
        float top = (getHeight() - barHeight) / 2;
        float width = getWidth();
        paint.setColor(backgroundColor);
        canvas.drawRect(0, top, width, top + barHeight, paint);
        // The background is still painted when there is nothing to scale against. A non-positive
        // max would otherwise give infinite or negative widths.
        if (maxValue <= 0 || items == null) {
            return;
        }
        float left = 0;
        for (ChartStatItem item : items) {
            // Each segment is clamped to the view width, so counts that add up past maxValue stop
            // at the right edge. Any later segments then have zero width.
            float right = Math.min(width, left + width * item.getCount() / maxValue);
            paint.setColor(item.getColor());
            canvas.drawRect(left, top, right, top + barHeight, paint);
            left = right;
        }
    }
}
