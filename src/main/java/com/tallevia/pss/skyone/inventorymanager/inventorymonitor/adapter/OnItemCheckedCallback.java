package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * 列表项选中的监听器
 */
public interface OnItemCheckedCallback {
    
    /**
     * 选中某一项所执行的回调方法
     * @param position 选中位置
     * @param isChecked 是否处于选中状态
     */
    void onItemChecked(int position, boolean isChecked);
}
