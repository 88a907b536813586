/*
 * Sorts the current route's history on a background thread and shows it again. The first run sorts
 * the failure and success lists in their natural order and marks the route ascending; each later
 * run reverses them and flips between ascending and descending. Because it reorders the lists
 * stored in recordsByRoute and saves sortType there, selectRoute later shows the same order.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.react.bgsp.model.ExecuteRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史执行BGSP改签历史记录排序任务.
 */
final class BgspSortTask extends AsyncTask<Object, Void, Object> {
    final BgspHistoryFragment fragment;

    BgspSortTask(BgspHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        // Shows the loading layout with the sorting text; onPostExecute hides it again.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingTextView
                .setText(R.string.common_label_loading_sort);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Builds the new list from the selected route's entry; onPostExecute refills the shared
        // list with it. A route absent from the map leaves it empty.
        List sorted = new ArrayList();
        String key = fragment.getRouteName(fragment.activity
                .getCurrentSegment());
        AppLogger.debug(BgspHistoryFragment.TAG, "key == " + key);
        if (fragment.recordsByRoute.containsKey(key)) {
            ExecuteRecords e2 = fragment.recordsByRoute.get(key);
            // 0 means never sorted, so Collections.sort uses ExecuteRecord's compareTo; once a
            // route is sorted, reversing its lists is enough to switch direction.
            if (fragment.sortType == 0) {
                Collections.sort(e2.getFailureRecordList());
                Collections.sort(e2.getSuccessRecordList());
                fragment.sortType = 1;
            }
            // 已排序时倒转顺序，并在升序与降序之间切换
            else {
                Collections.reverse(e2.getFailureRecordList());
                Collections.reverse(e2.getSuccessRecordList());
                fragment.sortType = fragment.sortType == 1 ? -1
                        : 1;
            }
            // Saved on the route's holder so that selectRoute can restore the icon when the user
            // returns to this route.
            e2.setSortType(fragment.sortType);
            sorted.addAll(e2.getFailureRecordList());
            sorted.addAll(e2.getSuccessRecordList());
        }
        return sorted;
    }

    @Override
    protected final void onPostExecute(Object result) {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.records.clear();
        fragment.records.addAll((List) result);
        // 加载数据集到adapter，并退出progressBar
        if (fragment.records.size() > 0) {
            fragment.titleNameView.setEnabled(true);
            fragment.updateSortIcon(fragment.sortType);
            fragment.sortImageView.setEnabled(true);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // An empty result hands off to selectRoute, which shows the no-data message or
            // rebuilds the list from the map.
            fragment.selectRoute(fragment.activity
                    .getCurrentSegment());
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        AppLogger.info(BgspHistoryFragment.TAG, "onCancelled");
    }
}
