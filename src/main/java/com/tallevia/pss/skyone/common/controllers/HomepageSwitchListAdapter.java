/*
 * Backs a ListView of strings for the homepage menu switch. It copies the caller's list once and
 * builds rows with a recycled view holder. Rows alternate between two background selectors by
 * position parity, but the row at the stored selected position gets fixed highlight colours
 * instead. The selected index is set from outside and only read in getView, so a new selection
 * appears once the list redraws.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomepageSwitchListAdapter
 * @Description: Homepage Menu switch list view
 */
public final class HomepageSwitchListAdapter extends BaseAdapter {

    /**
     * 填充ListView的Item
     */
    private transient LayoutInflater inflater;

    /**
     * ListView的数据源
     */
    private transient List<String> items;

    /**
     * listview select position
     */
    private transient int selectedPosition;

    /**
     * @Title: getItem
     * @Description: 得到数据源的对象, 并返回List所存放的对象
     * @param position 选中的元素
     * @return Object 返回选中的元素
     */
    @Override
    public final Object getItem(final int position) {
        // Delegates to getItemText, so an index outside 0..getCount()-1 throws
        // IndexOutOfBoundsException from the backing list.
        return getItemText(position);
    }

    /**
     * @param context activity
     * @param result  数据源
     * @Title: HomepageSwitchListAdapter
     * @Description: 获取LayoutInflater并复制数据源
     */
    public HomepageSwitchListAdapter(final Context context, final List<String> result) {
        // The cast requires an Activity; any other Context fails here with ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
        // The adapter keeps its own list, so later changes to the caller's list never reach the
        // rows; a null source leaves it empty.
        this.items = new ArrayList<String>();
        if (result != null) {
            this.items.addAll(result);
        }
    }

    /**
     * @return int
     * @Title: getCount
     * @Description: 返回数据源的长度
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * @param position 选中的元素
     * @return String
     * @Title: getItemText
     * @Description: 通过position获取数据源的数据
     */
    public final String getItemText(final int position) {
        return items.get(position);
    }

    /**
     * @param position 选中的元素
     * @return long 返回position作为ID
     * @Title: getItemId
     */
    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * @param position    选中的元素
     * @param convertView android组件
     * @param parent      上级组件
     * @return View
     * @Title: getView
     * @Description: 填充列表项文字, 并根据是否选中设置背景色和文字颜色
     */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        ItemViewHolder2 holder;

        // 首次初始化或者convertView为null时,新建View
        if (convertView == null) {
            view = inflater.inflate(R.layout.homepage_switch_list_item, parent,
                    false);
            holder = new ItemViewHolder2();
            holder.label = (TextView) view
                    .findViewById(R.id.homepage_switch_list_item_textview);
            // The holder is stored as the view tag, so a recycled row skips findViewById when it
            // is reused.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder2) view.getTag();
        }
        String text = items.get(position);
        if (text == null) {
            text = "";
        }
        holder.label.setText(text);

        // Even positions take the first selector and odd ones the second; for example, position 3
        // gives 3 % 2 = 1, so bg_2.
        int bgId = (position % 2 == 0) ? R.drawable.custom_simple_listview_item_bg_1_selector
                : R.drawable.custom_simple_listview_item_bg_2_selector;
        if (position == selectedPosition) { // 背景色选中设置，selectedPosition公用变量
            // A plain colour replaces the selector drawable on this row, and the text gets one
            // fixed colour.
            int mySelectedColor = Color.parseColor("#789bd7");
            view.setBackgroundColor(mySelectedColor);
            int mySelectedTextColor = Color.parseColor("#ffffff");
            holder.label.setTextColor(mySelectedTextColor);
        } else {
            // Unselected rows reset both background and text colour because a recycled view may
            // still carry the highlight from the row it showed before.
            ColorStateList csl = ActivityStackManager.getApplication()
                    .getResources().getColorStateList(
                            R.color.custom_simple_listview_item_text_color_selector);
            view.setBackgroundResource(bgId);
            holder.label.setTextColor(csl);
        }

        return view;
    }

    // for selection
    public final void setSelectedPosition(final int position) {
        // This only stores the index and refreshes nothing, so the caller must trigger a redraw,
        // such as notifyDataSetChanged. Until it is called the field holds 0, which highlights the
        // first row.
        this.selectedPosition = position;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }
}
