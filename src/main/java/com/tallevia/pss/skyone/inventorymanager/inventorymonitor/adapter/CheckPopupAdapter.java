/*
 * Shows a list of strings, each row with a checkbox and a text. Which rows are checked is held per
 * position in checkedStates, not in the row views, so recycled rows are redrawn from it. Each time
 * a row is bound, getView attaches a PopupCheckListener for that position. The listener records
 * check changes, applies the MAX_SELECTED limit and forwards them to the OnItemCheckedCallback.
 * getCheckedCount and getCheckedItems read the stored states back.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的带复选框的弹框适配器
 */
public final class CheckPopupAdapter extends BaseAdapter {
    
    /** 弹框列表项数据 */
    private List<String> items = new ArrayList<String>();
    
    /** 自定义布局填充器 */
    private LayoutInflater inflater;
    
    /** 存储所有复选框选中状态的对象 */
    SparseBooleanArray checkedStates;
    
    /** 列表项选中的监听器 */
    OnItemCheckedCallback listener;
    
    /** 弹框可选择的最多项 */
    static int MAX_SELECTED = 4;
    
    /**
     * 构造器
     * @param context 上下文对象
     * @param items 列表项数据
     */
    public CheckPopupAdapter(Context context, List<String> items) {
        // The context must be an Activity, since it is cast to one to get the inflater.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.checkedStates = new SparseBooleanArray();
        // Keeps the caller's list itself; checked states are indexed by position in that list.
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }
    
    /**
     * 获取具体某一行的内容
     * @param position 第几行
     * @return 某一行的内容对象
     */
    private String getItemAt(int position) {
        return this.items.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CheckItemHolder holder = null;
        
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.check_popwin_listview_item, parent, false);
            holder = new CheckItemHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_popwin_listview_item_checkbox);
            holder.textView = (TextView) convertView.findViewById(R.id.check_popwin_listview_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (CheckItemHolder) convertView.getTag();
        }
        
        // The listener for this position is installed before setChecked, so a change event fired
        // while restoring a recycled checkbox is recorded for this row and not the row the view
        // showed before.
        holder.checkBox.setOnCheckedChangeListener(new PopupCheckListener(this, position));
        holder.checkBox.setChecked(this.checkedStates.get(position));
        // Even rows use the first background selector and odd rows the second, giving alternating
        // stripes.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.custom_simple_listview_item_bg_1_selector
                : R.drawable.custom_simple_listview_item_bg_2_selector);
        holder.textView.setText(this.getItemAt(position));
        
        return convertView;
    }
    
    /**
     * 获取选中复选框的状态集合
     * @return 选中复选框的状态集合
     */
    public final SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }
    
    /**
     * 设置事项选中的回调函数
     * @param listener 事项选中的回调函数
     */
    public final void setOnItemCheckedCallback(OnItemCheckedCallback listener) {
        this.listener = listener;
    }
    
    /**
     * 获取已选择的项的总数
     * @return 已选择的项的总数
     */
    public final int getCheckedCount() {
        int count = 0;
        // Unchecking stores false rather than removing the key, so the array size can exceed the
        // checked count and each value must be tested.
        int numberOfItems = this.checkedStates.size();
        for (int i = 0; i < numberOfItems; i++) {
            if (this.checkedStates.valueAt(i)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * 将选择框选中的信息
     * @return 信息
     */
    public final String getCheckedItems() {
        // Keys are visited in ascending order, so the result follows list order. With items
        // "A","B","C" and positions 0 and 2 checked, this gives "A,C".
        StringBuffer items = new StringBuffer();
        int numberOfItems = this.checkedStates.size();
        for (int i = 0; i < numberOfItems; i++) {
            if (this.checkedStates.valueAt(i)) {
                items.append(this.items.get(this.checkedStates.keyAt(i)));
                items.append(",");
            }
        }
        
        // Removes the trailing comma; with nothing checked the buffer is empty and "" is returned.
        if (items.length() != 0) {
            items.replace(items.length() - 1, items.length(), "");
        }
        
        return items.toString();
    }
}
