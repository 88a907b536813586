/*
 * Supplies tab title rows to a list view from its own copy of EtermTabItem objects. setItems
 * replaces that copy. getView inflates a row, caches its TextView in the row tag for reuse, and
 * styles the row from the item's enabled flag, the stored selected index and whether it is at
 * position 0.
 */
package com.tallevia.pss.skyone.eterm.drag;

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

public final class EtermTabAdapter extends BaseAdapter {
    private transient Context context;
    /**
     * A private list that setItems refills, so later changes to the caller's list don't reach it.
     */
    private transient List<EtermTabItem> items;
    private transient LayoutInflater inflater;
    private int selectedIndex;
    private int firstTabBackground;
    private int middleTabBackground;

    public final Object getItem(int position) {
        return this.itemAt(position);
    }

    /**
     * The context must be an Activity, because its layout inflater is obtained through a cast.
     */
    public EtermTabAdapter(Context context) {
        super();
        this.firstTabBackground = R.drawable.eterm_first_tab_bg_selector;
        this.middleTabBackground = R.drawable.eterm_middle_tab_bg_selector;
        this.inflater = ((Activity) context).getLayoutInflater();
        this.items = new ArrayList<EtermTabItem>();
        this.context = context;
    }

    public final int getCount() {
        return this.items.size();
    }

    private EtermTabItem itemAt(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Recycled rows reuse the TextView stored in their tag instead of looking it up again.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView titleView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.inventory_modify_navigation_item, parent, false);
            titleView = (TextView) convertView.findViewById(R.id.fltm_navigation_item_flight_segment_textview);
            convertView.setTag(titleView);
        } else {
            titleView = (TextView) convertView.getTag();
        }

        // A null title leaves whatever text a recycled row showed last.
        if (itemAt(position) != null && itemAt(position).getText() != null) {
            titleView.setText(this.itemAt(position).getText());
        }

        convertView.setEnabled(this.itemAt(position).isEnabled());
        if (itemAt(position).isEnabled()) {
            titleView.setTextColor(
                    context.getResources().getColorStateList(R.color.eterm_tab_title_textcolor_selector));
        } else {
            titleView.setTextColor(
                    context.getResources().getColor(R.color.fltm_navigation_history_button_disabled_textcolor));
        }

        // The selected tab has no right padding; every other tab gets 10 pixels.
        if (this.selectedIndex == position) {
            titleView.setPadding(0, 0, 0, 0);
        } else {
            titleView.setPadding(0, 0, 10, 0);
        }

        // Only position 0 uses the first-tab background. The setters below change which drawables
        // later getView calls use.
        if (position == 0) {
            convertView.setBackgroundResource(this.firstTabBackground);
        } else {
            convertView.setBackgroundResource(this.middleTabBackground);
        }

        return convertView;
    }

    /**
     * Stores the index only; rows pick it up the next time getView runs.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setFirstTabBackground(int firstTabBackground) {
        this.firstTabBackground = firstTabBackground;
    }

    public final void setMiddleTabBackground(int middleTabBackground) {
        this.middleTabBackground = middleTabBackground;
    }

    /**
     * A null list leaves the adapter empty.
     */
    public final void setItems(List<EtermTabItem> newItems) {
        this.items.clear();
        if (null != newItems) {
            this.items.addAll(newItems);
        }

    }
}
