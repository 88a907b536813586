/*
 * Supplies the cells of one group's inner grid. Collapsed, it caps the grid at maxVisible cells
 * and turns the last one into an expand button; expanded, it shows every item plus a trailing
 * collapse cell. getCount, getItemViewType and getView apply the same test, so counts and cell
 * kinds agree. Selection state is read from the selections map shared with GroupedListAdapter,
 * keyed by groupKey; that adapter calls setGroupKey, setItems and setExpanded on each bind and
 * reacts to clicks by view type.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分组表格适配器
 * 
 * @param <T>
 *            表格项模型
 */
public final class GroupedGridAdapter<T> extends BaseAdapter {
    /**
     * 项布局器
     */
    private transient ItemBinder<T> itemBinder;
    /**
     * 回调
     */
    private transient GroupCallback<T> callback;
    /**
     * 所在分组位置
     */
    private transient int columns;
    /**
     * 布局引擎
     */
    private transient LayoutInflater inflater;
    /**
     * 项数据
     */
    private transient List<T> items = new ArrayList<T>();
    /**
     * 项布局
     */
    private transient int itemLayout;
    /**
     * 表格最大可见项数
     */
    private int maxVisible = 18;
    /**
     * 是否展开
     */
    private transient boolean expanded;
    /**
     * 选择项列表
     */
    private Map<String, List<T>> selections;
    /**
     * 当前分组标识
     */
    private String groupKey;

    /**
     * Constructor
     * 
     * @param context
     *            The context
     * @param callback
     *            The adapter callback
     * @param layoutRes
     *            The item layout resource
     * @param selections
     *            The selection items
     */
    public GroupedGridAdapter(final Context context,
            final GroupCallback<T> callback, final int layoutRes,
            final Map<String, List<T>> selections) {
        this.callback = callback;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.itemLayout = layoutRes;
        // The map is kept by reference, so selections made in GroupedListAdapter appear here on
        // the next redraw.
        this.selections = selections;
    }

    /**
     * The max visible count of the grid view.
     * 
     * @param maxCount
     *            The max visible count of the grid view
     */
    public final void setMaxVisible(final int maxCount) {
        this.maxVisible = maxCount;
    }

    /**
     * Example with maxVisible 18: 25 items collapsed give 18 cells, the 18th being the expand
     * button, so 17 items show; expanded they give 26 cells, the 26th being the collapse button.
     * With 18 or fewer items the count is items.size() in either state.
     */
    @Override
    public final int getCount() {
        if (!this.expanded && (this.items.size() > this.maxVisible)) {
            return this.maxVisible;
        }
        if (this.expanded && (this.items.size() > this.maxVisible)) {
            return this.items.size() + 1;
        }
        return this.items.size();
    }

    /**
     * Returns null outside the item list, for example at the collapse cell, whose position equals
     * items.size().
     */
    @Override
    public final T getItem(final int position) {
        T result = null;

        if ((position < this.items.size()) && (position >= 0)) {
            result = this.items.get(position);
        }
        return result;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    /**
     * Type 3 is the trailing collapse cell, type 2 the expand button in the last collapsed slot,
     * and type 1 an ordinary item. GroupedListAdapter's click handlers switch on these numbers, so
     * they must stay in step with the branches in getView.
     */
    @Override
    public final int getItemViewType(final int position) {
        if (this.expanded && (position == this.items.size())
                && (this.items.size() > this.maxVisible)) {
            // 合并按钮
            return 3;
        }
        if (!this.expanded && (position == (this.maxVisible - 1))
                && (this.items.size() > this.maxVisible)) {
            // 展开按钮
            return 2;
        }
        // 一般项
        return 1;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = null;
        ItemViewHolder holder = null;
        // A recycled view carries its ItemViewHolder in its tag, so the child lookups run once per
        // inflated view.
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = this.inflater.inflate(this.itemLayout, parent, false);
            holder.titleView = (TextView) view
                    .findViewById(R.id.custom_homepage_list_child_gridview_item_airline_textview);
            holder.itemContainer = (LinearLayout) view
                    .findViewById(R.id.custom_homepage_list_child_gridview_item_backgroud);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemViewHolder) view.getTag();
        }

        // Button cells hide the item content and show only a background drawable, so when such a
        // view is recycled for an item, the last branch has to make itemContainer visible again.
        if (this.expanded && (position == this.items.size())
                && (this.items.size() > this.maxVisible)) {
            holder.itemContainer.setVisibility(View.INVISIBLE);
            view.setBackgroundResource(R.drawable.fltm_home_child_gridview_close);
        } else if (!this.expanded && (position == (this.maxVisible - 1))
                && (this.items.size() > this.maxVisible)) {
            holder.itemContainer.setVisibility(View.INVISIBLE);
            view.setBackgroundResource(R.drawable.fltm_home_child_gridview_expand);
        } else {
            T item = null;
            if (this.callback != null) {
                // An ItemBinder takes over drawing of the cell; without one, the callback supplies
                // a title for the default text view.
                if (this.itemBinder != null) {
                    item = this.getItem(position);
                    this.itemBinder.bindView(view, item);
                } else {
                    final CharSequence title = this.callback
                            .getTitle(this.items.get(position));
                    if (!TextUtils.isEmpty(title)) {
                        holder.titleView.setText(title);
                    }
                    // In this branch the selection lookup below compares the title instead of the
                    // model object.
                    item = (T) title;
                }

                // groupKey is set to the group title on every bind, and contains relies on the
                // element type's equals.
                final List<T> select = this.selections.get(this.groupKey);
                if (select != null) {
                    if (select.contains(item)) {
                        view.setBackgroundResource(R.drawable.fltm_home_child_gridview_item_backgroud_pressed);
                    } else {
                        view.setBackgroundResource(R.drawable.fltm_home_child_gridview_item_backgroud_selector);
                    }
                } else {
                    view.setBackgroundResource(R.drawable.fltm_home_child_gridview_item_backgroud_selector);
                }

            }
            holder.itemContainer.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Set the items.
     * 
     * @param models
     *            The item models
     */
    public final void setItems(final List<T> models) {
        // The adapter keeps its own list, so later changes to the caller's list don't reach the
        // grid; null empties it without a notifyDataSetChanged call.
        this.items.clear();
        if (models != null) {
            this.items.addAll(models);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Set whether the view is expanded.
     * 
     * @param isExpand
     *            True for expand, false for collapse
     */
    public final void setExpanded(final boolean isExpand) {
        // This only sets the flag; GroupedListAdapter calls notifyDataSetChanged after it when
        // toggling.
        this.expanded = isExpand;
    }

    /**
     * The value is the position of this grid's group in GroupedListAdapter's group list, which the
     * click handlers use to store the expand state.
     */
    public final int getColumns() {
        return this.columns;
    }

    public final void setColumns(final int columns) {
        this.columns = columns;
    }

    /**
     * @param itemBinder
     *            the itemBinder to set
     */
    public final void setItemBinder(final ItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
    }

    /**
     * @return the groupKey
     */
    public final String getGroupKey() {
        return this.groupKey;
    }

    /**
     * @param groupKey
     *            the groupKey to set
     */
    public final void setGroupKey(String groupKey) {
        // Must match the key GroupedListAdapter uses in the shared selections map, which is the
        // string form of the group title.
        this.groupKey = groupKey;
    }

}
