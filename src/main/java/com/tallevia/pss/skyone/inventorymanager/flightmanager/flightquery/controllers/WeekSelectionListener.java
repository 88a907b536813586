/*
 * Keeps the week popup's select-all checkbox in step with the rows. After a selection change the
 * box is checked only when the week adapter's checked count equals the number of weekday names;
 * otherwise it is cleared.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.CheckBox;

final class WeekSelectionListener implements SelectionCallback {
    final FlightNumberInquiryFragment fragment;
    private final CheckBox checkBox;

    WeekSelectionListener(FlightNumberInquiryFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onSelectionChanged() {
        if (this.fragment.weekAdapter.getCheckedCount() == this.fragment.weekDayList.size()) {
            this.checkBox.setChecked(true);
        } else {
            this.checkBox.setChecked(false);
        }
    }
}
