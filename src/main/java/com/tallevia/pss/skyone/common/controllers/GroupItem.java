package com.tallevia.pss.skyone.common.controllers;

import java.util.List;

/**
 * 分组项
 * 
 * @param <T>
 *            项数据
 */
public final class GroupItem<T> {
    /**
     * 标题
     */
    private transient CharSequence title;
    /**
     * 项数据目录
     */
    private transient List<T> items;
    /**
     * 是否展开
     */
    private transient boolean checked;

    /**
     * Constructor
     * 
     * @param title
     *            The group title
     * @param items
     *            The group item datas
     */
    public GroupItem(final CharSequence title, final List<T> items) {
        // The list is kept by reference, so later changes to it show in the adapters.
        this.title = title;
        this.items = items;
    }

    /**
     * @return the title
     */
    public final CharSequence getTitle() {
        return this.title;
    }

    /**
     * @return the items
     */
    public final List<T> getItems() {
        return this.items;
    }

    /**
     * @return the expanded
     */
    public final boolean isChecked() {
        // checked holds whether the group's grid is expanded, not a selection state.
        return this.checked;
    }

    /**
     * @param expanded
     *            the expanded to set
     */
    public final void setChecked(final boolean expanded) {
        this.checked = expanded;
    }

}
