/*
 * Loads browse history off the UI thread: params[0] is queried for routes and params[1] for
 * flights, each grouped by date and written straight onto the owner's lists. On the UI thread the
 * owner then refreshes the list for its current query type and radio choice and shows the loader
 * layout.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;

import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;

import java.util.List;

/** 加载最近查询的航班航线 */
final class LoadAirportDataTask extends
		AsyncTask<String, Void, List<GroupItem<String>>> {
	/** 引用父类指针变量 */
	final FlightQueryHomeFragment owner;

	/**
	 * 初始化
	 * 
	 * @param owner 父类
	 */
	LoadAirportDataTask(FlightQueryHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	protected final List<GroupItem<String>> doInBackground(String... params) {
		// Callers must pass both keys; the check only guards against an empty array.
		if (params != null && params.length > 0) {
			List<ContentValues> list = BrowseHistoryStore
					.queryBrowseHistory(params[0]);
			owner.routeResultList = BrowseHistoryStore.groupByDate(list);

			list = BrowseHistoryStore.queryBrowseHistory(params[1]);
			owner.flightResultList = BrowseHistoryStore.groupByDate(list);

			return owner.routeResultList;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(List<GroupItem<String>> result) {
		owner.updateResultList(owner.queryType, owner.checkedRadioId);
		owner.loaderLayout.setVisibility(View.VISIBLE);
	}
}
