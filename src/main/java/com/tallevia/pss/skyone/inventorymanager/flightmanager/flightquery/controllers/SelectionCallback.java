package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

/**
 * 选择状态改变时回调的接口
 */
public interface SelectionCallback {

    // 选择状态改变方法
    void onSelectionChanged();
}
