/*
 * Wraps an inflated layout holding a title and a LineBarChart, and feeds that chart from a
 * floating-point chart value object. The constructor attaches one LineBarChartModel to the chart
 * once. setDoubleData then clears and refills that same model's labels and groups in place and
 * calls notifyChanged, so the chart keeps reading the shared model rather than being handed a new
 * one. pause and resume implement the base class hooks by forwarding to the chart's selection and
 * series methods.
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
 * 浮点型数据按日期曲线柱状图视图
 * 
 */
public final class DoubleLineBarChartView extends BaseChartView {

	// 视图
	private View rootView;

	// 标题
	private TextView titleView;

	// 整体点击线状图视图
	private LineBarChart chart;

	// 整体线状图数据
	private LineBarChartModel chartData;

	/**
	 * 
	 * @param context 上下文
	 * @param selectListener 选中监听器
	 */
	public DoubleLineBarChartView(Activity context, String title , String xTitle , String yTitle , OnSelectListener selectListener) {
		rootView = context.getLayoutInflater().inflate(R.layout.inventory_monitior_lf_view, null, false);
		titleView = (TextView) rootView.findViewById(R.id.inventory_monitior_chart_view_title);
		chart = (LineBarChart) rootView.findViewById(R.id.inventory_monitior_chart_view_line_bar_chart);
		// The model is attached to the chart here and is never replaced afterwards; every later
		// update mutates this instance.
		chartData = new LineBarChartModel();
		chart.setData(chartData);
		titleView.setText(title);
		chartData.setXAxisTitle(xTitle);
		chartData.setYAxisTitle(yTitle);
		chart.setOnBarClickListener(selectListener);
	}

	/**
	 * 返回视图
	 * 
	 * @return 视图
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 设置数据
	 * 
	 * @param highChartVo 图形数据
	 */
	public void setDoubleData(MDoubleHighChartsVo highChartVo) {
		// 重置数据，包括X轴文本和Y轴数据
		chartData.getLabels().clear();
		// Both lists are cleared first, so each call fully replaces the previous data and nothing
		// from an earlier call survives.
		chartData.getGroups().clear();

		// 设置X轴文本
		List<String> categoriesX = highChartVo.getCategoriesX();
		// With null categories the labels stay empty, so the value loop below adds nothing and
		// every group gets an empty map.
		if (null != categoriesX) {
			chartData.getLabels().addAll(categoriesX);
		}
		
		// 设置Y轴数据
		for (MDoubleChartVo doubleChartVo : highChartVo.getSeriesY()) {
			// 都不为空
			if(null != doubleChartVo) {
				// 颜色
				int color;
				// Color.parseColor throws on null or unparseable text; the catch falls back to a
				// colour from CommonUtils.
				try {
					// 解析颜色文本
					color = Color.parseColor(doubleChartVo.getColor());
				} catch (Exception e) {
					// 如果解析失败，则使用图表项颜色
					color = CommonUtils.getChartItemColor();
				}
				
				// 值
				Map<String, Float> values = new HashMap<String, Float>();
				List<Double> vs = doubleChartVo.getData();
				if(null != vs) {
					// Values are paired with labels by index and keyed by label text, stopping at
					// the shorter list: 5 labels and 3 values give 3 entries, and the last two
					// labels get no value. A repeated label keeps the value of its later index.
					for(int i = 0; i < chartData.getLabels().size() && i < vs.size(); i++) {
						values.put(chartData.getLabels().get(i), vs.get(i).floatValue());
					}
				}
				
				// 组
				ChartGroup group = new ChartGroup(color, values, doubleChartVo.getName());
				// Null series items are skipped, so the group count can be lower than the number
				// of entries in seriesY.
				chartData.getGroups().add(group);
			}
		}

		// 发送更新数据消息
		chartData.notifyChanged();
	}
	

	@Override
	public void resume() {
		chart.showAllSeries();
	}
	
	@Override
	public void pause() {
		chart.clearSelection();
	}

}
