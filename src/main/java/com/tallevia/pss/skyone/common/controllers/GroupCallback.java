package com.tallevia.pss.skyone.common.controllers;

/**
 * 分组事件回调
 * 
 * @param <T>
 *            项对象
 */
public interface GroupCallback<T> {

    /**
     * 获取项标题
     * 
     * @param item
     *            项对象
     * @return 项标题
     */
    CharSequence getTitle(T item);

    /**
     * 项选择回调
     * 
     * @param item
     *            项对象
     * @param shouldExpand
     *            是否处于选择模式
     */
    void onItemSelected(T item, boolean shouldExpand);

    /**
     * 选择项修改回调
     */
    void onSelectionChanged();

}
