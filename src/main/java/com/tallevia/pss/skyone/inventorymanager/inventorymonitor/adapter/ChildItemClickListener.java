/*
 * Opens the flight detail screen for a tapped child row of the expandable list. It looks up that
 * row's map in the fragment's childMaps by group and child index. Its "CONTENT" value, the group
 * index, the fragment's concerned-flight data and its base date go to a new FlightHomeFragment,
 * which replaces the current screen.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.tallevia.pss.skyone.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * 日航线航班对比Fragment-明细列表项点击事件
 * 
 * 
 */
final class ChildItemClickListener implements ExpandableListView.OnChildClickListener {
	/** 当前Fragment */
	final DailyRouteContrastFragment fragment;

	/**
	 * 构造函数
	 * 
	 * @param dailyRouteContrastFragment
	 *            当前Fragment
	 */
	ChildItemClickListener(final DailyRouteContrastFragment dailyRouteContrastFragment) {
		this.fragment = dailyRouteContrastFragment;
	}

	@Override
	public final boolean onChildClick(final ExpandableListView parent,
			final View view, final int groupIndex, final int childIndex,
			final long id) {
		// childMaps must hold, per group, a list of string maps; any other shape fails here with a
		// ClassCastException.
		final Map<String, String> map = (Map<String, String>) ((List<?>) fragment.childMaps
				.get(groupIndex)).get(childIndex);
		final String childStr = map.get("CONTENT");

		// 转入下一画面
		final FlightHomeFragment nextFragment = new FlightHomeFragment();
		nextFragment.setConcernedData(fragment.concernedFlights, fragment.compareAirlines);
		nextFragment.setAirlineCode(childStr);
		// The group's position itself is passed as the seat class.
		nextFragment.setSeatClass(groupIndex);

		// 设置日期参数
		final String baseDateStr = fragment.getBaseDate();

		nextFragment.setFlightDate(baseDateStr);
		// commitAllowingStateLoss lets the replace run even after state was saved, at the cost of
		// the change being lost on restore; no back stack entry is added.
		fragment.getFragmentManager().beginTransaction()
				.replace(R.id.main_content_framelayout, nextFragment, DailyRouteContrastFragment.TAG)
				.commitAllowingStateLoss();
		// Returning false reports the click as not consumed.
		return false;
	}
}
