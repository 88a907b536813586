package com.tallevia.pss.skyone.common.controllers;

import android.view.View;

/**
 * 项布局器
 * 
 * @param <T>
 *            项对象
 * 
 */
public interface ItemBinder<T> {

    /**
     * 数据绑定处理
     * 
     * @param view
     *            项视图
     * @param model
     *            项对象
     */
    void bindView(View view, T model);

}
