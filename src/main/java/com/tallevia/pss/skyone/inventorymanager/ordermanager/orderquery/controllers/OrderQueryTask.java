/*
 * Background task that reads the query history stored under the key passed as its argument and
 * groups it with BrowseHistoryStore.groupByDate. On completion it refreshes the fragment's current
 * tab.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;

final class OrderQueryTask extends AsyncTask<String, Void, List<GroupItem<String>>> {

	final OrderQueryFragment owner;

	OrderQueryTask(OrderQueryFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final List<GroupItem<String>> doInBackground(String... params) {
	    List<GroupItem<String>> result = null;
	    if (params != null && params.length > 0) {
	        List<ContentValues> contents = BrowseHistoryStore.queryBrowseHistory(params[0]);
	        // The groups go straight into the fragment's rightItems, which applyTab reads when the
	        // history tab is selected.
	        owner.rightItems = BrowseHistoryStore.groupByDate(contents);
	        result = owner.rightItems;
	    }
	    return result;
	}

	@Override
	protected final void onPostExecute(List<GroupItem<String>> result) {
	    // Shows the empty-list hint that loadOrders hid and reapplies the selected tab, so the
	    // history tab picks up the new groups.
	    owner.emptyLoaderView.setVisibility(View.VISIBLE);
	    owner.applyTab(owner.selectedTabId);
	}
}
