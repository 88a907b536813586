package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * <p>
 * 带复选框的列表项布局元素持有者类
 * </p>
 */
final class CheckItemHolder {

    /** 复选框控件 */
    CheckBox checkBox;
    
    /** 列表项对应的内容文本控件 */
    TextView textView;
}
