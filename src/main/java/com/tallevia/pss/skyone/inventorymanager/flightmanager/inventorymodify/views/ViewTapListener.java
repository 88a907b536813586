package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.view.View;

/**
 * view 点击监听器
 */
public interface ViewTapListener {

	/**
	 * 点击事件回调
	 * @param view 被点击的view
	 */
	void onViewTapped(View view);
}
