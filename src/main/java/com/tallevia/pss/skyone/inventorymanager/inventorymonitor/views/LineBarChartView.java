/*
 * Inflates a layout holding a title TextView and a LineBarChart, and gives the chart one
 * LineBarChartModel that lives as long as this view. Each bind method clears that model's labels
 * and groups, copies the x categories, turns each non-null series into a ChartGroup whose values
 * are keyed by label, and then calls notifyChanged so the chart picks up the new data. resume and
 * pause forward to the chart's showAllSeries and clearSelection.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDailyRouteChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDailyRouteHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartGroup;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.LineBarChart;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.OnSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LineBarChartView extends BaseChartView {

	private View view;
	private LineBarChart chart;
	private LineBarChartModel chartData;

	private TextView titleView;

	public LineBarChartView(final Activity activity, final String title,
			final String unit, final String yTitle,
			final OnSelectListener listener) {
		view = activity.getLayoutInflater().inflate(
				R.layout.inventory_monitior_lf_view, null, false);
		titleView = (TextView) view
				.findViewById(R.id.inventory_monitior_chart_view_title);
		chart = (LineBarChart) view
				.findViewById(R.id.inventory_monitior_chart_view_line_bar_chart);
		chartData = new LineBarChartModel();
		// The chart keeps this model by reference, so titles set on it after this call still reach
		// the chart through its getters.
		chart.setData(chartData);
		titleView.setText(title);
		// unit becomes the model's getYTitle value and yTitle its getTitle value.
		chartData.setXAxisTitle(unit);
		chartData.setYAxisTitle(yTitle);
		chart.setOnBarClickListener(listener);
	}

	public View getView() {
		return view;
	}

	public void bindDailyRouteData(final MDailyRouteHighChartsVo vo) {
		// Clearing both lists first makes each bind replace the previous data rather than append
		// to it.
		chartData.getLabels().clear();
		chartData.getGroups().clear();
		final List<String> cats = vo.getCategoriesX();
		// With null categories the labels stay empty, so the loop below maps no values for any
		// series.
		if (cats != null) {
			chartData.getLabels().addAll(cats);
		}
		for (final MDailyRouteChartsVo y : vo.getSeriesY()) {
			if (y != null) {
				int color;
				// A null or unparsable colour string throws, and the series falls back to
				// CommonUtils.getChartItemColor().
				try {
					color = Color.parseColor(y.getColor());
				} catch (final Exception e) {
					color = CommonUtils.getChartItemColor();
				}
				final Map<String, Float> values = new HashMap<String, Float>();
				final List<Double> datas = y.getData();
				if (datas != null) {
					// Pairs the i-th value with the i-th label and stops at the shorter list; for
					// example, 5 labels and 3 values give 3 entries, leaving the last 2 labels
					// without a value. If labels repeat, the later value overwrites the earlier
					// one in the map.
					for (int i = 0; i < chartData.getLabels().size()
							&& i < datas.size(); i++) {
						values.put(chartData.getLabels().get(i),
								datas.get(i).floatValue());
					}
				}
				final ChartGroup lbbg = new ChartGroup(color, values,
						y.getName());
				chartData.getGroups().add(lbbg);
			}
		}
		// Called once, after every group has been added.
		chartData.notifyChanged();

	}

	/**
	 * Same steps as bindDailyRouteData, applied to an MDoubleHighChartsVo and its MDoubleChartVo
	 * series.
	 */
	public void bindDoubleData(final MDoubleHighChartsVo vo) {
		chartData.getLabels().clear();
		chartData.getGroups().clear();
		final List<String> cats = vo.getCategoriesX();
		if (cats != null) {
			chartData.getLabels().addAll(cats);
		}
		for (final MDoubleChartVo y : vo.getSeriesY()) {
			if (y != null) {
				int color;
				try {
					color = Color.parseColor(y.getColor());
				} catch (final Exception e) {
					color = CommonUtils.getChartItemColor();
				}
				final Map<String, Float> values = new HashMap<String, Float>();
				final List<Double> datas = y.getData();
				if (datas != null) {
					for (int i = 0; i < chartData.getLabels().size()
							&& i < datas.size(); i++) {
						values.put(chartData.getLabels().get(i),
								datas.get(i).floatValue());
					}
				}
				final ChartGroup lbbg = new ChartGroup(color, values,
						y.getName());
				chartData.getGroups().add(lbbg);
			}
		}
		chartData.notifyChanged();

	}

	@Override
	public void resume() {
		chart.showAllSeries();
	}

	public void clear2() {
		chart.compactLegend();
	}

	@Override
	public void pause() {
		chart.clearSelection();
	}
}
