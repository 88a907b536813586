package com.tallevia.pss.skyone.common.controllers;

/**
 * 下载监听器
 */
public interface DownloadListener {

    /**
     * 下载成功回调
     */
    void checkPasswordValidation();

    /**
     * 下载文件失败
     */
    void onFailed();

    /**
     * 下载完成广播后查询不到下载记录时回调
     */
    void onDismissed3();

}
