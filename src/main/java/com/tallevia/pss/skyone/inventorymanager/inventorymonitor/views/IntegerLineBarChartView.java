/*
 * Wraps an inflated layout holding a title and a LineBarChart, with three ways to fill the chart.
 * The constructor attaches one LineBarChartModel to the chart once. setIntegerData and
 * setDailyRouteData each clear and refill that shared model and then call notifyChanged. The two
 * loaders follow the same steps and differ only in their source types: integer values in the
 * first, double values in the second. pause, resume and reset forward to the chart's selection,
 * series and legend methods.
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
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MIntegerChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MIntegerHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.ChartGroup;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.LineBarChart;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.OnSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整型数据按日期曲线柱状图视图
 * 
 */
public final class IntegerLineBarChartView extends BaseChartView {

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
	public IntegerLineBarChartView(Activity context, String title , String xTitle , String yTitle , OnSelectListener selectListener) {
		rootView = context.getLayoutInflater().inflate(R.layout.inventory_monitior_lf_view, null, false);
		titleView = (TextView) rootView.findViewById(R.id.inventory_monitior_chart_view_title);
		chart = (LineBarChart) rootView.findViewById(R.id.inventory_monitior_chart_view_line_bar_chart);
		// The model is created and attached to the chart once; the loaders mutate it in place
		// rather than replacing it.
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
	public void setIntegerData(MIntegerHighChartsVo highChartVo) {
		// 重置数据，包括X轴文本和Y轴数据
		chartData.getLabels().clear();
		// Clearing labels and groups first makes each load a full replacement of the previous
		// data.
		chartData.getGroups().clear();

		// 设置X轴文本
		List<String> categoriesX = highChartVo.getCategoriesX();
		// Null categories leave no labels, so each series below ends up with an empty value map.
		if (null != categoriesX) {
			chartData.getLabels().addAll(categoriesX);
		}
		
		// 设置Y轴数据
		for (MIntegerChartVo integerChartVo : highChartVo.getSeriesY()) {
			// 都不为空
			if(null != integerChartVo) {
				// 颜色
				int color;
				// A null or unparseable colour string makes parseColor throw, and the fallback
				// colour from CommonUtils is used instead.
				try {
					// 解析颜色文本
					color = Color.parseColor(integerChartVo.getColor());
				} catch (Exception e) {
					// 如果解析失败，则使用图表项颜色
					color = CommonUtils.getChartItemColor();
				}
				
				// 值
				Map<String, Float> values = new HashMap<String, Float>();
				List<Integer> vs = integerChartVo.getData();
				if(null != vs) {
					// Integers are widened to float and matched to labels by index, up to the
					// shorter of the two lists. For example, labels [d1,d2] with data [4,7,9] give
					// {d1=4.0, d2=7.0}.
					for(int i = 0; i < chartData.getLabels().size() && i < vs.size(); i++) {
						values.put(chartData.getLabels().get(i), vs.get(i).floatValue());
					}
				}
				
				// 组
				ChartGroup group = new ChartGroup(color, values, integerChartVo.getName());
				// Groups are added in seriesY order, skipping null entries.
				chartData.getGroups().add(group);
			}
		}

		// 发送更新数据消息
		chartData.notifyChanged();
	}
	
	
	/**
	 * Follows the same steps as setIntegerData, but reads Double values from the daily-route
	 * series types.
	 */
	public void setDailyRouteData(MDailyRouteHighChartsVo highChartVo) {
		// 重置数据，包括X轴文本和Y轴数据
		chartData.getLabels().clear();
		chartData.getGroups().clear();

		// 设置X轴文本
		List<String> categoriesX = highChartVo.getCategoriesX();
		if (null != categoriesX) {
			chartData.getLabels().addAll(categoriesX);
		}
		
		// 设置Y轴数据
		for (MDailyRouteChartsVo chartVo : highChartVo.getSeriesY()) {
			// 都不为空
			if(null != chartVo) {
				// 颜色
				int color;
				try {
					// 解析颜色文本
					color = Color.parseColor(chartVo.getColor());
				} catch (Exception e) {
					// 如果解析失败，则使用图表项颜色
					color = CommonUtils.getChartItemColor();
				}
				
				// 值
				Map<String, Float> values = new HashMap<String, Float>();
				List<Double> vs = chartVo.getData();
				if(null != vs) {
					// The same index pairing applies: with more values than labels the extra
					// values are dropped, and with more labels than values the extra labels get no
					// entry.
					for(int i = 0; i < chartData.getLabels().size() && i < vs.size(); i++) {
						values.put(chartData.getLabels().get(i), vs.get(i).floatValue());
					}
				}
				
				// 组
				ChartGroup group = new ChartGroup(color, values, chartVo.getName());
				chartData.getGroups().add(group);
			}
		}

		// 发送更新数据消息
		chartData.notifyChanged();
	}

	@Override
	public void resume() {
		// 显示所有曲线
		chart.showAllSeries();
	}
	
	@Override
	public void pause() {
		// 清空选中状态
		chart.clearSelection();
	}
	
	/**
	 * Only collapses the legend; the loaded labels and groups are left unchanged.
	 */
	public void reset() {
		// 收起所有
		chart.compactLegend();
	}

}
