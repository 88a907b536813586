/*
 * Single no-argument callback, onRefresh, for announcing a content refresh.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * <p>
 * 内容视图刷新监听
 * </p>
 */
public interface DataRefreshListener {
    void onRefresh();
}
