/*
 * Orders AVSegmentVo rows by their usepercent text parsed as a whole number. The direction is read
 * from FlightSegmentAdapter.descending on every call, so that flag must be set before sorting.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.text.TextUtils;

import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;

import java.util.Comparator;

final class UsePercentComparator implements Comparator {
    final FlightSegmentAdapter adapter;

    UsePercentComparator(FlightSegmentAdapter flightsegmentadapter) {
        adapter = flightsegmentadapter;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareUsePercent((AVSegmentVo) first, (AVSegmentVo) second);
    }

    private int compareUsePercent(AVSegmentVo firstSegment, AVSegmentVo secondSegment) {
        String firstPercent = firstSegment.getUsepercent();
        // Only the exact text " %" is removed, so "85 %" becomes "85", while "85%" keeps its sign
        // and then fails to parse.
        if (!TextUtils.isEmpty(firstPercent))
            firstPercent = firstPercent.replace(" %", "");
        String secondPercent = secondSegment.getUsepercent();
        if (!TextUtils.isEmpty(secondPercent))
            secondPercent = secondPercent.replace(" %", "");
        int firstValue = 0;
        int secondValue = 0;
        try {
            // A null, empty or non-numeric value makes parseInt throw, which leaves the value at
            // 0, so such rows sort as 0.
            firstValue = Integer.parseInt(firstPercent);
        } catch (Exception e1) {
        }

        try {
            secondValue = Integer.parseInt(secondPercent);
        } catch (Exception e2) {
        }

        // When descending, a smaller first value returns 1, so higher rates come first; for
        // example, 30 against 80 returns 1 and places 80 before 30.
        if (adapter.descending) {
            if (firstValue == secondValue)
                return 0;
            else
                return firstValue < secondValue ? 1 : -1;
        } else if (firstValue == secondValue)
            return 0;
        else
            return firstValue < secondValue ? -1 : 1;
    }
}
