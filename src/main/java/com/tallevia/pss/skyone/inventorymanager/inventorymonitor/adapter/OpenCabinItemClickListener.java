/*
 * Handles a tap on a row in the drawer's quota list. It toggles that quota, copies quotaChecked
 * into flightChecked, saves the ticked targets as a slash-joined preference, and refreshes section
 * visibility and both adapters.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.common.util.AppPreferences;

final class OpenCabinItemClickListener implements AdapterView.OnItemClickListener {
	final OpenCabinFragment fragment;

	OpenCabinItemClickListener(OpenCabinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int size;
		boolean flag;

		fragment.quotaChecked.put(position,
				!fragment.quotaChecked.get(position));
		String quotaCodes = "";
		size = fragment.quotaChecked.size();
		
		for (int i = 0; i < size; i++) {
			fragment.flightChecked.put(i, fragment.quotaChecked.get(i));

			if (fragment.quotaChecked.get(i)) {
				// Each ticked target is followed by "/", matching the split in initSections.
				quotaCodes += fragment.quotaTargets.get(i) + "/";
			}
		}

		flag = false;

		for (int i = 0; i < size; i++) {
			if (flag || fragment.flightChecked.get(i)) {
				flag = true;
			}
		}

		// 全部未选中时显示所有项
		if (!flag) {
			for (int i = 0; i < size; i++) {
				fragment.flightChecked.put(i, true);
			}
		}

		AppPreferences.getInstance().setFlightMonitoringFlightQuota(quotaCodes);
		fragment.applySectionVisibility(fragment.flightChecked);
		fragment.quotaAdapter.notifyDataSetChanged();
		fragment.flightAdapter.notifyDataSetChanged();
	}
}
