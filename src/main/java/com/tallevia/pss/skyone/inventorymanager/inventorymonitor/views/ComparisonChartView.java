/*
 * Shows a titled LineBarChart that compares two chart value objects: the first becomes a line
 * series and also supplies the x labels, and the second becomes a bar group. The constructor
 * inflates the layout, binds one LineBarChartModel to the chart, and sets the titles and the
 * bar-click listener. setIntegerData and setDoubleData then rewrite that shared model in place and
 * call notifyChanged so the chart redraws. resume and pause forward to the chart to make every
 * series visible again and to drop any selection.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MIntegerChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartGroup;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartSeries;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.LineBarChart;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.OnSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use a {@link LineBarChart} to compare two data sets.
 */
public final class ComparisonChartView extends BaseChartView {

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

    public ComparisonChartView(final Activity activity, final String title,
                               final OnSelectListener onBarClickListener, final String xAxisTitle, final String yAxisTitle) {
        // Inflate gen view.
        rootView = activity.getLayoutInflater().inflate(R.layout.inventory_monitior_lf_view, null, false);
        titleView = (TextView) rootView.findViewById(R.id.inventory_monitior_chart_view_title);
        chart = (LineBarChart) rootView.findViewById(R.id.inventory_monitior_chart_view_line_bar_chart);
        chartData = new LineBarChartModel();
        // The chart keeps this model instance, and the data setters change it in place instead of
        // passing in a new one, so notifyChanged is what makes their edits visible.
        chart.setData(chartData);

        titleView.setText(title);
        chartData.setXAxisTitle(xAxisTitle);
        chartData.setYAxisTitle(yAxisTitle);
        chart.setOnBarClickListener(onBarClickListener);
        // Only this comparison view turns on highlighting of the last item; DoubleChartView leaves
        // it off.
        chart.enableHighlightLast();
    }

    /**
     * Integer data to set up.
     * @param lastYear data shown as series, also provides the labels
     * @param thisYear data shown as bar group
     */
    public void setIntegerData(final MIntegerChartVo lastYear, MIntegerChartVo thisYear) {
        // Labels and groups are cleared so repeated calls do not append to earlier data; the line
        // series is not cleared here but replaced through setOptions below.
        chartData.getLabels().clear();
        chartData.getGroups().clear();
        final List<String> categories = lastYear.getX();
        if (categories != null) {
            chartData.getLabels().addAll(categories);
        }
        // Walks both inputs in order; a null thisYear just leaves the group list empty.
        for (MIntegerChartVo vo : new MIntegerChartVo[] {lastYear, thisYear}) {
            if (vo == null)
                continue;
            int color = 0;
            // Any exception while parsing the color string, such as an unknown color name, falls
            // back to a color from CommonUtils.getChartItemColor.
            try {
                color = Color.parseColor(vo.getColor());
            }
            catch (Exception e) {
                color = CommonUtils.getChartItemColor();
            }
            Map<String, Float> data = new HashMap<String, Float>();
            final List<Integer> integers = vo.getData();
            if (integers != null) {
                // Values are paired with labels by position, and the loop stops at the shorter
                // list. Labels Jan, Feb, Mar with data 5, null give Jan to 5.0 and Feb to 0.0, and
                // Mar gets no entry. A duplicate label keeps the value from its later index.
                for (int i = 0; i < chartData.getLabels().size() && i < integers.size(); i ++) {
                    data.put(chartData.getLabels().get(i), integers.get(i) == null ? 0 : new Float(integers.get(i)));
                }
            }
            // The branch is chosen by equals against lastYear, so lastYear is set as the single
            // line series and the other input is added as a bar group.
            if (vo.equals(lastYear)) {
                final ChartSeries series = new ChartSeries(
                        color,
                        data,
                        vo.getName());
                chartData.setOptions(series);
            }
            else {
                final ChartGroup group = new ChartGroup(
                        color,
                        data,
                        vo.getName());
                chartData.getGroups().add(group);
            }
        }
        // Notifies the model's listeners once, after labels, series and groups are all rebuilt.
        chartData.notifyChanged();
    }

    /**
     * Double data to set up.
     * @param lastYear data shown as series, also provides the labels
     * @param thisYear data shown as bar group
     */
    public void setDoubleData(final MDoubleChartVo lastYear, MDoubleChartVo thisYear) {
        // Follows the same steps as setIntegerData, with Double values narrowed to float; null
        // entries still map to 0.
        chartData.getLabels().clear();
        chartData.getGroups().clear();
        final List<String> categories = lastYear.getX();
        if (categories != null) {
            chartData.getLabels().addAll(categories);
        }
        for (MDoubleChartVo vo : new MDoubleChartVo[] {lastYear, thisYear}) {
            if (vo == null)
                continue;
            int color = 0;
            try {
                color = Color.parseColor(vo.getColor());
            }
            catch (Exception e) {
                color = CommonUtils.getChartItemColor();
            }
            Map<String, Float> data = new HashMap<String, Float>();
            final List<Double> doubles = vo.getData();
            if (doubles != null) {
                for (int i = 0; i < chartData.getLabels().size() && i < doubles.size(); i ++) {
                    data.put(chartData.getLabels().get(i), doubles.get(i) == null ? 0 : new Float(doubles.get(i)));
                }
            }
            if (vo.equals(lastYear)) {
                final ChartSeries series = new ChartSeries(
                        color,
                        data,
                        vo.getName());
                chartData.setOptions(series);
            }
            else {
                final ChartGroup group = new ChartGroup(
                        color,
                        data,
                        vo.getName());
                chartData.getGroups().add(group);
            }
        }
        chartData.notifyChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume() {
        // Makes every series visible again when the view resumes.
        chart.showAllSeries();
    }

    /**
     * @return root view.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause() {
        // Clears the current bar selection when the view pauses.
        chart.clearSelection();
    }
}
