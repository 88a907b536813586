/*
 * Shows a row's full passenger state in the adapter's shared popup, anchored at the tapped view.
 * getView attaches this listener only to rows whose state it shortened.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 
 * 状态点击监听器;
 *
 */
final class StateClickListener implements OnClickListener {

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
	StateClickListener(final PnrListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * @see OnClickListener#onClick(View)
	 */
	@Override
	public final void onClick(final View view) {
		adapter.popupText.setText(adapter.pnrs.get(position)
				.getPassengerState());
		adapter.statePopup.show(view);
	}
}
