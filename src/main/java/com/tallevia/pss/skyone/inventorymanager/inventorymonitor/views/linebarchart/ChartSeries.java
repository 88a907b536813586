package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import java.util.Map;

/**
 * 图表系列
 */
public final class ChartSeries {

	public ChartSeries(int index, Map<String, Float> values, String label) {
		this.index = index;
		// The map is kept by reference, so later changes to it show up in getValue and hasValue.
		this.values = values;
		// Every new series starts visible.
		this.visible = true;
		this.label = label;
	}
	
	/**
	 * Gets the data.
	 * 
	 * @param category
	 *            the category
	 * @return the data
	 */
	public final float getValue(String category) {
		// -1 means no value, both for a null map and for a missing category. A stored -1 looks the
		// same, so use hasValue to tell them apart.
		if (values == null) {
			return -1;
		}
		final Float value = values.get(category);
		return value == null ? -1 : value.floatValue();
	}

	/**
	 * Gets the index.
	 * 
	 * @return the index
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * Checks if is visible.
	 * 
	 * @return true, if is visible
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the visible.
	 * 
	 * @param visible
	 *            the new visible
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public final String getLabel() {
		return label;
	}
	
	/**
	 * Checks for value.
	 * 
	 * @param label
	 *            the label
	 * @return true, if successful
	 */
	public final boolean hasValue(String label) {
		return values != null && values.containsKey(label);
	}
	
	/** The index. */
	private int index;

	/** The values. */
	private Map<String, Float> values;

	/** The visible. */
	private boolean visible;
	
	private String label;
}
