/*
 * Applies the week popup's select-all checkbox to every weekday row. On click it copies the box's
 * new checked state into each entry of the week adapter's pending check states, then redraws the
 * list.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

final class AllCheckClickListener implements View.OnClickListener {
    final FlightNumberInquiryFragment fragment;
    private final CheckBox checkBox;

    AllCheckClickListener(final FlightNumberInquiryFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        boolean checkAll = checkBox.isChecked();
        SparseBooleanArray tmpweekCheck = this.fragment.weekAdapter.getCheckedStates();
        // Keys are taken as 0..size-1, which is how onResult and the opening of the week popup
        // fill this array. An empty array leaves nothing to change.
        for (int i = 0, len = tmpweekCheck.size(); i < len; i++) {
            if (checkAll) {
                tmpweekCheck.put(i, true);
            } else {
                tmpweekCheck.put(i, false);
            }
        }
        this.fragment.weekAdapter.notifyDataSetChanged();
    }
}
