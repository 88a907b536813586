package com.tallevia.pss.skyone.common.views;

import android.graphics.Point;

/**
 * Single Point Area
 */
final class AnchorPoint {
    /**
     *锚点
     */
    private transient Point anchor;

    /**
     *临时坐标点
     */
    private transient Point scratchPoint = new Point();

    /**
     * critical point
     */
    transient int mainValue;

    /**
     * secondary point for bars
     */
    transient int secondaryValue;

    /**
     * color
     */
    transient int colorValue;

    /**
     * dirty flag 
     */
    transient boolean dirty;

    /**
     * filled flag
     */
    transient boolean filled;

    transient int startX;

    transient int startY;

    transient int offsetX;

    transient int offsetY;

    AnchorPoint(int aValue, int aColor) {
        mainValue = aValue;
        colorValue = aColor;
    }

    /**
     * The byte only tells this overload apart from (int, int). It builds a filled bar from sValue
     * to eValue in a fixed colour.
     */
    AnchorPoint(int sValue, int eValue, byte dummy) {
        mainValue = sValue;
        // 固定颜色 0xFF42CB83
        colorValue = -12399741;
        secondaryValue = eValue;
        filled = true;
    }

    /**
     * Do set scratchPoint
     * 
     * @param pt Temporary Point
     */
    public final void setScratchPoint(Point pt) {
        // Copies the coordinates, so later changes to pt leave scratchPoint alone.
        scratchPoint.x = pt.x;
        scratchPoint.y = pt.y;
    }

    public final Point getAnchor() {
        return anchor;
    }

    public final void setAnchor(Point pt) {
        // Stores the reference itself, so changes the caller makes to pt show through getAnchor.
        anchor = pt;
    }

    /**
     * Do return the state of flag dirty 
     * 
     * @return the state of flag dirty 
     */
    public final boolean isDirty() {
        return dirty;
    }

    /**
     * 标记为dirty
     */
    public final void markDirty() {
        dirty = true;
    }
}
