/*
 * Loads browse history for the key passed to execute on a worker thread and groups it by date into
 * the fragment's rightGroups. It then re-applies the fragment's current tab on the UI thread.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;

final class QueryHistoryTask extends AsyncTask<String, Object, List<GroupItem<String>>> {

    final ModifyHomeFragment fragment;

    QueryHistoryTask(ModifyHomeFragment frgm) {
        fragment = frgm;
    }

    @Override
    protected List<GroupItem<String>> doInBackground(String... params) {
        if (params != null && params.length > 0) {
            List<ContentValues> histories = BrowseHistoryStore.queryBrowseHistory(params[0]);
            fragment.rightGroups = BrowseHistoryStore.groupByDate(histories);
            return fragment.rightGroups;
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<GroupItem<String>> list) {
        // Shows again the loader/empty layout that startQueryTask hid before loading.
        fragment.loaderLayout.setVisibility(View.VISIBLE);

        fragment.applyCheckedOption(fragment.checkedId);
    }

}
