/*
 * Commits the week popup. It copies each pending adapter state into the fragment's weekChecked and
 * rebuilds selectedWeekDays from the names at the checked indices. It then reapplies the segment
 * filter and closes the popup.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.util.SparseBooleanArray;
import android.view.View;

final class ConfirmWeekFilterClickListener implements View.OnClickListener {
    final FlightNumberInquiryFragment fragment;

    ConfirmWeekFilterClickListener(FlightNumberInquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Because the list is cleared first, checking no day leaves it empty, and
        // refreshSegmentList then treats that as every weekday selected.
        this.fragment.selectedWeekDays.clear();
        SparseBooleanArray tmpweekCheck = this.fragment.weekAdapter
                .getCheckedStates();
        for (int i = 0, len = tmpweekCheck.size(); i < len; i++) {
            this.fragment.weekChecked.put(i,tmpweekCheck.get(i));
            if (tmpweekCheck.get(i)) {
                this.fragment.selectedWeekDays.add(this.fragment.weekDayList.get(i));
            }
        }
        this.fragment.refreshSegmentList();
        this.fragment.weekPopWin.dismiss();
    }
}
