/*
 * Handles a tap on a quota item: it flips that item's checked state, copies all states into
 * flightChecked and saves the names of the checked items to preferences. It then refreshes the
 * section visibility and both adapters. When nothing is left checked, every section is shown while
 * the saved names stay empty.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.common.util.AppPreferences;

/**
 * 标签点击监听器
 */
final class GroupItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 引用队列分析界面对象
	 */
	final DailyFlightContrastFragment fragment;

	/**
	 * 构造函数
	 *
	 * @param dailyFlightContrastFragment 队列分析Fragment
	 */
	GroupItemClickListener(
			final DailyFlightContrastFragment dailyFlightContrastFragment) {
		this.fragment = dailyFlightContrastFragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// 分段显示的条目是否点击
		this.fragment.quotaChecked.put(position,
				!this.fragment.quotaChecked.get(position));
		// With targets A, B, C and items 0 and 2 checked, the saved string becomes "A/C/", keeping
		// a trailing slash.
		String authQuotaItems = "";
		int size = this.fragment.quotaChecked.size();
		for (int j = 0; j < size; j++) {
			// 获取分段显示的条目是否显示
			this.fragment.flightChecked.put(j,
					this.fragment.quotaChecked.get(j));
			if (this.fragment.quotaChecked.get(j)) {
				// 获取被选中的选项名称列表用"/"分割
				authQuotaItems += (this.fragment.targetArrays.get(j) + "/");
			}
		}
		// 判定是否全部被取消选择
		boolean allNotChecked = false;
		// Despite its name, this flag becomes true as soon as any entry is checked and stays true,
		// so it ends false only when none is checked.
		for (int j = 0; j < size; j++) {
			if (allNotChecked || this.fragment.flightChecked.get(j)) {
				allNotChecked = true;
			} else {
				allNotChecked = false;
			}
		}
		// With nothing checked, only flightChecked is set to all true, so every section shows;
		// quotaChecked and the saved string still record no selection.
		if (!allNotChecked) {
			// 全部显示
			for (int j = 0; j < size; j++) {
				this.fragment.flightChecked.put(j, true);
			}
		}
		// 保存到Preferences中
		AppPreferences.getInstance()
				.setFlightMonitoringFlightQuota(authQuotaItems);
		// 更新分段显示
		this.fragment
				.updateSectionVisibility(this.fragment.flightChecked);
		// Both lists are redrawn: the quota list for its check marks and the flight list for the
		// changed sections.
		this.fragment.quotaAdapter.notifyDataSetChanged();
		this.fragment.flightAdapter.notifyDataSetChanged();
	}

}
