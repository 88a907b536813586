/*
 * Supplies the rows for the passenger sort choice dialog: one row per option string, a check icon
 * on the selected row, and alternating white and light blue backgrounds. The options are copied
 * from the array at construction and do not change afterwards. setSelectedPosition only stores the
 * index, and the icon moves once the list rebinds its rows.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客列表排序选择 Dialog对应Adapter
 */
public final class SortOptionAdapter extends BaseAdapter {

    /**
     * Inflater 管理器
     */
    private transient LayoutInflater inflater;
    
    /**
     * 数据源
     */
    private transient List<String> items;
    
    /**
     * 选中位置
     */
    private transient int selectedPosition;
    
    /**
     * 构造函数
     * @param context 上下文
     * @param items 选项文字
     */
    public SortOptionAdapter(final Context context, final String[] items) {
        super();
        // Requires an Activity context, because the inflater comes from the cast.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.items = new ArrayList<String> ();
        // A null array leaves the adapter with no rows.
        if (items != null) {
            for (String item : items) {
                this.items.add(item);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
	public final int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
	public final Object getItem(final int position) {
        return getItemText(position);
    }
    
    /**
     * 获取指定位置选项的文字
     * @param position 位置
     * @return 文字
     */
    public final String getItemText(final int position) {
        return items.get(position);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
	public final long getItemId(final int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        
        if (rowView == null) {
            // 创建新对象
            rowView = inflater.inflate(R.layout.bgsp_passenger_sort_item, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) rowView.findViewById(R.id.bgsp_passenger_sort_item_textview);
            holder.icon = (ImageView) rowView.findViewById(R.id.bgsp_passenger_sort_item_imageview);
            rowView.setTag(holder);
        } else {
            // 复用
            holder = (ViewHolder) rowView.getTag();
        }
        
        // A null option string shows as empty text.
        final String text = (items.get(position) == null) ? "" : items.get(position);
        
        holder.label.setText(text);
        // Visibility is set in both branches because a reused row may still show the previous
        // row's icon. selectedPosition starts at 0, so the first option shows the icon until
        // another position is set.
        if (position == selectedPosition) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        
        final String color;
        // Even positions get white and odd ones #edf1f7. The color is set on every bind so that
        // reused rows take the color of their new position.
        if (position % 2 == 0) {
            color = "#ffffff";
        } else {
            color = "#edf1f7";
        }
        rowView.setBackgroundColor(Color.parseColor(color));       
        
        return rowView;
    }
    
    /** 
     * @param selectedPosition the selectedPosition to set
     */
    public final void setSelectedPosition(final int selectedPosition) {
        // Nothing is redrawn here; the list has to rebind, for example through
        // notifyDataSetChanged, before the icon moves.
        this.selectedPosition = selectedPosition;
    }
    
}
