/*
 * Shows each CabinVo of a list as one grid cell: the cabin code with its available number, its
 * booked count and, in one display mode, its difference in booked count. Each cell's background
 * reflects the cabin's state. A caller hands in the list through setCabins, and getView recycles
 * cells through a CabinSeatHolder stored as the view tag, so the child views are looked up once
 * per inflated cell. The mode fixed at construction decides whether the difference column is
 * shown.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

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
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书座差异跟踪的自定义网格适配器
 */
public final class CabinSeatAdapter2 extends BaseAdapter{
    
    /** 自定义布局填充器 */
    private LayoutInflater inflater;
    
    /** 用来判断这个adaapter是对哪个tab 适配 */
    private int mode;
    
    /** 舱位数据 */
    private List<CabinVo> cabins = new ArrayList<CabinVo>();
    
    /**
     * 构造器
     * @param context 上下文对象
     * @param mode 显示模式
     */
    public CabinSeatAdapter2(Context context,int mode) {
        // The context must be an Activity, since it is cast to one to get its inflater; any other
        // Context throws ClassCastException here.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.mode = mode;
    }
    
    /**
     * 设置对应的舱位数据
     * @param cabins 舱位信息集合
     */
    public final void setCabins(List<CabinVo> cabins) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // after the next notifyDataSetChanged; a null list would make getCount throw.
        this.cabins = cabins;
        
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return this.cabins.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return this.getCabinAt(position);
    }
    
    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * 获取具体某个舱位信息
     * @param position 指定某个舱位位置
     * @return 舱位信息对象
     */
    private CabinVo getCabinAt(int position) {
        return this.cabins.get(position);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CabinSeatHolder holder = null;
        
        if (convertView == null) {
            // Runs only for a new cell; the holder made here is stored as the tag so recycled
            // cells skip the findViewById lookups in the else branch.
            convertView = this.inflater.inflate(R.layout.daily_flight_seat_available_separate_listvew_itemlistview_item, null);
            holder = new CabinSeatHolder();
            holder.cabinText = (TextView) convertView.findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_cabin_textview);
            holder.bookedText = (TextView) convertView.findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_booked_textview);
            holder.diffBookedText = (TextView) convertView.findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_diffbooked_textview);
            holder.diffBookedLayout = (LinearLayout) convertView.findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_diffbooked_layout);
            convertView.setTag(holder);
        } else {
            holder = (CabinSeatHolder) convertView.getTag();
        }
        
        final CabinVo cabin = this.getCabinAt(position);
        
        //根据不同模式下所选舱位的可用数, 显示不同的背景色
        int backGroundRes;
        // A cabin flagged as modified always gets the modify background; only unmodified cabins
        // get the enable or disable background, chosen by isValidCabinCode on the available
        // number.
        if (cabin.isModify()) {    
            backGroundRes = R.drawable.daily_flight_contrast_cabin_modify_bg;
        } else {
            backGroundRes = InputTipHelper.isValidCabinCode(cabin.getAvailableNum()) ? R.drawable.daily_flight_contrast_cabin_enable_bg
                    : R.drawable.daily_flight_contrast_cabin_disable_bg;
        }
        // Set on every call, because a recycled cell still carries the background of the cabin it
        // showed before.
        convertView.setBackgroundResource(backGroundRes);
        
        // Joins the code and the available number with no separator, so cabin "Y" with available
        // "9" shows "Y9".
        holder.cabinText.setText(new StringBuilder().append(cabin.getCabin()).append(cabin.getAvailableNum()).toString());
        holder.bookedText.setText(cabin.getBkdNum());
        // Mode 100 shows the difference column and mode 101 hides it; any other mode leaves the
        // layout's visibility as it was, so a recycled cell keeps its previous setting.
        if(mode == 100){
            holder.diffBookedLayout.setVisibility(View.VISIBLE);
            
            String diffBkdNum = cabin.getDiffBkdNum();
            // TextUtils.isEmpty is true for both null and "", so a missing difference shows as "-"
            // and not as a blank cell.
            diffBkdNum = TextUtils.isEmpty(diffBkdNum) ? "-" : diffBkdNum;
            holder.diffBookedText.setText(diffBkdNum);
        }else if(mode == 101){
            holder.diffBookedLayout.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
