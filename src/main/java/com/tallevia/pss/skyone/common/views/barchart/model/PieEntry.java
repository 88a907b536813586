package com.tallevia.pss.skyone.common.views.barchart.model;

public final class PieEntry {
	private int index; // index of entry
	private String key;

	private float value;
	private String label; // label description
	private int color;
	
	private boolean shown = true;

	/**
	 * constructor：entry item
	 * @param entryIndex 下標
	 * @param dataValue 值
	 * @param dataColor 顏色
	 * @param dataKey 鍵值
	 * @param dataLabel 標簽
	 */
	public PieEntry(int entryIndex, float dataValue, int dataColor,
			String dataKey, String dataLabel) {
		index = entryIndex;
		value = dataValue;
		color = dataColor;
		key = dataKey;
		label = dataLabel;

		shown = true;
	}

	/**
	 * 獲取值
	 * @return value 值
	 */
	public final float getValue() {
		return value;
	}

	/**
	 * 獲取顏色
	 * @return color 顏色
	 */
	public final int getColor() {
		return color;
	}
	
	/**
	 * 獲取label
	 * @return label 標簽
	 */
	public final String getLabel() {
		return label;
	}
	
	/**
	 * 獲取數據信息
	 * @return 數據信息
	 */
	public final String toString() {
		return 	"Entry{" +
				"index:" + index +
				", value:" + value +
				", color:" + color + "|" +
				key +
				", label:" + label +
				", isShown:" + shown +
				"}";
	}

	/**
	 * Hidden entries stay in the list and keep their slot in the slice arrays, but take no angle
	 * and are left out of getTotal.
	 */
	public final boolean isShown() {
		return shown;
	}

	public final void setShown(boolean isShown) {
		shown = isShown;
	}
}
