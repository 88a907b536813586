/*
 * Works out where a mark's label is drawn, using the paint's measured text bounds. The text is
 * centred horizontally on a rect and placed horizontalOffset above the rect's top or below its
 * bottom, depending on onTop.
 */
package com.tallevia.pss.skyone.common.views;

import android.graphics.Paint;
import android.graphics.Rect;

final class SeekBarMarkText {
    transient int top, left, right;
    transient float size;
    transient String text;
    transient boolean above;
    transient Paint paint;
    transient int index;
    transient int offset;

    SeekBarMarkText(int i, String str, Rect rect, float tsize, Paint paint, int horizontalOffset, boolean onTop) {
        this.offset = horizontalOffset;
        this.above = onTop;
        this.paint = paint;
        this.index = i;
        text = str;
        size = tsize;
        Rect bound = new Rect();
        paint.getTextBounds(str, 0, str.length(), bound);
        // For a rect from 100 to 200 and text 40 px wide, left is 100 + 50 - 20 = 130 and right is
        // 170.
        left = (int) (rect.left + (rect.right - rect.left) / 2f - bound.width() / 2f);
        top = onTop ? rect.top - horizontalOffset : rect.bottom
                + horizontalOffset;
        right = left + bound.width();
    }
}
