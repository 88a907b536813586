/*
 * Holds a chart view together with one entry series and its bounding rectangle, and has no
 * behavior of its own.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.graphics.RectF;

final class ChartViewState
{

	final JChartView chartView;
	transient EntrySeries series;
	transient RectF bounds;

	public ChartViewState(JChartView chartView, EntrySeries series, RectF r)
	{
		this.chartView = chartView;
		this.series = series;
		bounds = r;
	}
}
