/*
 * Shows one row per cabin group, each with a title text and a NavigationView whose nested
 * CabinSeatAdapter2 holds that group's cabins. setCabinData swaps both lists and refreshes.
 * getView reads titles by the same position as the groups, so titles needs at least as many
 * entries. A click on a cabin reaches the outer CancellableListener through a
 * CabinTitleClickListener that remembers the row index. Rows alternate background colors, and only
 * the last row shows its bottom divider.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班舱位余座信息数据适配器
 */
public final class CabinSeatAdapter extends BaseAdapter {

    /**
     * 系统上下文 (用于加载布局)
     */
    private Context context;

    /**
     * 航线数据数组
     */
    private List<List<CabinVo>> cabinGroups = new ArrayList<List<CabinVo>>();

    /**
     * 航线信息
     */
    private List<String> titles = new ArrayList<String>();

    /**
     * 布局扩展发生器
     */
    private LayoutInflater inflater;

    /**
     * 监听
     */
    CancellableListener listener;

    /**
     * 显示模式
     */
    private int mode;

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        // Returns the whole cabin list of the row, not a single cabin.
        return getCabins(position);
    }

    /**
     * The context must be an Activity for the inflater cast, and it is also kept to build each
     * row's nested adapter. Until setCabinData is called both lists are empty, so the count is
     * zero.
     */
    public CabinSeatAdapter(Context context, int mode) {
        this.inflater = ((Activity) context).getLayoutInflater();
        this.context = context;
        this.mode = mode;
    }

    /**
     * 设置必要的数据
     */
    public final void setCabinData(List<List<CabinVo>> cabins, List<String> classes) {
        // Both lists are replaced by reference, and notifyDataSetChanged makes the list bind every
        // visible row again.
        this.cabinGroups = cabins;
        this.titles = classes;
        this.notifyDataSetChanged();
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return cabinGroups.size();
    }

    /**
     * 获取指定位置的舱位列表
     */
    public final List<CabinVo> getCabins(int position) {
        return cabinGroups.get(position);
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public final View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder2 holder;
        if (convertView == null) {
            holder = new CabinViewHolder2();
            // 加载布局
            convertView = inflater
                    .inflate(R.layout.daily_flight_seat_available_separate_listvew_item,
                            null);
            holder.navigationView = (NavigationView) convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_item_listview);
            // The nested adapter is built once per inflated view and kept in the holder. Each
            // later bind only hands it new cabins through setCabins.
            holder.adapter = new CabinSeatAdapter2(context, mode);
            holder.navigationView.setAdapter(holder.adapter);
            holder.navigationView.setMode(2);
            holder.navigationView.updateLayout();
            holder.flightText = (TextView) convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_item_flight_textview);
            holder.bottomDivider = convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_item_bottom_divider);
            convertView.setTag(holder);
        } else {
            holder = (CabinViewHolder2) convertView.getTag();
        }
        // Resets the selection to the first item on every bind, so a recycled row does not keep
        // the selection of the row it showed before.
        holder.navigationView.selectItem(0);

        // A new listener is set on each bind because a recycled view moves to a different row
        // index; one built at inflation would report the old row.
        holder.navigationView
                .setOnTitleItemClickListener(new CabinTitleClickListener(this, position));
        holder.flightText.setText(titles.get(position));
        holder.adapter.setCabins(getCabins(position));
        // Even positions get white and odd positions get the list item color; for example, rows 0
        // and 2 are white and row 1 is tinted.
        convertView
                .setBackgroundResource(position % 2 == 0 ? R.color.white
                        : R.color.inventory_monitior_listview_item_bg_color);
        // With five rows only position 4 shows the divider. Recycled views must hide it again,
        // hence the explicit GONE branch.
        if (getCount() - 1 == position) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置监听
     */
    public final void setListener(CancellableListener listener) {
        // CabinTitleClickListener reads this at click time, so it can be set before or after rows
        // are bound; while it is null, clicks are ignored.
        this.listener = listener;
    }

}
