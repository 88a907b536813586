package com.tallevia.pss.skyone.common.controllers;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * 项视图入口
 * 
 */
final class ItemViewHolder {

    /**
     * 标题视图
     */
    TextView titleView;

    /**
     * 项容器
     */
    LinearLayout itemContainer;

}
