/*
 * Holds one labelled, colored series value. order starts at 0, and EntrySeries.addItem sets it to
 * the insertion position that its sorting uses.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

public final class SeriesItem {

	private transient String label;
	private transient int color;
	private transient int order;
	private transient float value;

	public SeriesItem(String label, float value, int color) {
		super();
		this.label = label;
		this.value = value;
		this.color = color;
	}

	public final float getValue() {
		return value;
	}

	public final int getColor() {
		return color;
	}
	
	public final int getOrder() {
		return order;
	}

	public final void setOrder(int indexNum) {
		order = indexNum;
	}
	
}
