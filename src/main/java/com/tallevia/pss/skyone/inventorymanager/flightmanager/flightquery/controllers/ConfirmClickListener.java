/*
 * On confirm, rebuilds the fragment's selectedCityPairs from the city pair adapter's check states
 * and copies those states into cityPairChecked. It then refreshes the segment list and closes the
 * city pair popup, so the refresh already sees the new selection.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.util.SparseBooleanArray;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final FlightNumberInquiryFragment owner;

    ConfirmClickListener(FlightNumberInquiryFragment flightnumberinquiryfragment) {
        owner = flightnumberinquiryfragment;
    }

    @Override
    public final void onClick(View view) {
        owner.selectedCityPairs.clear();
        SparseBooleanArray sparsebooleanarray = owner.cityPairAdapter.getCheckedStates();
        int i = sparsebooleanarray.size();
        // Keys 0 through size()-1 are read as positions in cityPairList, and get returns false for
        // any such key that has no mapping.
        for (int j = 0; j < i; j++) {
            owner.cityPairChecked.put(j, sparsebooleanarray.get(j));
            if (sparsebooleanarray.get(j)) {
                owner.selectedCityPairs.add(owner.cityPairList.get(j));
            }
        }

        owner.refreshSegmentList();
        owner.cityPairPopWin.dismiss();
    }
}
