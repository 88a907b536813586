/*
 * Linear layout whose children are clipped to a rounded rectangle, inset by the shadow width.
 * dispatchDraw rebuilds the path on every draw. When a shadow width is set, it paints a white
 * shape with a gray shadow layer beneath, then draws the children inside the clip. The corner
 * style chooses rounded top corners only, bottom corners only, or all four.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 圆角LinearLayout: 按圆角裁剪子视图, 可带阴影
 */
public class RoundedLinearLayout extends LinearLayout {

    /** 圆角样式: 上边圆角 */
    public static final int CORNER_TOP = 1;

    /** 圆角样式: 下边圆角 */
    public static final int CORNER_BOTTOM = 2;

    private float cornerRadius;

    /** 圆角样式, 其它值为四角 */
    private int cornerStyle;

    private int shadowWidth;

    private final Path path = new Path();

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public final void setCornerStyle(int style) {
        this.cornerStyle = style;
        invalidate();
    }

    public final void setShadowWidth(int width) {
        this.shadowWidth = width;
        // Padding equal to the shadow width keeps the children inside the inset clip area, with
        // the shadow drawn around it.
        setPadding(width, width, width, width);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF rect = new RectF(shadowWidth, shadowWidth, getWidth() - shadowWidth, getHeight() - shadowWidth);
        float r = cornerRadius;
        // CORNER_BOTTOM zeroes the top radii and CORNER_TOP zeroes the bottom radii; any other
        // style keeps both.
        float top = cornerStyle == CORNER_BOTTOM ? 0 : r;
        float bottom = cornerStyle == CORNER_TOP ? 0 : r;
        path.reset();
        // The eight values are x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        path.addRoundRect(rect, new float[] {top, top, top, top, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        if (shadowWidth > 0) {
            shadowPaint.setColor(Color.WHITE);
            shadowPaint.setShadowLayer(shadowWidth, 0, 0, Color.GRAY);
            canvas.drawPath(path, shadowPaint);
        }
        canvas.save();
        canvas.clipPath(path);
        // Children are drawn after the clip is set, so they are cut to the rounded shape. The
        // shadow shape is painted before and outside it.
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
