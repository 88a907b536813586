/*
 * Applies a chosen cabin count map to OrderInquiryListFragment. It resets the cabin column header,
 * underlined when showOriginalOrder is set, and hides search. It then replaces the fragment's
 * seat-type counts and re-runs the list adapter's filter and sort with both count maps and the
 * search text.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.text.Html;

import com.tallevia.pss.skyone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the counts chosen for the cabin column
 */
final class CabinResultHandler implements CountsListener {
    final OrderInquiryListFragment fragment;
    CabinResultHandler(OrderInquiryListFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void applyCounts(final Map<String, Integer> unifiedCountMap, boolean showOriginalOrder) {
        CharSequence text = fragment.getString(R.string.common_flight_cabin_text);
        if (showOriginalOrder) {
            text = Html.fromHtml("<u>" + text + "</u>");
        }
        fragment.seatTypeTextView.setText(text);
        fragment.setSearchVisible(false);
        // 记录每项对应的舱位人数
        if (fragment.seatTypeCounts == null) {
            fragment.seatTypeCounts = new HashMap<String, Integer>();
        } else {
            fragment.seatTypeCounts.clear();
        }
        // The existing map is cleared and refilled, so keys absent from unifiedCountMap are
        // dropped while the map object stays the same one.
        fragment.seatTypeCounts.putAll(unifiedCountMap);
        // Passes the inverse of the current sort type's ascending flag: with NAME sorting and
        // nameSortAscending true, applyFilterAndSort receives false.
        boolean newAsc = fragment.sortType == SortType.NAME ? fragment.nameSortAscending : fragment.orderNumberSortAscending;
        fragment.orderListAdapter.applyFilterAndSort(fragment.sortType, !newAsc, fragment.passengerTypeCounts, fragment.seatTypeCounts,
                fragment.searchText);
    }
}
