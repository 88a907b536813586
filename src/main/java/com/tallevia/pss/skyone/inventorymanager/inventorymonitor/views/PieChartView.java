/*
 * Wraps an inflated layout holding a title and a JPieChart, and turns a pie value object into
 * chart slices. This class does not extend BaseChartView and has no pause or resume. setPieData
 * builds a fresh PieChartData on every call, resets the legend before attaching the data, then
 * reapplies every legend setting and invalidates the chart. The stored activity is used only to
 * read a colour resource for the legend.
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

/**
 * 饼状图视图
 */
public final class PieChartView {

	// 标题
	private TextView titleView;

	// 饼状图视图
	private JPieChart chart;

	// 视图
	private View rootView;

	// 宿主上下文
	private Activity activity;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param sliceClickListener
	 *            点击监听器
	 */
	public PieChartView(Activity context, String title , SliceClickListener sliceClickListener) {
		rootView = context.getLayoutInflater().inflate(R.layout.inventory_monitior_pie_view, null, false);
		titleView = (TextView) rootView.findViewById(R.id.inventory_monitior_pie_chart_view_title);
		titleView.setText(title);
		chart = (JPieChart) rootView.findViewById(R.id.inventory_monitior_chart_view_pie_chart);
		chart.setSliceListener(sliceClickListener);
		// Kept for resource lookups in setPieData.
		activity = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param pieChartVo 饼状图数据
	 */
	public void setPieData(MPieChartVo pieChartVo) {
		List<PieEntry> slices = new ArrayList<PieEntry>();
		List <MPieVo> pieData = pieChartVo.getData();

		// The loop index becomes the slice id. Each Y value is reduced with intValue before being
		// stored as a float, and a null Y becomes 0.
		for(int i = 0; i < pieData.size(); i++) {
			// 逐个解析
			MPieVo pieVo = pieData.get(i);
			
			// 数据
			float data = pieVo.getY() == null ? 0 : pieVo.getY().intValue();
				
			// 颜色
			int color;
			// The raw colour text is passed to PieEntry alongside the parsed int, so a slice keeps
			// the original text even when the fallback colour is used.
			String colorValue = pieVo.getColor();
			try {
				// Null or malformed colour text throws here, and the catch substitutes the colour
				// from CommonUtils.
				color = Color.parseColor(colorValue);
			} catch(Exception e) {
				// 解析失败时使用图表项颜色
				color = CommonUtils.getChartItemColor();
			}
			
			// 标签（名称）
			String name = pieVo.getName();
			
			// 建立切片
			PieEntry slice = new PieEntry(i, data, color, colorValue ,name);
			slices.add(slice);
			
		}
		
		// 建立切片数据
		PieChartData chartData = new PieChartData(slices);
		// The legend is reset before the new data is set, and then fully reconfigured below on
		// every call.
		chart.resetLegend();
		chart.setData(chartData);
		
		// 图例相关
		LegendConfig legend = chart.getLegend();
		// All legend settings are applied after setData, so they are set again for each data load.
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
		
		// 重新加载图形
		chart.invalidate();
	}

	

	/**
	 * 返回视图
	 * 
	 * @return 视图
	 */
	public View getRootView() {
		return rootView;
	}

}
