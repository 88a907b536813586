/*
 * Binds a list of CabinVo entries to fixed-size cells. Each cell shows the cabin code with its
 * availability and the booked count, and in one display mode also a booked-count difference. A
 * cell is inflated once and then recycled through a CabinSeatDiffHolder kept as the view tag, so
 * each bind must reset every field it shows. The background is chosen per cabin: modified cabins
 * come first, then cabins whose availability passes InputTipHelper.isValidCabinCode, then all the
 * rest.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;

import java.util.List;

/**
 * 舱位GridAdapter
 *
 */
public final class CabinGridAdapter extends BaseAdapter {
    /**
     * 布局扩展发生器
     */
    private LayoutInflater inflater;

    /**
     * 航班舱位数据
     */
    private List<CabinVo> cabins;

    /**
     * 显示模式
     */
    private int mode;

    /**
     * The context must be an Activity, because its layout inflater is taken through a cast. The
     * cabin list is held by reference, so later changes to it show after notifyDataSetChanged.
     */
    public CabinGridAdapter(Context context, List<CabinVo> cabins, int mode) {
        this.inflater = ((Activity) context).getLayoutInflater();
        this.cabins = cabins;
        this.mode = mode;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return cabins.size();
    }

    private CabinVo getCabinAt(int position) {
        return cabins.get(position);
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return getCabinAt(position);
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the data changes.
        return position;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        CabinSeatDiffHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the XML root, which
            // is why explicit AbsListView params are set further down.
            convertView =
                    inflater
                            .inflate(
                                    R.layout.daily_flight_seat_available_separate_listvew_itemlistview_item,
                                    null);
            viewHolder = new CabinSeatDiffHolder();
            viewHolder.cabinText = (TextView) convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_cabin_textview);
            viewHolder.bookedText = (TextView) convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_booked_textview);
            viewHolder.diffBookedText = (TextView) convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_diffbooked_textview);
            viewHolder.diffBookedLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_seat_available_separate_listvew_itemlistview_item_diffbooked_layout);

            // Every cell gets the same width and height from dimension resources, so cells line up
            // in the grid whatever their text length.
            int cabinWidth = CommonUtils
                    .getDimensionPx(R.dimen.inventory_monitor_daily_flight_seat_available_separate_listvew_itemlistview_item_minwidth);
            int cabinHeight =
                    CommonUtils
                            .getDimensionPx(R.dimen.inventory_monitior_daily_flight_seat_available_separate_listvew_item_listview);
            convertView.setLayoutParams(new AbsListView.LayoutParams(cabinWidth, cabinHeight));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CabinSeatDiffHolder) convertView.getTag();
        }
        // cabin data
        CabinVo cabin = getCabinAt(position);
        int resId = 0;
        // The order of these checks matters: a modified cabin keeps the modify background even
        // when its availability would also count as valid.
        if (cabin.isModify()) {
            resId = R.drawable.daily_flight_contrast_cabin_modify_bg;
        } else if (InputTipHelper.isValidCabinCode(cabin.getAvailableNum())) {
            resId = R.drawable.daily_flight_contrast_cabin_enable_bg;
        } else {
            resId = R.drawable.daily_flight_contrast_cabin_disable_bg;
        }
        convertView.setBackgroundResource(resId);

        // Cabin code and availability are joined with no separator; for example, cabin Y with
        // availability 9 shows Y9.
        viewHolder.cabinText.setText(new StringBuilder(String.valueOf(cabin.getCabin())).append(
                cabin.getAvailableNum()).toString());
        viewHolder.bookedText.setText(cabin.getBkdNum());
        // Only modes 100 and 101 touch the difference row. Any other mode leaves its visibility as
        // the recycled view last had it. A null or empty difference is shown as a dash.
        if (mode == 100) {
            viewHolder.diffBookedLayout.setVisibility(View.VISIBLE);
            String diffBkdNum = cabin.getDiffBkdNum();
            viewHolder.diffBookedText.setText(TextUtils.isEmpty(diffBkdNum) ? "-" : diffBkdNum);
        } else if (mode == 101) {
            viewHolder.diffBookedLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

}
