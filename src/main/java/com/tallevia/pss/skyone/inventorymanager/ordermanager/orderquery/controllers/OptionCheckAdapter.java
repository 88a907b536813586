/*
 * Backs a multi-select option list: entries maps each label to an int state, and entryStatus keeps
 * the labels in display order. getView draws each row from its state, and onItemClick, registered
 * through attachListView, changes states, updates the 全选 key, asks for a redraw and passes the
 * whole map plus allChecked to the CountsListener. States 2 and 3 show the icon as checked, 1 and
 * 4 hide it, and 0 gets its own background and is left unchanged by clicks.
 * setOnOptionCheckedListener must run before the first click, because onItemClick calls the
 * listener without a null check.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选项卡多选,适配器.
 */
public final class OptionCheckAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Label to state (0 to 4); every label in entryStatus needs a key here, because getView and
     * onItemClick unbox the looked-up value in a switch, and a missing key throws
     * NullPointerException there.
     */
    private transient Map<String, Integer> entries;
    private transient List<String> entryStatus;
    private transient Context context;
    private transient int pageSize;
    /**
     * Set true whenever 全选 moves to 4 and false whenever it moves to 3; sent to the listener
     * together with the map after every click.
     */
    private transient boolean allChecked;
    private transient CountsListener listener;
    private transient ListView listView;
    private transient ViewGroup parentView;
    
    /**
     * Public constructor.
     * @param context 上下文环境
     * @param entries 数据
     * @param entryStatus 数据
     */
    public OptionCheckAdapter(Context context, Map<String, Integer> entries, List<String> entryStatus) {
        this.context = context;
        setData(entries, entryStatus);
    }
    
    /**
     * 获得订单记录标签类别.
     * @return 对应订单列表
     */
    public List<String> getEntries() {
        // Returns the internal label list itself rather than a copy, so later setData calls show
        // through it.
        return entryStatus;
    }

    /**
     * 获得订单记录标签状态.
     * @return 对应订单标签状态
     */
    public Map<String, Integer> getStatusMap() {
        // Returns the live state map, including any 全选 key that onItemClick has put into it.
        return entries;
    }
    
    /**
     * 绑定listView.
     * @param listView List视图
     */
    public void attachListView(ListView listView) {
        this.listView = listView;
        this.listView.setOnItemClickListener(this);
    }
    
    /**
     * 设置分页数据模型.
     * @param entries 订单记录标签类别/状态字典
     * @param entryStatus 订单记录标签类别
     */
    public void setData(Map<String, Integer> entries, List<String> entryStatus) {
        this.pageSize = 50;
        this.allChecked = false;
        if (null == this.entries) {
            this.entries = new HashMap<String, Integer>();
        }
        // The arguments are copied into the adapter's own collections, so clicks change these
        // copies and not the caller's map and list.
        this.entries.clear();
        if (null == this.entryStatus) {
            this.entryStatus = new ArrayList<String>();
        }
        this.entryStatus.clear();
        this.entries.putAll(entries);
        this.entryStatus.addAll(entryStatus);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return this.entryStatus.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entryStatus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.parentView = parent;
        RowViewHolder holder = null;
        if (convertView == null) {
            holder = new RowViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.custom_listview_in_popwin_item, null);                    
            holder.label = (TextView) convertView.findViewById(R.id.custom_listview_in_popwin_item_textview);
            holder.icon = (ImageView) convertView.findViewById(R.id.custom_listview_in_popwin_item_imageview);
            // Keeps the layout's original drawable so that states 2 and 3 can restore it on a
            // recycled row whose image state 0 replaced with the gray hook resource.
            holder.icon.setTag(holder.icon.getDrawable());
            holder.container = (RelativeLayout) convertView.findViewById(R.id.custom_listview_in_popwin_item_background);
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }
        
        // Stripes the rows: odd positions get the tinted colour and even ones white, and state 0
        // then overrides this with its own fixed background.
        holder.container.setBackgroundColor(position % 2 != 0 ? 0xfff4f6f9 : 0xffffffff);
        holder.label.setText(this.entryStatus.get(position));
        switch(this.entries.get(this.entryStatus.get(position))) {
        case 0:
            holder.container.setBackgroundColor(0xffe8e8e8);
            holder.icon.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.fltm_segment_flag_gray_hook);
            holder.label.setTextColor(0xff52688c);
            break;
        case 1:
            holder.icon.setVisibility(View.GONE);
            holder.label.setTextColor(0xff52688c);
            break;
        case 2:
            holder.icon.setImageDrawable((Drawable) holder.icon.getTag());
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setTextColor(0xff52688c);
            break;
        case 3:
            holder.icon.setImageDrawable((Drawable) holder.icon.getTag());
            holder.icon.setVisibility(View.VISIBLE);
            holder.label.setTextColor(0xff52688c);
            break;
        case 4:
            holder.icon.setVisibility(View.GONE);
            holder.label.setTextColor(0xff52688c);
            break;
        default:
            break;
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String sortEntry = this.entryStatus.get(position);
        switch(this.entries.get(sortEntry)) {
        case 1:
            this.entries.put(sortEntry, 2);
            int count = 0;
            for (Map.Entry<String, Integer> entry : this.entries.entrySet()) {
                // Counts the entries still in state 1; when this click checked the last one, 全选
                // goes to 3. Example: {A:1, B:2} and a click on A gives {A:2, B:2}, count 0.
                if (entry.getValue() == 1) {
                    count++;
                }
            }
            if (count == 0) {
                this.entries.put("全选", 3);
                this.allChecked = false;
            }
            break;
        case 2:
            this.entries.put(sortEntry, 1);
            // Unchecking any entry leaves the list not fully checked: 全选 becomes 4 and
            // allChecked true.
            this.entries.put("全选", 4);
            this.allChecked = true;
            break;
        case 3:
            // A click on the entry in state 3 moves every checked entry (2) back to 1 and puts the
            // clicked one in 4; put on an existing key only replaces its value, so the HashMap
            // iteration continues normally.
            for (Map.Entry<String, Integer> entry : this.entries.entrySet()) {
                if (entry.getValue() == 2) {
                    this.entries.put(entry.getKey(), 1);
                }
            }
            this.entries.put(sortEntry, 4);
            this.allChecked = true;
            break;
        case 4:
            // The reverse of state 3: every entry in state 1 becomes 2 and the clicked one goes to
            // 3, while entries in state 0 are skipped by both loops.
            for (Map.Entry<String, Integer> entry : this.entries.entrySet()) {
                if (entry.getValue() == 1) {
                    this.entries.put(entry.getKey(), 2);
                }
            }
            this.entries.put(sortEntry, 3);
            this.allChecked = false;
            break;
        default:
            break;
        }
        // Requests a redraw with the new states, then hands the listener the same live map that
        // the adapter keeps.
        this.notifyDataSetChanged();
        this.listener.applyCounts(this.entries, this.allChecked);
    }
    
    /**
     * 保存监听器.
     * @param listener 监听器变量
     */
    public void setOnOptionCheckedListener(CountsListener listener) {
        this.listener = listener;
    }
}
