/*
 * On each adapter change, asks the owning LineBarChart to refresh its data, re-measure its layout
 * and restart its animation, in that order.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import android.database.DataSetObserver;

/**
 * 图表的数据观察器，用于监听模型的变化情况
 */
final class ChartDataObserver extends DataSetObserver {

	final LineBarChart chart;
	
	ChartDataObserver(LineBarChart chart) {
		this.chart = chart;
	}

	@Override
	public final void onChanged() {
		chart.refreshData();
		chart.measureLayout();
		chart.startAnimation();
	}

	/**
	 * Invalidation is ignored.
	 */
	@Override
	public final void onInvalidated() {	
	}

}
