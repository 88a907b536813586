package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

/**
 * Indicates the value and label for a tick mark printed on the Y axis
 * 
 */
public final class AxisTick {
	/**
	 * 
	 * Creates an axis tick definition
	 * 
	 * @param value
	 *            The value of this tick.
	 * @param label
	 *            The label to print on this tick.
	 */
	public AxisTick(float value, String label) {
		// The value places the tick on the Y axis and sets the range; the label is the text drawn
		// beside it.
		this.value = value;
		this.label = label;
	}
	

	/**
	 * Gets the value of this tick
	 * 
	 * @return Floating point value of this tick mark
	 */
	public final float getValue() {
		return value;
	}
	
	/**
	 * Gets the label to print on this tick mark
	 * 
	 * @return Tick label
	 */
	public final String getLabel() {
		return label;
	}
	

	/**
	 * Unlike the label, the value is package-visible.
	 */
	float value;

	private String label;

}
