/*
 * Callback with one method that receives a boolean start flag when loading changes.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

/**
 * 加载状态回调
 */
public interface LoadingStateListener {
    public void onLoadingChanged(boolean start);
}
