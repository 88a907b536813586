/*
 * Applies the city-pair popup's select-all checkbox to every city-pair row. It writes the box's
 * new checked state into each entry of the city-pair adapter's pending check states, then redraws
 * the list.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

final class CityPairAllCheckClickListener implements View.OnClickListener {
    final FlightNumberInquiryFragment fragment;
    private final CheckBox checkBox;

    CityPairAllCheckClickListener(final FlightNumberInquiryFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        boolean checkAll = checkBox.isChecked();
        SparseBooleanArray tmpAirlineCheck = this.fragment.cityPairAdapter.getCheckedStates();
        // Keys are taken as 0..size-1, which is how onResult and the opening of the city-pair
        // popup fill this array. An empty array leaves nothing to change.
        for (int i = 0, len = tmpAirlineCheck.size(); i < len; i++) {
            if (checkAll) {
                tmpAirlineCheck.put(i, true);
            } else {
                tmpAirlineCheck.put(i, false);
            }
        }
        this.fragment.cityPairAdapter.notifyDataSetChanged();
    }
}
