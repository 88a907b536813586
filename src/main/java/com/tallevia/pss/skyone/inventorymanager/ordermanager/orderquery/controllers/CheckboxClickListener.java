/*
 * Handles a tap on a list row by making it the adapter's single checked row. It clears all checked
 * flags, checks this position, redraws the list and stores the row's passenger number in the
 * adapter.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 列表项选择点击监听器;
 *
 */
final class CheckboxClickListener implements OnClickListener {

	/**
	 * 对应的列表适配器;
	 */
	final PnrListAdapter adapter;

	/**
	 * 对应的列表项索引;
	 */
	private final int position;

	/**
	 * @param adapter
	 *            列表适配器;
	 * @param position
	 *            列表项索引;
	 */
	CheckboxClickListener(final PnrListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * @see OnClickListener#onClick(View)
	 */
	@Override
	public final void onClick(final View view) {
		// Acts only when the position is in range and its row is not already checked. Tapping the
		// checked row again therefore leaves the selection unchanged.
		if (position >= 0 && position < adapter.checkedStates.size()
				&& !adapter.checkedStates.get(position)) {
			adapter.listFragment.setSearchVisible(true);
			adapter.resetChecked();
			adapter.checkedStates.set(position, true);
			adapter.notifyDataSetChanged();
			adapter.selectedPassenger = adapter.pnrs.get(position)
					.getPassengerNbr();
		}
	}
}
