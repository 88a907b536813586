/*
 * Shows a titled LineBarChart in which every series of an MDoubleHighChartsVo becomes a bar group
 * over its x categories. The constructor inflates the shared chart layout, binds one
 * LineBarChartModel and sets the titles and the bar-click listener. setChartData rebuilds that
 * model and calls notifyChanged. resume and pause make all series visible again and clear the
 * selection.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartGroup;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.LineBarChart;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.OnSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use a {@link LineBarChart} to display charts of y being double number type.
 */
public final class DoubleChartView extends BaseChartView {

    /**
     * Root resource.
     */
    private View rootView;

    /**
     * Title
     */
    private TextView titleView;

    /**
     * Real chart
     */
    private LineBarChart chart;

    /**
     * Chart data.
     */
    private LineBarChartModel chartData;

    public DoubleChartView(final Activity activity, final String title, final String xAxisTitle, final String yAxisTitle,
                           final OnSelectListener onBarClickListener) {
        // Inflate gen view.
        rootView = activity.getLayoutInflater().inflate(R.layout.inventory_monitior_lf_view, null, false);
        titleView = (TextView) rootView.findViewById(R.id.inventory_monitior_chart_view_title);
        chart = (LineBarChart) rootView.findViewById(R.id.inventory_monitior_chart_view_line_bar_chart);
        chartData = new LineBarChartModel();
        // The chart holds this model, so setChartData edits it in place and relies on
        // notifyChanged to redraw.
        chart.setData(chartData);

        titleView.setText(title);
        chartData.setXAxisTitle(xAxisTitle);
        chartData.setYAxisTitle(yAxisTitle);
        chart.setOnBarClickListener(onBarClickListener);
    }

    /**
     * @return root view.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Double data to set up.
     * @param chartVo data
     */
    public void setChartData(final MDoubleHighChartsVo chartVo) {
        // Clearing labels and groups first makes each call replace the shown data instead of
        // extending it.
        chartData.getLabels().clear();
        chartData.getGroups().clear();
        final List<String> categoriesX = chartVo.getCategoriesX();
        if (categoriesX != null) {
            chartData.getLabels().addAll(categoriesX);
        }
        // Each non-null series becomes its own bar group, in the order given by getSeriesY.
        for (MDoubleChartVo vo: chartVo.getSeriesY()) {
            if (vo == null)
                continue;
            int color = 0;
            // A color string that fails to parse, with any exception, falls back to
            // CommonUtils.getChartItemColor.
            try {
                color = Color.parseColor(vo.getColor());
            }
            catch (Exception e) {
                color = CommonUtils.getChartItemColor();
            }
            Map<String, Float> data = new HashMap<String, Float>();
            final List<Double> integers = vo.getData();
            if (integers != null) {
                // Values are paired with labels by index, up to the shorter of the two lists; with
                // three labels and two values, only the first two labels get entries.
                for (int i = 0; i < chartData.getLabels().size() && i < integers.size(); i ++) {
                    data.put(chartData.getLabels().get(i), new Float(integers.get(i)));
                }
            }
            ChartGroup group = new ChartGroup(
                    color,
                    data,
                    vo.getName());
            chartData.getGroups().add(group);
        }
        // Redraws once, after every group has been added.
        chartData.notifyChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume() {
        chart.showAllSeries();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause() {
        chart.clearSelection();
    }
}
