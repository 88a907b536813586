package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * 仓位操作异步任务执行结果监听器
 */
public interface TaskResultListener {

    /**
     * 进度条显示
     */
    void showProgress();

    /**
     * 异步任务执行返回结果处理
     *
     * @param aRetCode
     *            返回码
     * @param aResultMsg
     *            提示信息
     */
    void onResult(Integer aRetCode, String aResultMsg);
}
