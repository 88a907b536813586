package com.tallevia.pss.skyone.common.views.barchart;

import android.graphics.RectF;

/**
 * 柱状图中一根柱子的点击区域
 */
final class BarRegion {

    final JNewChartView<?> chart;

    final EntrySeries series;

    final RectF bounds;

    final float value;

    BarRegion(JNewChartView<?> chart, EntrySeries series, RectF bounds, float value) {
        this.chart = chart;
        this.series = series;
        this.bounds = bounds;
        this.value = value;
    }
}
