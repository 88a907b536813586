/*
 * Opens a FlightHomeFragment for a tapped child in the expandable list. The child's "CONTENT"
 * value becomes the airline code and the group position the seat class. The concerned flights,
 * airline options and query date come from the owning DailyFlightContrastFragment, and the new
 * fragment replaces the main content.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.ExpandableListView;

import com.tallevia.pss.skyone.R;

import java.util.List;
import java.util.Map;

/**
 * 详细点击监听器
 */
final class DetailClickListener implements ExpandableListView.OnChildClickListener {

    /**
     * 引用队列分析界面对象
     */
    final DailyFlightContrastFragment fragment;

    /**
     * 构造函数，创建详细点击监听器
     *
     * @param dailyFlightContrastFragment 队列分析Fragment
     */
    DetailClickListener(
            final DailyFlightContrastFragment dailyFlightContrastFragment) {
        this.fragment = dailyFlightContrastFragment;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView parent,
                                      final View v, final int groupPosition, final int childPosition,
                                      final long id) {
        // childData holds one list per group, each element a map whose "CONTENT" entry is read as
        // the label string.
        String selectedLabel = (String) ((Map<?, ?>) ((List<?>) this.fragment.childData
                .get(groupPosition)).get(childPosition)).get("CONTENT");
        FlightHomeFragment flightHomeFragment = new FlightHomeFragment();
        // 设置当前显示航班
        flightHomeFragment.setConcernedData(this.fragment.concernedFlts,
                this.fragment.airlineOptions);
        // 设置当前航空公司
        flightHomeFragment.setAirlineCode(selectedLabel);
        // 设置舱位
        flightHomeFragment.setSeatClass(groupPosition);
        // 设置日期
        flightHomeFragment.setFlightDate(fragment.getQueryDate());
        // 展现航班库存预览
        this.fragment
                .getFragmentManager()
                .beginTransaction()
                .replace(R.id.main_content_framelayout, flightHomeFragment,
                        DailyFlightContrastFragment.LOG_TAG).commitAllowingStateLoss();
        // Returning false reports the click as not consumed, although the fragment has already
        // been replaced.
        return false;
    }
}
