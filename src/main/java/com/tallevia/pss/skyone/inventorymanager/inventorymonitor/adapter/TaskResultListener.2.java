package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * <p>
 * 异步任务返回结果回调
 * </p>
 * 
 */
public interface TaskResultListener {

    /**
     * RouteHomeFragment shows its loading dialog here.
     */
    void showProgress();

    /**
     * RouteHomeFragment acts on codes 0, 1, 3 and 10001 and ignores any other code.
     */
    void onResult(Integer resultCode, String message);
}
