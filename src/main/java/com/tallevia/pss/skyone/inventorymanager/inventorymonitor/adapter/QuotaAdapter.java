/*
 * Lists text items whose selected look follows a SparseBooleanArray keyed by position. The array
 * is held by reference, so the caller changes it and calls notifyDataSetChanged to change which
 * items appear selected.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.List;

public final class QuotaAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 标题
     */
    private List<String> items;

    /**
     * 状态
     */
    private SparseBooleanArray checkedStates;

    /**
     * Items and states must use the same positions. A position missing from the array reads as
     * false and shows as unselected.
     */
    public QuotaAdapter(Context context, List<String> items,
                        SparseBooleanArray checkedStates) {
        this.context = context;
        this.items = items;
        this.checkedStates = checkedStates;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return items.size();
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return items.get(position);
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
    public final View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when no view is being recycled. With no holder, the text view is
        // looked up again on every bind.
        if (view == null) {
            view = View.inflate(context, R.layout.quota_item_layout, null);
        }

        // 获取文本控件
        TextView textview = (TextView) view
                .findViewById(R.id.quota_item_desc_textview);
        // 设置数据
        textview.setText(items.get(position));
        // 设置选中状态
        textview.setSelected(checkedStates.get(position));
        // 返回
        return view;
    }

}
