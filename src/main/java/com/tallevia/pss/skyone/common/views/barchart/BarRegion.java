/*
 * Pairs a bar's series with its rectangle on screen, serving as the tap area for one bar in the
 * chart.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.graphics.RectF;

/**
 * 柱状图中一根柱子的点击区域
 */
final class BarRegion {

    final EntrySeries series;

    final RectF bounds;

    BarRegion(JNewChartView<?> chart, EntrySeries series, RectF bounds, float value) {
        this.series = series;
        this.bounds = bounds;
    }
}
