package com.tallevia.pss.skyone.eterm.views;

/**
 * @ClassName: OnTabSelectedListener
 * @Description: 选择Tab的事件
 */
public interface OnTabSelectedListener {
    /**
     * 
     * @Description: 标签选择Tab回调
     * @param index
     * @return void
     */
    void onTabSelected(int index);
}
