/*
 * Forwards a tap on a flight row to the adapter's cabinListener with that row's position. Nothing
 * is sent when SoftInputUtils.isRepeatedClick() returns true or when no listener is set.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

import com.tallevia.mr.util.SoftInputUtils;

/**
 * 
 * 平开舱位控制查询界面舱位点击事件
 */
final class CabinClickListener implements View.OnClickListener {
    
    final CabinFlightAdapter adapter;
    private final int position;
    
    CabinClickListener(CabinFlightAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v) {
        if (!SoftInputUtils.isRepeatedClick()) {
            if (adapter.cabinListener != null) {
                adapter.cabinListener.onCabinSelected(position);
            }
        }
        
    }
}
