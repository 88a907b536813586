/*
 * Records one pie slice: its item position, its sweep angle, its cumulative end angle counted from
 * 0 and the entry it stands for, as built by JPieChart.updateChart.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;

/**
 * 饼图的扇形区域
 */
public final class PieSlice {

	final JPieChart chart;
	
	public int index;
	public float sweepAngle;
	public float endAngle;
	public PieEntry entry;

	public PieSlice(JPieChart aChart,
					int aIndex,
					float angle,
					float endAngle,
					PieEntry aEntry) {
		super();
		chart = aChart;
		index = aIndex;
		sweepAngle = angle;
		this.endAngle = endAngle;
		entry = aEntry;
	}

}
