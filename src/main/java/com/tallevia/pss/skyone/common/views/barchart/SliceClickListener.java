/*
 * Callback that receives a clicked slice's entry and the touch coordinates.
 */
package com.tallevia.pss.skyone.common.views.barchart;

import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;

public interface SliceClickListener {
	public void onSliceClick(PieEntry entry, float touchX, float touchY);
}
