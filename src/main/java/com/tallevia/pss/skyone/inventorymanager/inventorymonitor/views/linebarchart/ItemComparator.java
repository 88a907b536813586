/*
 * Orders AxisTick objects by ascending value, and equal values compare as 0; any other element
 * type throws ClassCastException.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import java.util.Comparator;

/**
 * 比较器
 */
public final class ItemComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		final AxisTick a1 = (AxisTick) o1;
		final AxisTick a2 = (AxisTick) o2;
        return a1.value > a2.value ? 1 : a1.value < a2.value ? -1 : 0;
	}

}
