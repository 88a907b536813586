/*
 * Handles a tap on a child row of the flight list by writing that row's CONTENT value into the
 * owning FlightGeneralFragment's fields. It closes the drawer, stores the group index and flight
 * number, shows the number, marks it as selected in the adapter and then calls loadFlightInfo.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * <p>
 * 点击子项事件
 * </p>
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    /* 持有外部类引用 */
    final FlightGeneralFragment fragment;

    ChildClickListener(final FlightGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView parent,
        final View v, final int groupPosition, final int childPosition,
        final long id) {
        /* 点击后将菜单滑动消失 */
        this.fragment.slidingDrawer.closeImmediately();

        /* 保存group位置 */
        this.fragment.groupIndex = groupPosition;

        final String fltNumber =
            this.fragment.childData.get(groupPosition)
                .get(childPosition).get("CONTENT");

        /* 保存航班号 */
        this.fragment.fltNumber = fltNumber;

        /* 给新的航班号赋值 */
        this.fragment.fltNumberText.setText(this.fragment.fltNumber);

        /* 通知适配器修改子项文字颜色 */
        this.fragment.concernedAdapter.setSelectedContent(fltNumber);
        this.fragment.concernedAdapter.notifyDataSetChanged();

        this.fragment.loadFlightInfo();

        // Returning false leaves the click unconsumed for the list's own handling.
        return false;
    }

}
