/*
 * Applies a chosen passenger count map to OrderInquiryListFragment with the same steps
 * CabinResultHandler uses for cabins. It sets the serial number header, underlined when
 * showOriginalOrder is set, and hides search. It then replaces passengerTypeCounts and re-filters
 * and re-sorts the order list.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.text.Html;

import com.tallevia.pss.skyone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the counts chosen for the serial number column
 */
final class SerialNumberResultHandler implements CountsListener {
    final OrderInquiryListFragment fragment;
    SerialNumberResultHandler(OrderInquiryListFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void applyCounts(final Map<String, Integer> unifiedCountMap, boolean showOriginalOrder) {
        CharSequence text =
                fragment.getString(R.string.order_inquiry_order_list_title_serial_number_label);
        if (showOriginalOrder) {
            text = Html.fromHtml("<u>" + text + "</u>");
        }
        fragment.serialNumberTextView.setText(text);
        fragment.setSearchVisible(false);
        // 记录每项对应的乘客人数
        if (fragment.passengerTypeCounts == null) {
            fragment.passengerTypeCounts = new HashMap<String, Integer>();
        } else {
            fragment.passengerTypeCounts.clear();
        }
        // Clearing and refilling the existing map drops keys absent from unifiedCountMap but keeps
        // the same map object that applyFilterAndSort receives.
        fragment.passengerTypeCounts.putAll(unifiedCountMap);
        // For a sort type other than NAME the order number flag is used, and a false flag there
        // sends true.
        boolean newAsc = fragment.sortType == SortType.NAME ? fragment.nameSortAscending : fragment.orderNumberSortAscending;
        fragment.orderListAdapter.applyFilterAndSort(fragment.sortType, !newAsc, fragment.passengerTypeCounts, fragment.seatTypeCounts,
                fragment.searchText);
    }
}
