/*
 * Backs a list of titled groups, each row holding a grid whose cells come from its own
 * GroupedGridAdapter. It owns the group data, the per-group expand flag kept in GroupItem.checked,
 * and one selections map keyed by group title, which it shares by reference with every grid
 * adapter. Grid clicks return here: expand and collapse cells flip a group's flag, and item cells
 * either report a plain pick or, in selection mode, toggle the item. A long press enters selection
 * mode if setSelectable(true) was called; setGroups and clearSelection leave it.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.MessureHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器
 * 
 * @param <T>
 *            适配器项模型
 */
public final class GroupedListAdapter<T> extends BaseAdapter implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * 内容列表
     */
    transient List<GroupItem<T>> groups = new ArrayList<GroupItem<T>>();

    /**
     * 当前入口
     */
    private transient Context context;
    /**
     * 回调
     */
    transient GroupCallback<T> callback;
    /**
     * 布局引擎
     */
    private transient LayoutInflater inflater;
    /**
     * 布局资源
     */
    private transient int layoutRes;
    /**
     * 项布局器
     */
    private transient ItemBinder<T> itemBinder;
    /**
     * 列数
     */
    private transient int columnCount = 9;
    /**
     * 最多可见项
     */
    private transient int limit = 18;
    /**
     * 是否处于选择模式
     */
    private boolean expanded;
    /**
     * 选中项列表
     */
    Map<String, List<T>> selections;
    /**
     * 是否可选择
     */
    private boolean selectable;

    /**
     * Returns the GroupItem at the position, or null outside 0 to getCount() - 1.
     */
    @Override
    public final Object getItem(final int position) {
        Object result = null;

        if ((position < this.getCount()) && (position >= 0)) {
            result = this.groups.get(position);
        }

        return result;
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context
     */
    public GroupedListAdapter(final Context context,
            final GroupCallback<T> callback) {
        this(context, callback, R.layout.custom_homepage_list_child_gridview_item);
    }

    /**
     * Constructor
     * 
     * @param context
     *            The context
     * @param callback
     *            The callback
     * @param layoutRes
     *            The layout resource
     */
    public GroupedListAdapter(final Context context,
            final GroupCallback<T> callback, final int layoutRes) {
        this.context = context;
        this.callback = callback;
        // context must be an Activity, since its LayoutInflater is taken through a cast.
        this.inflater = ((Activity) this.context).getLayoutInflater();
        this.layoutRes = layoutRes;
        // This single map is the one the grid adapters created in getView share, and getSelections
        // exposes it.
        this.selections = new HashMap<String, List<T>>();
    }

    /**
     * @param columnCount
     *            the columnCount to set
     */
    public final void setColumnCount(final int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * @param limit
     *            the limit to set
     */
    public final void setLimit(final int limit) {
        this.limit = limit;
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View view = null;
        GroupViewHolder<T> holder = null;
        // Each inflated row gets its own grid adapter, with this object as the grid's click and
        // long-click listener; a recycled row reuses both and is only rebound below.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.fltm_home_main_listview_item,
                    null);
            holder = new GroupViewHolder<T>();
            holder.imageView = (ImageView) view
                    .findViewById(R.id.fltm_home_main_gridview_item_divider_line_imageview);
            holder.gridView = (MessureHeightGridView) view
                    .findViewById(R.id.fltm_home_main_gridview_item_left_child_gridview);
            holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            holder.gridView.setNumColumns(this.columnCount);
            // 表格内容设置
            holder.adapter = new GroupedGridAdapter<T>(this.context,
                    this.callback, this.layoutRes, this.selections);
            holder.adapter.setMaxVisible(this.limit);
            holder.adapter.setItemBinder(this.itemBinder);
            holder.gridView.setAdapter(holder.adapter);
            holder.gridView.setOnItemClickListener(this);
            holder.gridView.setOnItemLongClickListener(this);
            holder.titleView = (TextView) view
                    .findViewById(R.id.fltm_home_main_gridview_item_left_title_textview);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.fltm_home_main_gridview_item_left_title_chechbox);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder<T>) view.getTag();
        }

        // Reapplied on every bind, so values from setColumnCount or setLimit also reach rows that
        // were created earlier.
        holder.gridView.setNumColumns(this.columnCount);
        holder.adapter.setMaxVisible(this.limit);

        if (position < (this.getCount() - 1)) {
            holder.imageView
                    .setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        final CharSequence title = this.groups.get(position).getTitle();
        holder.titleView.setText(title);
        holder.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE
                : View.VISIBLE);
        // setColumns stores the group position, and the click handlers read it back through
        // getColumns to find this group.
        holder.adapter.setColumns(position);
        // Requires a non-null title, because its string form becomes the grid's key into the
        // selections map.
        holder.adapter.setGroupKey(title.toString());
        holder.adapter.setItems(this.groups.get(position).getItems());
        // The expand state is kept in the GroupItem so it survives row recycling.
        holder.adapter.setExpanded(this.groups.get(position).isChecked());

        // A new listener on each bind keeps the captured position and title in step with the group
        // now shown in this row.
        holder.checkBox.setOnClickListener(new GroupCheckListener(this,
                position, title));

        // Example: a group of 5 items with 5 selected gets a checked box, and with 4 selected it
        // is unchecked; a group with no items and no selection counts 0 of 0 and shows checked.
        int chechSize = 0;
        if (this.selections.get(title) != null) {
            chechSize = this.selections.get(title).size();
        }
        final int totalSize = this.groups.get(position).getItems().size();
        holder.checkBox.setChecked(chechSize == totalSize);
        // Checkboxes appear only in selection mode; INVISIBLE keeps their space, so titles don't
        // shift when the mode changes.
        holder.checkBox.setVisibility(this.expanded ? View.VISIBLE
                : View.INVISIBLE);
        return view;
    }

    /**
     * Set the datas.
     * 
     * @param items
     *            The datas
     */
    public final void setGroups(final List<GroupItem<T>> items) {
        // Null is treated as an empty list. The caller's items are added to groups, and every new
        // data set also leaves selection mode and clears the selections.
        this.groups.clear();
        final List<GroupItem<T>> models = items == null ? new ArrayList<GroupItem<T>>()
                : items;
        this.groups.addAll(models);
        this.clearSelection();
    }

    /**
     * Clear the selection items
     */
    public final void clearSelection() {
        // Leaving selection mode also hides every group checkbox on the redraw that follows.
        this.expanded = false;
        this.selections.clear();
        this.notifyDataSetChanged();
    }

    /**
     * In selection mode each click is handled; otherwise clicks flagged by
     * SoftInputUtils.isRepeatedClick are dropped.
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        // 解决按钮的重复点击事件
        if (!SoftInputUtils.isRepeatedClick() || this.expanded) {
            // The grid passes itself as parent, so its adapter is the GroupedGridAdapter of the
            // group that was clicked.
            final GroupedGridAdapter<T> adapter = (GroupedGridAdapter<T>) parent
                    .getAdapter();
            final int itemType = adapter.getItemViewType(position);
            final String groupKey = adapter.getGroupKey();

            switch (itemType) {
            case 2:
                // The flag goes into the GroupItem as well as the grid adapter, so a later rebind
                // of the row keeps the group expanded.
                this.groups.get(adapter.getColumns()).setChecked(true);
                adapter.setExpanded(true);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                adapter.setExpanded(false);
                this.groups.get(adapter.getColumns()).setChecked(false);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                final T model = adapter.getItem(position);
                // In selection mode a click toggles the item, adding it if absent and removing it
                // if present, and creates the group's list on first use; the whole list redraws so
                // the group checkbox reflects the new count.
                if (this.expanded) {
                    if (this.selections.containsKey(groupKey)) {
                        if (!this.selections.get(groupKey).contains(model)) {
                            this.selections.get(groupKey).add(model);
                        } else {
                            this.selections.get(groupKey).remove(model);
                        }
                    } else {
                        this.selections.put(groupKey, new ArrayList<T>());
                        this.selections.get(groupKey).add(model);
                    }
                    this.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The callback must be non-null here; it receives the item and whether selection
                // mode is on.
                this.callback.onItemSelected(model, this.expanded);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it; an ordinary item in an
     * adapter that is not selectable returns false.
     */
    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        final GroupedGridAdapter<T> adapter = (GroupedGridAdapter<T>) parent
                .getAdapter();
        final String groupKey = adapter.getGroupKey();

        switch (adapter.getItemViewType(position)) {
        case 2:
            this.groups.get(adapter.getColumns()).setChecked(true);
            adapter.setExpanded(true);
            adapter.notifyDataSetChanged();
            return true;
        case 3:
            adapter.setExpanded(false);
            this.groups.get(adapter.getColumns()).setChecked(false);
            adapter.notifyDataSetChanged();
            return true;
        case 1:
            // 长按可选中
            if (this.selectable) {
                this.expanded = true;
                final T model = adapter.getItem(position);
                if (this.selections.containsKey(groupKey)) {
                    if (!this.selections.get(groupKey).contains(model)) {
                        this.selections.get(groupKey).add(model);
                    } else {
                        this.selections.get(groupKey).remove(model);
                    }
                } else {
                    this.selections.put(groupKey, new ArrayList<T>());
                    this.selections.get(groupKey).add(model);
                }
                this.notifyDataSetChanged();
                this.callback.onItemSelected(model, this.expanded);
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * @return the selections
     */
    public final Map<String, List<T>> getSelections() {
        // Returns the live map, which GroupCheckListener and the click handlers keep changing.
        return this.selections;
    }

    /**
     * @param itemBinder
     *            the itemBinder to set
     */
    public final void setItemBinder(final ItemBinder<T> itemBinder) {
        // Set this before rows are first created, since only newly inflated rows pass it to their
        // grid adapter.
        this.itemBinder = itemBinder;
    }

    /**
     * @param selectable
     *            the selectable to set
     */
    public final void setSelectable(final boolean selectable) {
        // Controls only the long-press entry into selection mode; turning it off does not leave a
        // mode already entered.
        this.selectable = selectable;
    }

}
