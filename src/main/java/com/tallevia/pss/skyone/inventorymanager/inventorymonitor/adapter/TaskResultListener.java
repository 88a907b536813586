package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * 仓位操作异步任务执行结果监听器
 * <p>
 * 异步任务返回结果回调
 * </p>
 */
public interface TaskResultListener {

    /**
     * 进度条显示
     * RouteHomeFragment shows its loading dialog here.
     */
    void showProgress();

    /**
     * 异步任务执行返回结果处理
     * RouteHomeFragment acts on codes 0, 1, 3 and 10001 and ignores any other code.
     *
     * @param aRetCode
     *            返回码
     * @param aResultMsg
     *            提示信息
     */
    void onResult(Integer aRetCode, String aResultMsg);
}
