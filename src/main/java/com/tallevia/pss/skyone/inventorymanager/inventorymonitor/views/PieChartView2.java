/*
 * Inflates a pie chart layout with a title and registers a slice click listener on a JPieChart.
 * bindData turns each MPieVo into a PieEntry, resets the legend, replaces the chart data, then
 * sets the legend's position, shape, sizes and colour before invalidating the chart to redraw.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.barchart.JPieChart;
import com.tallevia.pss.skyone.common.views.barchart.SliceClickListener;
import com.tallevia.pss.skyone.common.views.barchart.model.LegendConfig;
import com.tallevia.pss.skyone.common.views.barchart.model.LegendPosition;
import com.tallevia.pss.skyone.common.views.barchart.model.LegendShape;
import com.tallevia.pss.skyone.common.views.barchart.model.PieChartData;
import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MPieChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MPieVo;

import java.util.ArrayList;
import java.util.List;

public final class PieChartView2 {

	private View view;
	private JPieChart chart;
	private TextView titleView;

	/**
	 * Kept so bindData can look up the legend colour resource.
	 */
	private Activity activity;

	public PieChartView2(final Activity activity, final String title,
			final SliceClickListener listener) {
		view = activity.getLayoutInflater().inflate(
				R.layout.inventory_monitior_pie_view, null, false);
		titleView = (TextView) view
				.findViewById(R.id.inventory_monitior_pie_chart_view_title);
		titleView.setText(title);
		chart = (JPieChart) view
				.findViewById(R.id.inventory_monitior_chart_view_pie_chart);
		chart.setSliceListener(listener);
		this.activity = activity;

	}

	public void bindData(final MPieChartVo vo) {
		final List<PieEntry> entries = new ArrayList<PieEntry>();
		final List<MPieVo> datas = vo.getData();
		for (int i = 0; i < datas.size(); i++) {
			final MPieVo data = datas.get(i);
			// A null y becomes 0; other values are truncated by intValue, so 3.7 gives 3.0.
			final float value = data.getY() == null ? 0 : data.getY().intValue();
			int pieColor;
			final String color = data.getColor();
			// A null or unparsable colour falls back to CommonUtils.getChartItemColor(), while the
			// raw string is still passed to the PieEntry.
			try {
				pieColor = Color.parseColor(color);
			} catch (final Exception e) {
				pieColor = CommonUtils.getChartItemColor();
			}
			// The list index serves as the entry's id, so entries are numbered 0, 1, 2 in list
			// order.
			entries.add(new PieEntry(i, value, pieColor, color, data.getName()));
		}

		final PieChartData chartData = new PieChartData(
				entries);
		// The legend is reset before the new data is set and is then reconfigured below.
		chart.resetLegend();
		chart.setData(chartData);

		final LegendConfig legend = chart.getLegend();
		legend.setPosition(LegendPosition.RIGHT_OF_CHART_CENTER);
		legend.setShape(LegendShape.ROUND_SQUARE);
		legend.setShapeSize();
		legend.setLabelSize();
		legend.setColor(activity.getResources().getColor(R.color.blue));
		legend.setItemSpacing();
		legend.setMaxWidth();
		legend.setMinHeight();
		legend.setMaxHeight();
		// The left margin reuses the legend's own gap value.
		legend.setMarginLeft(legend.getGap());
		legend.setItemGap();
		// Requests a redraw so the new data and legend settings are shown.
		chart.invalidate();
	}

	public View getView() {
		return view;
	}

}
