package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

/**
 * Define an interface to implement for any one interested in data selection
 * events.
 */
public interface OnSelectListener {

	/**
	 * Select data point.
	 * 
	 * @param seriesIndex
	 *            the series index
	 * @param category
	 *            the category
	 */
	void onSelect(int seriesIndex, String category);
}
