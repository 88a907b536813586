/*
 * Switches the owner between route and flight query modes when a type row is tapped: it stores the
 * position as queryType, shows the matching layout and label, reloads the result list, then
 * updates the type adapter, type label and popup.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.R;

/** 侦听航线/航班查询的方式 */
final class TabItemClickListener implements AdapterView.OnItemClickListener {
	/** 引用对象 */
	final FlightQueryHomeFragment owner;

	/**
	 * 
	 * 初始化
	 * 
	 * @param owner
	 */
	TabItemClickListener(final FlightQueryHomeFragment owner) {

		this.owner = owner;

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping the mode already chosen does nothing, not even dismissing the popup.
		if (owner.queryType != position) {
			owner.queryType = position;
			// Positions other than 0 and 1 change no layout but still update queryType and the
			// steps after the switch.
			switch (position) {
			case 0:// 按航线
				owner.routeLayout.setVisibility(View.VISIBLE);
				owner.flightLayout.setVisibility(View.GONE);
				owner.leftRadioButton
						.setText(R.string.flight_inquiry_home_concerned_route_text);
				break;
			case 1:// 按航班
				owner.routeLayout.setVisibility(View.GONE);
				owner.flightLayout.setVisibility(View.VISIBLE);
				owner.leftRadioButton
						.setText(R.string.inventory_monitior_concerned_leg_text);
				break;
			default:
				break;
			}

			owner.updateResultList(owner.queryType, owner.checkedRadioId);

			// 更新选项标记
			owner.typeAdapter.setSelectedPosition(position);
			// 刷新界面
			owner.typeAdapter.notifyDataSetChanged();
			// 更新选项名称
			owner.typeTextView.setText(owner.flightTypes[position]);
			// 关闭弹窗
			owner.typePopWin.dismiss();
		}
	}
}
