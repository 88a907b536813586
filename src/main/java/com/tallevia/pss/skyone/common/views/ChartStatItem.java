/*
 * Immutable value for one segment of a statistics bar: RectangleStatisticsView sizes the segment
 * from count divided by its max value and fills it with color.
 */
package com.tallevia.pss.skyone.common.views;

/**
 * 统计条中的一项: 名称、数量、颜色
 */
public class ChartStatItem {

    private final String label;

    private final int count;

    private final int color;

    public ChartStatItem(String label, int count, int color) {
        this.label = label;
        this.count = count;
        this.color = color;
    }

    public final String getLabel() {
        return label;
    }

    public final int getCount() {
        return count;
    }

    public final int getColor() {
        return color;
    }
}
