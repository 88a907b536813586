package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import java.util.Map;

/**
 * 图表分组
 */
public final class ChartGroup {
	
	/**
	 * Instantiates a new chart group.
	 * 
	 * @param index
	 *            the index
	 * @param values
	 *            the values
	 * @param groupLabel
	 *            the group label
	 */
	public ChartGroup(int index, Map<String, Float> values, String groupLabel) {
		this.index = index;
		// The map is kept by reference, so later changes to it are seen by getValue and hasValue.
		this.values = values;
		// Every new group starts visible.
		this.visible = true;
		this.label = groupLabel;
	}
	
	/**
	 * Gets the data.
	 * 
	 * @param category
	 *            the category
	 * @return the data
	 */
	public final float getValue(String category) {
		// -1 marks a missing value, whether the map is null or lacks the category. A stored -1
		// looks identical, so check hasValue wherever -1 can be real data.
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
	 * @param category
	 *            the category
	 * @return true, if successful
	 */
	public final boolean hasValue(String category) {
		return values != null && values.containsKey(category);
	}
	
	/** The index. */
	private int index;
	/** The values. */
	private Map<String, Float> values;
	/** The visible. */
	private boolean visible;
	private String label;
}
