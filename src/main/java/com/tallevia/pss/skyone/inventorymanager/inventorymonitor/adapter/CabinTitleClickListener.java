/*
 * Passes a click on a cabin title inside one row to the owning CabinSeatAdapter's listener. It
 * adds the row index and whether that cabin's availability passes InputTipHelper.isValidCabinCode.
 * The listener is looked up when the click happens, so with none set the click does nothing.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

import com.tallevia.pss.skyone.common.views.OnTitleItemClickListener;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;

final class CabinTitleClickListener implements OnTitleItemClickListener {

    final CabinSeatAdapter owner;

    private final int row;

    CabinTitleClickListener(CabinSeatAdapter owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void onItemSelected(View itemView, int position) {
        if (null != owner.listener) {
            boolean isModify = InputTipHelper
                    .isValidCabinCode(owner.getCabins(row).get(position)
                            .getAvailableNum());
            owner.listener.onCabinClick(itemView, row, position, isModify);
        }
    }
}
