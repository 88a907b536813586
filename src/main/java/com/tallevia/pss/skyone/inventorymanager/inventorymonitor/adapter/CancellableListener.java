package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.view.View;

/**
 * 舱位点击事件监听
 *
 */
public interface CancellableListener {

    /**
     * 舱位点击事件处理
     */
    void onCabinClick(View view, int row, int column, boolean isModify);

}
