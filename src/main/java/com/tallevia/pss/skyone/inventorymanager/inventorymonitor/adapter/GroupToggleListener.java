package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

/**
 * <p>
 * 组切换事件通知
 * </p>
 */
public interface GroupToggleListener {

    /**
     * group状态切换
     * 
     * @param groupPosition position
     * @param isExpanded 是否展开
     */
    void onGroupToggled(final int groupPosition, final boolean isExpanded);

}
