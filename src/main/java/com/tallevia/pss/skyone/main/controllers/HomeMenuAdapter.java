/*
 * Feeds the home screen grid from a list of HomeMenuVo and shows each entry's menu name in a
 * single text view. The list is kept by reference, not copied, so a change to the caller's list
 * changes what the grid reads. Each cell's label is looked up once and cached in a MenuItemHolder.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.main.model.HomeMenuVo;

import java.util.List;

/**
 * Home menu grid adapter.
 */
public final class HomeMenuAdapter extends BaseAdapter {
    /** LayoutInflater instance */
    private LayoutInflater inflater;

    /** Item data list */
    private List<HomeMenuVo> items;

    @Override
    public Object getItem(final int i) {

        return getMenuItem(i);
    }

    /**
     * Ctor
     * @param context Android context
     * @param items item data
     */
    public HomeMenuAdapter(final Context context, final List<HomeMenuVo> items) {

        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    /**
     * Getter
     * @param index item index
     * @return HomeMenuVo
     */
    public HomeMenuVo getMenuItem(final int index) {
        // getItem and the HomeFragment click handler both go through here; an index outside the
        // list throws IndexOutOfBoundsException.
        return items.get(index);
    }

    @Override
    public long getItemId(final int i) {

        // The position serves as the id, so an id follows the position and not the entry when the
        // list changes.
        return i;
    }

    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {

        MenuItemHolder menuItemHolder = null;
        View v = view;
        // A recycled cell already carries its MenuItemHolder as its tag, so only new cells inflate
        // the layout and look up the label.
        if (v == null) {
            menuItemHolder = new MenuItemHolder();
            v = inflater.inflate(R.layout.home_menu_gridview_item, null, false);
            menuItemHolder.label = (TextView) v.findViewById(R.id.home_menu_gridview_item_textview);
            v.setTag(menuItemHolder);
        } else {
            menuItemHolder = (MenuItemHolder) v.getTag();
        }
        menuItemHolder.label.setText(getMenuItem(i).getMenuName());

        return v;
    }
}
