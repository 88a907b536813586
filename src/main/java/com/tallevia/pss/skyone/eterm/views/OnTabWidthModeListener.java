package com.tallevia.pss.skyone.eterm.views;

/**
 * @ClassName: OnTabWidthModeListener
 * @Description: 标签宽度模式监听器
 */
public interface OnTabWidthModeListener {

    /**
     * 
     * @Description: 标签宽度发生变化
     * @param isSmall
     *            是否小模式
     * @return void
     */
    void onTabWidthModeChanged(boolean isSmall);
}
