/*
 * Keeps the city-pair popup's select-all checkbox in step with the rows. After any selection
 * change the box is checked only when the adapter's checked count equals the number of distinct
 * city pairs; otherwise it is cleared.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.CheckBox;

final class CityPairSelectionListener implements SelectionCallback {
    final FlightNumberInquiryFragment fragment;
    private final CheckBox checkBox;

    CityPairSelectionListener(FlightNumberInquiryFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onSelectionChanged() {
        if (this.fragment.cityPairAdapter.getCheckedCount() == this.fragment.cityPairList.size()) {
            this.checkBox.setChecked(true);
        } else {
            this.checkBox.setChecked(false);
        }
    }
}
