/*
 * Toggles one row's flag in FlightSegmentAdapter.expanded and redraws the list so getView applies
 * it. A click is ignored when SoftInputUtils.isFastClick(500L) returns true.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.view.View;

import com.tallevia.mr.util.SoftInputUtils;

/**
 * 展开动作监听器
 */
final class ExpandClickListener implements View.OnClickListener {

    final FlightSegmentAdapter adapter;

    /**
     * 位置标记
     */
    private final int position;

    /**
     * 构造方法
     */
    ExpandClickListener(FlightSegmentAdapter flightsegmentadapter, int position) {
        this.adapter = flightsegmentadapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        if(!SoftInputUtils.isFastClick(500L)){
            // A missing entry counts as collapsed, so the first accepted click expands the row and
            // the next one collapses it.
            boolean isExpanded = adapter.expanded.get(position, false);
            adapter.expanded.put(position, !isExpanded);
            adapter.notifyDataSetChanged();
        }
    }
}
