package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

/**
 * 清除监听。
 */
public interface OnClearListener {

    /**
     * 清除内容动作。
     */
    void onClear();
}
