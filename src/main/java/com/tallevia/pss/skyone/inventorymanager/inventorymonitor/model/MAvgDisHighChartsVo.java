package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model;

import java.util.List;

/**
 *平均折扣详情的HighCharts配置数据类
 *
 */
public class MAvgDisHighChartsVo {

	// X轴坐标
	private List<String> categoriesX;
	// X轴坐标的class值(显示方式等)
	private String categoriesXClsName;

	// Y轴坐标
	private List<MDoubleChartVo> seriesY;
	// y轴值的样式
	private String seriesYClsName;
}
