/*
 * Feeds a list view with navigation rows, each showing a NavigationItem's text and reflecting its
 * enabled flag. setItems replaces the adapter's own list and tells the view to refresh. getView
 * then inflates a row for each position or reuses an old one, keeping the row's TextView as its
 * tag so reuse skips the lookup. The context is cast to Activity to get its inflater and is kept
 * for reading color resources.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 导航 List 项目管理器 
 */

public final class NavigationAdapter extends BaseAdapter {
    
    /**
     * 保存数据项
     */
    private transient List<NavigationItem> items;
    
    /**
     * Inflater 管理器
     */
    private transient LayoutInflater inflater;
    
    /**
     * Kept only to read color resources when rows are bound.
     */
    private transient Context context;
    
    /**
     * 构造函数
     * @param context 上下文
     */
    public NavigationAdapter(final Context context) {
        super();
        // The cast requires an Activity; any other Context type throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
        items = new ArrayList<NavigationItem>();
        this.context = context;
    }
    
    /**
     * 设置List项目
     * @param itemTitles 数据项
     */
    public final void setItems(final List<NavigationItem> itemTitles) {
        // The items are copied into the adapter's own list, so a null argument empties the list
        // and later changes to the caller's list are not seen.
        this.items.clear();
        if (itemTitles != null) {
            this.items.addAll(itemTitles);
        }
        notifyDataSetChanged();
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
	public final int getCount() {
        return this.items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
	public final Object getItem(final int position) {
        return getItemAt(position);
    }
    
    /**
     * 获取指定位置的Navigation item
     * @param position 位置
     * @return 数据项目
     */
    private NavigationItem getItemAt(final int position) {
        return this.items.get(position);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
	public final long getItemId(final int position) {
        // Ids are just positions, so an item's id changes whenever setItems reorders the data.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
        TextView label;
        View rowView = convertView;
        
        if (rowView == null) {
            // 创建新对象
            rowView = inflater.inflate(R.layout.bgsp_navigation_item, parent, false);
            label = (TextView) rowView.findViewById(R.id.bgsp_navigation_item_flight_leg_textview);
            // The tag holds the TextView itself, which the reuse branch casts back instead of
            // calling findViewById again.
            rowView.setTag(label);
        } else {
            // 复用
            label = (TextView) rowView.getTag();
        }
        
        
        if (getItemAt(position) != null) {
            label.setText(getItemAt(position).getText() != null ? getItemAt(position).getText() : "");
        }
        
        // The enabled state and text color are set on every bind because a reused row keeps
        // whatever the previous item set. Enabled rows get the selector color state list, and
        // disabled rows get one fixed color.
        rowView.setEnabled(getItemAt(position).isEnabled());
        if (getItemAt(position).isEnabled()) {
        	label.setTextColor(context.getResources().getColorStateList(R.color.bgsp_text_label_selector));
        } else {
        	label.setTextColor(context.getResources().getColor(R.color.fltm_navigation_history_button_disabled_textcolor));
        }
        
        return rowView;
    }
    
}
