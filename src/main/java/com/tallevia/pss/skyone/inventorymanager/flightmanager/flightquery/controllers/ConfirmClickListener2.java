package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;

/** 按钮：确定删除航线查询 */
final class ConfirmClickListener2 implements View.OnClickListener {
	/** 引用外部类 */
	final FlightQueryHomeFragment owner;

	/**
	 * 
	 * 初始化: 确定删除按钮对象
	 * 
	 * @param owner
	 */
	ConfirmClickListener2(final FlightQueryHomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The selected items are deleted from the store and the lists reloaded. The dialog is
		// closed last.
		owner.deleteSelectedHistory();
		owner.deleteDialog.dismissAllowingStateLoss();
	}
}
