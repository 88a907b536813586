/*
 * Records a CheckBox's new state in AirlineCheckAdapter.checkedStates under a fixed row position,
 * redraws that adapter's list, then calls the adapter's SelectionCallback if one is set.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AirlineCheckAdapter adapter;

    /**
     * 位置标记
     */
    private final int position;

    /**
     * 构造方法
     */
	CheckedChangeListener(AirlineCheckAdapter airlineCheckAdapter, int position) {
        this.adapter = airlineCheckAdapter;
        this.position = position;
    }

    /**
     * CheckBox选择状态改变事件，保存选择状态并通知回调
     *
     * @param buttonView CheckBox按钮
     * @param isChecked  是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is fixed when the listener is built, so each row needs a listener made with
        // its own position, and a reused listener keeps writing to the old key.
        adapter.checkedStates.put(position, isChecked);
        adapter.notifyDataSetChanged();

        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged();
        }
    }
}
