package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * 查询过程中状态回调
 *
 */
public interface RouteQueryListener {
    /**
     * 进度变化时的回调
     *
     * @param visible
     *          是否显示
     */
    void onLoadingChanged(final boolean visible);

    /**
     * 查询完毕的回调函数
     */
    void hideProgress();
}
