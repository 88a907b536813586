/*
 * Loads the inquiry screen's history list in the background. It reads browse history for the key
 * passed to execute and groups it by date, then on the UI thread installs the groups in the
 * fragment's adapter with a layout sized for the current mode.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;

final class TicketListLoadTask extends AsyncTask<String, Void, List<GroupItem<String>>> {

    final TicketInquiryFragment fragment;

    /**
     * Constructor
     */
    private TicketListLoadTask(TicketInquiryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The extra byte only selects this overload; the call passes straight to the private
     * constructor.
     */
    TicketListLoadTask(TicketInquiryFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final List<GroupItem<String>> doInBackground(String... params) {
    	String queryType;
        // Without a key the task yields null, which hides the data text and leaves the list empty.
        if (params != null && params.length > 0) {
        	queryType = params[0];
        	return BrowseHistoryStore.groupByDate(BrowseHistoryStore.queryBrowseHistory(queryType));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(List<GroupItem<String>> groups) {
        fragment.dataText.setVisibility(groups == null ? View.GONE : View.VISIBLE);
        fragment.adapter.setGroups((List<GroupItem<String>>) null);
        // Code mode uses 5 columns and a limit of 10; name mode uses 9 columns and a limit of 18.
        fragment.adapter.setColumnCount(fragment.codeMode ? 5 : 9);
        fragment.adapter.setLimit(fragment.codeMode ? 10 : 18);
        fragment.adapter.setGroups(groups);
        fragment.adapter.notifyDataSetChanged();
        // Reverses the hiding done at the start of loadTickets.
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
