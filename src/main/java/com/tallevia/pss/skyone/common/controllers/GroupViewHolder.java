/*
 * Caches the views of one group row together with the GroupedGridAdapter built for its inner grid,
 * so GroupedListAdapter can reuse a recycled row by rebinding data instead of inflating and wiring
 * a new adapter.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.common.views.MessureHeightGridView;

/**
 * 项视图持有者
 *
 * @param <T>
 *            项类型
 */
final class GroupViewHolder<T> {

    /**
     * 标题视图
     */
    TextView titleView;

    /**
     * 网格视图
     */
    MessureHeightGridView gridView;

    /**
     * 表格适配器
     */
    GroupedGridAdapter<T> adapter;

    /**
     * 选择框
     */
    CheckBox checkBox;

    /**
     * 分割线
     */
    ImageView imageView;

    /***
     * Constructor
     */
    GroupViewHolder() {
        super();
    }

}
