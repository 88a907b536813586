/*
 * Immutable holder for one color dot: its hit rectangle, its color value string and its center
 * coordinates, all read directly as package-private fields.
 */
package com.tallevia.pss.skyone.common.views;

import android.graphics.RectF;

/**
 * JColorChooseView中的一个颜色圆点
 */
final class ColorItem {

    final RectF bounds;

    final String colorValue;

    final float centerX;

    final float centerY;

    ColorItem(JColorChooseView owner, RectF bounds, String colorValue, float centerX, float centerY, int index) {
        this.bounds = bounds;
        this.colorValue = colorValue;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
