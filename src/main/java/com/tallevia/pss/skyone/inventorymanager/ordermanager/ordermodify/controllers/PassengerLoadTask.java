package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;

/**
 * 查询加载或者刷新任务,需要指定刷新的视图
 */
final class PassengerLoadTask extends AsyncTask<String, Void, List> {
    /**
     * OrderModifyFragment对象
     */
    private final OrderModifyFragment fragment;

    /**
     * 任务构造函数
     *
     * @param argFragment 绑定的Fragment对象
     */
    PassengerLoadTask(OrderModifyFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    protected List doInBackground(String... key) {
        // With no key the task returns null, and onPostExecute still passes that null to setGroups.
        if (key == null || key.length <= 0) {
            return null;
        }
        // Only key[0] is used as the query key; any further keys are ignored.
        return BrowseHistoryStore.groupByDate(BrowseHistoryStore.queryBrowseHistory(key[0]));
    }

    /**
     * Runs on the UI thread, so the fragment's views can be touched here.
     */
    @Override
    protected void onPostExecute(List data) {
        // 重置状态，删除按钮
        fragment.historyAdapter.setGroups(data);
        fragment.deleteTitleLayout.setVisibility(View.INVISIBLE);
        fragment.loaderLayout.setVisibility(View.VISIBLE);
        // The history title is shown only when the adapter has rows after setGroups.
        if (fragment.historyAdapter.getCount() != 0) {
            fragment.historyTextView.setVisibility(View.VISIBLE);
        } else {
            fragment.historyTextView.setVisibility(View.GONE);
        }
    }

}
