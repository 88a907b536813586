package com.tallevia.pss.skyone.common.views;

/**
 * 确定按钮监听
 *
 */
public interface ConfirmListener {
    /**
     * 点击确定按钮后
     */
    void onConfirm();
}
