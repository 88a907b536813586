package com.tallevia.pss.skyone.common.views;

import android.graphics.RectF;

/**
 * JColorChooseView中的一个颜色圆点
 */
final class ColorItem {

    final JColorChooseView owner;

    final RectF bounds;

    final String colorValue;

    final float centerX;

    final float centerY;

    final int index;

    ColorItem(JColorChooseView owner, RectF bounds, String colorValue, float centerX, float centerY, int index) {
        this.owner = owner;
        this.bounds = bounds;
        this.colorValue = colorValue;
        this.centerX = centerX;
        this.centerY = centerY;
        this.index = index;
    }
}
