/*
 * Supplies a fixed number of identical page indicator cells, each a centered LinearLayout holding
 * one ImageView with a selector background. The count is set once in the constructor and never
 * changes, so a different page count needs a new adapter.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallevia.pss.skyone.R;

/**
 * 页面指引适配器
 *
 */
public final class NavigationIndexAdapter extends BaseAdapter {

    private Activity activity;

    private int count;

    public NavigationIndexAdapter(Activity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    /**
     * @see Adapter#getCount()
     */
    public final int getCount() {
        return count;
    }

    /**
     * @see Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        // The item is the position itself, boxed as an Integer.
        return position;
    }

    /**
     * @see Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        return position;
    }

    /**
     * @see Adapter#getView(int, View, ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Every indicator is identical, so a recycled view is returned unchanged.
        if (view == null) {
            // The cell is built in code rather than inflated, so these params and the gravity are
            // what make it fill its slot and center the icon.
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(activity);
            imageView.setBackgroundResource(R.drawable.inventory_monitior_viewpager_index_icon_selector);
            linearLayout.addView(imageView);
            view = linearLayout;
            // The container starts out disabled, and nothing in this adapter enables it again.
            linearLayout.setEnabled(false);
        }
        return view;
    }
}
