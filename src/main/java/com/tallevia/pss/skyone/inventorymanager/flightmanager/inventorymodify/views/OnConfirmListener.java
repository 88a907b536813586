package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

/**
 * 选中监听。
 */
public interface OnConfirmListener {

    /**
     * 动作确认。
     */
    void onConfirm();
}
