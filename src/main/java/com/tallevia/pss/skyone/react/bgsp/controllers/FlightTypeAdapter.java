/*
 * Adapts an array of flight-type names to a list where one row, selectedIndex, is highlighted and
 * the other rows alternate two background colors. The constructor clones the array, so later
 * changes to the caller's array do not show. setSelectedIndex only stores the index, and the rows
 * change the next time getView runs.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

/**
 * BGSP 航班类型列表适配器，选中行高亮显示.
 */
public final class FlightTypeAdapter extends BaseAdapter {

    private transient Context context;
    /**
     * Inflater 对象，用于实例化列表项 Layout
     */
    private transient LayoutInflater inflater;
    /**
     * 存放ListView中的值
     */
    private transient String[] items;
    /**
     * 行选中位置
     */
    private transient int selectedIndex;

    /**
     * selectedIndex starts at 0, so row 0 is highlighted until this is called; an index outside
     * the array highlights no row.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public FlightTypeAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items.clone();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FlightTypeHolder holder;
        if (convertView == null) {
            holder = new FlightTypeHolder();
            convertView = inflater.inflate(
                    R.layout.bgsp_home_flight_type_listview_item, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.bgsp_home_flight_type_listview_textview);
            convertView.setTag(holder);
        } else {
            holder = (FlightTypeHolder) convertView.getTag();
        }
        // Even positions get #ffffff and odd ones #edf1f7, and the selected row overrides both
        // with #789bd7: selectedIndex 3 colors row 3 #789bd7 instead of #edf1f7.
        int backGroundColor = Color
                .parseColor(position % 2 == 0 ? "#ffffff" : "#edf1f7");
        convertView
                .setBackgroundColor(selectedIndex == position ? Color
                        .parseColor("#789bd7") : backGroundColor);
        holder.nameView.setSelected(selectedIndex == position);
        holder.nameView.setText(items[position]);
        return convertView;
    }
}
