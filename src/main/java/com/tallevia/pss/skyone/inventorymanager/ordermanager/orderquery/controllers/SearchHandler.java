/*
 * Applies a name search posted as a message. It hides the search, stores the text upper-cased and
 * re-runs the adapter's filter and sort with the fragment's current settings.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.os.Handler;
import android.os.Message;

import java.util.Locale;

/**
 * 
 * 按姓名搜索;
 *
 */
final class SearchHandler extends Handler {

	/**
	 * 对应的订单列表界面;
	 */
	final OrderInquiryListFragment fragment;

	/**
	 * @param fragment
	 *            订单列表界面;
	 */
	SearchHandler(final OrderInquiryListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * @see android.os.Handler#handleMessage(Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {
		fragment.setSearchVisible(false);
		// Locale.US keeps upper-casing the same in every locale.
		fragment.searchText = msg.obj.toString().toUpperCase(
				Locale.US);
		final boolean reverse;
		if (fragment.sortType == SortType.NAME) {
			reverse = fragment.nameSortAscending;
		} else {
			reverse = fragment.orderNumberSortAscending;
		}
		// The flag is negated because PnrComparator swaps its operands when told ascending.
		fragment.orderListAdapter.applyFilterAndSort(
				fragment.sortType, !reverse,
				fragment.passengerTypeCounts,
				fragment.seatTypeCounts, fragment.searchText);
	}
}
