/*
 * Switches the fragment between its quota layout and its concerned-flight layout when tab1 or tab2
 * is tapped. It also tells the fragment's sliding drawer whether the tapped tab is the one tapped
 * last. The last tapped id is kept in the fragment's initialGroup, where -1 means no tap yet.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnViewTapListener;

/**
 * 日航线航班对比-头部Tab切换事件
 * 
 * 
 */
final class TabSwitchListener2 implements OnViewTapListener {
	final DailyRouteContrastFragment fragment;

	/**
	 * 构造函数
	 * 
	 * @param dailyRouteContrastFragment
	 *            当前Fragment
	 */
	TabSwitchListener2(final DailyRouteContrastFragment dailyRouteContrastFragment) {
		this.fragment = dailyRouteContrastFragment;
	}

	@Override
	public final void onViewTap(final View view) {
		if (null == view) {
			return;
		}

		final int id = view.getId();

		// Recording the first tap here makes the check below pass true.
		if ( fragment.initialGroup == -1) {
			// 首次点击时记录当前Tab
			fragment.initialGroup = id;
		}

		// Passes true when the same tab is tapped twice in a row and false on a switch, e.g. tab1
		// then tab2 gives false.
		fragment.slidingDrawer.onStateChanged(fragment.initialGroup == id);
		fragment.initialGroup = id;

		switch (id) {
		case R.id.tab1:
			fragment.quotaLayout.setVisibility(View.VISIBLE);
			fragment.concernedFltLayout.setVisibility(View.GONE);
			break;
		case R.id.tab2:
			fragment.quotaLayout.setVisibility(View.GONE);
			fragment.concernedFltLayout.setVisibility(View.VISIBLE);
			break;
		// Any other id only updates the drawer state and initialGroup.
		default:
			break;
		}
	}
}
