/*
 * Holds the labels, groups, series options and titles that a LineBarChart reads through the
 * ChartDataAdapter getters. The getters return the live lists, so LineBarChartView clears and
 * refills them in place and then calls notifyChanged.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartDataAdapter;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartGroup;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartSeries;

import java.util.ArrayList;
import java.util.List;

public final class LineBarChartModel extends ChartDataAdapter {

	/**
	 * Never reassigned here, so getXTitle always returns the empty string.
	 */
	private String unit = "";

	private List<String> categories = new ArrayList<String>();

	private List<ChartGroup> series = new ArrayList<ChartGroup>();

	private ChartSeries options;

	@Override
	public ChartSeries getSeries() {
		// Stays null until setOptions is called.
		return options;
	}


	public void setOptions(ChartSeries options) {
		this.options = options;
	}

	@Override
	public List<ChartGroup> getGroups() {
		// Returns the list itself, not a copy, so caller edits change what the chart sees.
		return series;
	}

	@Override
	public List<String> getLabels() {
		return categories;
	}

	@Override
	public String getXTitle() {
		return unit;
	}

	private String xAxisTitle;

	private String yAxisTitle;

	/**
	 * Returns the value passed to setXAxisTitle.
	 */
	@Override
	public String getYTitle() {
		return xAxisTitle;
	}

	@Override
	public String getTitle() {
		return yAxisTitle;
	}

	public void setYAxisTitle(final String title) {
		this.yAxisTitle = title;
	}

	public void setXAxisTitle(final String title) {
		this.xAxisTitle = title;
	}

}
