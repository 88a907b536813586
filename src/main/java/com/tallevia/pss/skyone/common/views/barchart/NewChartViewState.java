/*
 * Bundles a chart view, an entry series, its bounding rectangle and a radius. The radius is
 * private and has no accessor here.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import android.graphics.RectF;

final class NewChartViewState
{

	final JNewChartView chartView;

	transient EntrySeries series;
	transient RectF bounds;
	private transient float radius;

	public NewChartViewState(JNewChartView chartView, EntrySeries series, RectF r, float radius)
	{
		this.chartView = chartView;
		this.series = series;
		bounds = r;
		this.radius = radius;
	}
}
