/*
 * Handles a group header checkbox in GroupedListAdapter: checking it stores a fresh list holding
 * every item of the group under the group title in the adapter's shared selections map, and
 * unchecking drops that key. It then redraws the list and notifies the callback. getView creates a
 * new instance on each bind, so the index and title follow the row being shown.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组选择框回调
 */
final class GroupCheckListener implements View.OnClickListener {
    /**
     * 分组适配器
     */
    final GroupedListAdapter owner;

    /**
     * 组位置
     */
    private final int groupIndex;

    /**
     * 组标题
     */
    private final CharSequence groupTitle;

    /**
     * Constructor
     * 
     * @param groupIndex
     *            The group index
     * @param groupTitle
     *            The group title
     */
    GroupCheckListener(final GroupedListAdapter owner, final int groupIndex,
            final CharSequence groupTitle) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.groupTitle = groupTitle;
    }

    @Override
    public final void onClick(final View v) {
        final CheckBox checkBox = (CheckBox) v;
        if (checkBox.isChecked()) {
            // A new list, so later per-item toggles in GroupedListAdapter change this list and not
            // the group's own item list.
            final List<Object> selection = new ArrayList<Object>();
            for (final Object obj : ((GroupItem<?>) this.owner.groups
                    .get(this.groupIndex)).getItems()) {
                selection.add(obj);
            }
            this.owner.selections.put(this.groupTitle.toString(),
                    selection);
        } else {
            this.owner.selections.remove(this.groupTitle
                    .toString());
        }
        this.owner.notifyDataSetChanged();
        if (this.owner.callback != null) {
            this.owner.callback.onSelectionChanged();
        }

    }

}
