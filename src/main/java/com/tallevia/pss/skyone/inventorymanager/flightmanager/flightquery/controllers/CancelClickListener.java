/*
 * Dismisses the owning fragment's delete dialog, allowing state loss, without deleting any history
 * entries.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;

/** 取消航线删除 */
final class CancelClickListener implements View.OnClickListener {
	/** 引用外部类 */
	final FlightQueryHomeFragment owner;

	/**
	 * 
	 * 初始化: 取消删除按钮对象
	 * 
	 * @param owner
	 */
	CancelClickListener(final FlightQueryHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.deleteDialog.dismissAllowingStateLoss();
	}
}
