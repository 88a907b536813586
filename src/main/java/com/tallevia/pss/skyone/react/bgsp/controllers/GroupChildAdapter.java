/*
 * Exposes one group's child rows to a nested ListView by handing count, items and row views to the
 * shared PassengerListAdapter3 controller, keyed by groupIndex. The index can be changed, so a
 * recycled container can be pointed at another group without building a new adapter.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class GroupChildAdapter
        extends BaseAdapter {
    transient int groupIndex;
    private transient PassengerListAdapter3 controller;

    public GroupChildAdapter(PassengerListAdapter3 controller, int groupIndex) {
        this.groupIndex = groupIndex;
        this.controller = controller;
    }

    @Override
    public final int getCount() {
        return this.controller.getChildrenCount(this.groupIndex);
    }

    @Override
    public final Object getItem(int position) {
        return this.controller.getChildPassInfo(this.groupIndex, position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The final row is flagged to the controller; e.g. with 3 children, position 2 is passed
        // as last.
        boolean isLastChild = (position == getCount() - 1);
        return this.controller.getChildView(this.groupIndex, position, isLastChild, convertView, parent);
    }
}
