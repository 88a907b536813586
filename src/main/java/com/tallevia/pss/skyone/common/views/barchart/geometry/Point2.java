/*
 * Holds a pair of float coordinates that are set once in the constructor; no setter changes them
 * afterward.
 */
package com.tallevia.pss.skyone.common.views.barchart.geometry;

public final class Point2 {

    private float x;
    private float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }
}
