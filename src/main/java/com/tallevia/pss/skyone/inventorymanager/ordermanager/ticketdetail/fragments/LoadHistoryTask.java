/*
 * Loads the saved history for the key passed as the first parameter on a background thread,
 * grouped by date. It then refreshes the controller's list, delete bar and empty layout on the
 * main thread.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;

/**
 * 加载搜索历史数据
 */
final class LoadHistoryTask extends AsyncTask<String, Void, List> {

  private final TicketDetailController controller;

  public LoadHistoryTask(TicketDetailController controller) {
    this.controller = controller;
  }

  @Override
  protected final List doInBackground(String... params) {
    // Stays null when no key is given. onPostExecute treats that as no data and hides the data
    // text view.
    List itemGroups = null;
    if (params != null && params.length > 0) {
      itemGroups = BrowseHistoryStore.groupByDate(BrowseHistoryStore.queryBrowseHistory(params[0]));
    }
    return itemGroups;
  }

  @Override
  protected final void onPostExecute(List groups) {
    controller.dataTextView.setVisibility(groups == null ? View.GONE : View.VISIBLE);
    controller.adapter.setGroups((List) null);
    // The delete bar is hidden on every reload, whatever the selection was before.
    controller.deleteTitleLayout.setVisibility(View.INVISIBLE);
    controller.adapter.setGroups(groups);
    controller.adapter.notifyDataSetChanged();
    // The empty layout, which loadHistory hid when the reload started, is made visible again.
    controller.emptyLayout.setVisibility(View.VISIBLE);
  }
}
