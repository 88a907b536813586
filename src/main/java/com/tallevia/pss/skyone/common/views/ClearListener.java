package com.tallevia.pss.skyone.common.views;

/**
 * 清空按钮监听
 *
 */
public interface ClearListener {
    /**
     * 点击清空按钮后
     */
    void onClear();
}
