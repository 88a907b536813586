/*
 * Feeds a list with one row per OpenCabinFltVo: setFlights swaps the backing list and asks for a
 * redraw, and getView fills a new or recycled row from the flight at that position. Which column
 * groups appear is read from a SparseBooleanArray that the caller passes in. The adapter keeps
 * that same array object and reads it on every bind, so the caller's later changes show on the
 * next redraw. Each row's date area gets a CabinClickListener that calls back through
 * cabinListener, which setCabinListener installs. For each of the five cabin lists, only the first
 * CabinVo is shown, and its available count chooses an enabled or disabled background.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.OpenCabinFltVo;

import java.util.ArrayList;
import java.util.List;

public final class CabinFlightAdapter extends BaseAdapter {

    /**
     * Obtained by casting the Context to Activity, so the constructor needs an Activity; any other
     * Context fails the cast.
     */
    private LayoutInflater inflater;

    /**
     * Starts empty, so getCount returns 0 before the first setFlights call. It must never become
     * null, since getCount calls size() on it.
     */
    private List<OpenCabinFltVo> flights;
    /**
     * Keys 0 to 5 control capLayout, bookLayout, rateLayout, raskLayout, teamLayout and
     * cabinLayout, in that order. A key that was never put reads as false, so that group is
     * hidden.
     */
    private SparseBooleanArray cabinVisibility;
    /**
     * Package-private so that CabinClickListener can read it at tap time; while it is null, taps
     * are ignored.
     */
    OnCabinClickedListener cabinListener;

    public CabinFlightAdapter(Context context, SparseBooleanArray booleanArray) {
        inflater = ((Activity) context).getLayoutInflater();
        cabinVisibility = booleanArray;
        flights = new ArrayList<OpenCabinFltVo>();
    }

    /**
     * 更新平开舱位数据
     * 
     * @param openFlights
     */
    public final void setFlights(List<OpenCabinFltVo> openFlights) {
        // Keeps the caller's list object itself. Later edits to that list appear only after
        // another notifyDataSetChanged.
        this.flights = openFlights;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return flights.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFlight(position);
    }

    private OpenCabinFltVo getFlight(int position) {
        return flights.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to a flight
        // across setFlights calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // Inflating and the findViewById lookups happen only when no recycled row is offered. The
        // holder is stored as the view's tag, so recycled rows reuse the lookups.
        if (convertView == null) {
            holder = new CabinViewHolder();
            convertView = inflater.inflate(
                    R.layout.open_cabin_fragment_listview_item, parent, false);

            holder.deptDateText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text1);
            holder.cityText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text2);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text3);
            holder.capText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text4);
            holder.bkdText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text5);
            holder.lfText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text6);
            holder.raskText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text7);
            holder.groupText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text8);
            holder.cabinPText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text9);
            holder.cabinPBkdText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text10);
            holder.cabinFText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text11);
            holder.cabinFBkdText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text12);
            holder.cabinCText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text13);
            holder.cabinCBkdText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text14);
            holder.cabinWText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text15);
            holder.cabinWBkdText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text16);
            holder.cabinYText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text17);
            holder.cabinYBkdText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text18);
            holder.deptWeekText = (TextView) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_text19);

            holder.deptDateLayout = (LinearLayout) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_deptdate_layout);
            holder.capLayout = (LinearLayout) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_layout_layout);
            holder.bookLayout = (LinearLayout) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_book_layout);
            holder.rateLayout = (LinearLayout) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_rate_layout);
            holder.raskLayout = (LinearLayout) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_rask_layout);
            holder.teamLayout = (LinearLayout) convertView
                    .findViewById(R.id.open_cabin_fragment_listview_item_team_layout);
            holder.cabinLayout = (LinearLayout) convertView
            		.findViewById(R.id.open_cabin_fragment_listview_item_cabin_layout);
            holder.pa = (LinearLayout) convertView
            		.findViewById(R.id.open_cabin_fragment_listview_item_pa_cabin);
            holder.fc = (LinearLayout) convertView
            		.findViewById(R.id.open_cabin_fragment_listview_item_f_cabin);
            holder.cc = (LinearLayout) convertView
            		.findViewById(R.id.open_cabin_fragment_listview_item_cj_cabin);
            holder.wc = (LinearLayout) convertView
            		.findViewById(R.id.open_cabin_fragment_listview_item_w_cabin);
            holder.yc = (LinearLayout) convertView
            		.findViewById(R.id.open_cabin_fragment_listview_item_y_cabin);

            convertView.setTag(holder);
        } else {
            // A recycled row keeps the click listener, visibility, texts, backgrounds and row
            // colour from whatever position it last showed. That is why everything below is set
            // again on every call, not only after inflating. It includes the row colour: white for
            // even positions and the alternate colour for odd ones.
            holder = (CabinViewHolder) convertView.getTag();
        }

        // 设置点击事件和visibilit状态
        holder.deptDateLayout.setOnClickListener(new CabinClickListener(this, position));
        // Each group is shown or hidden in every row from the shared array. For example, if key 2
        // is false, rateLayout is GONE in all rows.
        holder.capLayout.setVisibility(cabinVisibility.get(0) ? View.VISIBLE : View.GONE);
        holder.bookLayout.setVisibility(cabinVisibility.get(1) ? View.VISIBLE : View.GONE);
        holder.rateLayout.setVisibility(cabinVisibility.get(2) ? View.VISIBLE : View.GONE);
        holder.raskLayout.setVisibility(cabinVisibility.get(3) ? View.VISIBLE : View.GONE);
        holder.teamLayout.setVisibility(cabinVisibility.get(4) ? View.VISIBLE : View.GONE);
        holder.cabinLayout.setVisibility(cabinVisibility.get(5) ? View.VISIBLE : View.GONE);

        final OpenCabinFltVo flight = getFlight(position);

        String deptDate = flight.getDeptDate();
        String deptWeek = flight.getDeptWeek();
        holder.deptDateText.setText(deptDate);
        holder.deptWeekText.setText(deptWeek);
        // The two locals are reused to build two-line texts: departure city above arrival city,
        // and departure time above arrival time. For example, cities "A" and "B" give "A\nB".
        deptDate = new StringBuilder()
                .append(flight.getDeptCity())
                .append("\n").append(flight.getArrvCity()).toString();
        deptWeek = new StringBuilder()
                .append(flight.getDeptTime())
                .append("\n").append(flight.getArrvTime()).toString();
        holder.cityText.setText(deptDate);
        holder.timeText.setText(deptWeek);

        // 授权

        String cap = flight.getCap();
        holder.capText.setText(cap);

        // 订座

        String bkd = flight.getBkd();
        holder.bkdText.setText(bkd);

        // 载重

        String lf = flight.getLf();
        holder.lfText.setText(lf);

        // 分摊

        String rask = flight.getRask();
        holder.raskText.setText(rask);

        // 团队

        String group = flight.getGroup();
        holder.groupText.setText(group);
        //所有舱位只显示第一种
        List<CabinVo> cabinPListVos = flight.getCabinPList();
        // Only index 0 of each cabin list is displayed. A null or empty list clears both texts and
        // makes the container transparent, which also removes values left over from a recycled
        // row.
        if(cabinPListVos != null && !cabinPListVos.isEmpty()){
        	CabinVo cabinVo = cabinPListVos.get(0);
            // Only the available count is passed to isValidCabinCode, and its result alone picks
            // the enabled or disabled background.
            boolean isHasCabinCode = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum());
            if(isHasCabinCode){ //有合法的舱位
            	holder.pa.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_enable_bg);
            }else{ //无合法舱位
            	holder.pa.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_disable_bg);
            }
            // Cabin and available count are joined with no separator; for example, cabin "Y" with
            // count "5" shows "Y5".
            holder.cabinPText.setText(cabinVo.getCabin() + cabinVo.getAvailableNum());
            // A null or empty booked count is shown as "-" so the cell is never left blank for an
            // existing cabin.
            String bkdString = TextUtils.isEmpty(cabinVo.getBkdNum()) ? "-"
                    : cabinVo.getBkdNum();
            holder.cabinPBkdText.setText(bkdString);
        }else{ //无舱位信息
            holder.cabinPText.setText("");
            holder.cabinPBkdText.setText("");
            holder.pa.setBackgroundResource(android.R.color.transparent);
        }
        // The same first-entry rule applies to the F list, shown in holder.fc.
        List<CabinVo> cabinFListVos = flight.getCabinFList();
        if(cabinFListVos != null && !cabinFListVos.isEmpty()){
        	CabinVo cabinVo = cabinFListVos.get(0);
        	boolean isHasCabinCode = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum());
        	if(isHasCabinCode){ //有合法的舱位
        		holder.fc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_enable_bg);
        	}else{ //无合法舱位
        		holder.fc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_disable_bg);
        	}
        	holder.cabinFText.setText(cabinVo.getCabin() + cabinVo.getAvailableNum());
            String bkdString = TextUtils.isEmpty(cabinVo.getBkdNum()) ? "-" : cabinVo.getBkdNum();
    		holder.cabinFBkdText.setText(bkdString);
        }else{ //无舱位信息
        	holder.cabinFText.setText("");
        	holder.cabinFBkdText.setText("");
        	holder.fc.setBackgroundResource(android.R.color.transparent);
        }
        // The same rule applies to the C list, shown in holder.cc.
        List<CabinVo> cabinCListVos = flight.getCabinCList();
        if(cabinCListVos != null && !cabinCListVos.isEmpty()){
        	CabinVo cabinVo = cabinCListVos.get(0);
        	boolean isHasCabinCode = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum());
        	if(isHasCabinCode){ //有合法的舱位
        		holder.cc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_enable_bg);
        	}else{ //无合法舱位
        		holder.cc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_disable_bg);
        	}
        	holder.cabinCText.setText(cabinVo.getCabin() + cabinVo.getAvailableNum());
            String bkdString = TextUtils.isEmpty(cabinVo.getBkdNum()) ? "-" : cabinVo.getBkdNum();
    		holder.cabinCBkdText.setText(bkdString);
        }else{
        	holder.cabinCText.setText("");
        	holder.cabinCBkdText.setText("");
        	holder.cc.setBackgroundResource(android.R.color.transparent);
        }
        // The same rule applies to the W list, shown in holder.wc.
        List<CabinVo> cabinWListVos = flight.getCabinWList();
        if(cabinWListVos != null && !cabinWListVos.isEmpty()){
        	CabinVo cabinVo = cabinWListVos.get(0);
        	boolean isHasCabinCode = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum());
        	if(isHasCabinCode){ //有合法的舱位
        		holder.wc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_enable_bg);
        	}else{ //无合法舱位
        		holder.wc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_disable_bg);
        	}
        	holder.cabinWText.setText(cabinVo.getCabin() + cabinVo.getAvailableNum());
            String bkdString = TextUtils.isEmpty(cabinVo.getBkdNum()) ? "-" : cabinVo.getBkdNum();
    		holder.cabinWBkdText.setText(bkdString);
        }else{
        	holder.cabinWText.setText("");
        	holder.cabinWBkdText.setText("");
        	holder.wc.setBackgroundResource(android.R.color.transparent);
        }
        // The same rule applies to the Y list, shown in holder.yc.
        List<CabinVo> cabinYListVos = flight.getCabinYList();
        if(cabinYListVos != null && !cabinYListVos.isEmpty()){
        	CabinVo cabinVo = cabinYListVos.get(0);
        	boolean isHasCabinCode = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum());
        	if(isHasCabinCode){ //有合法的舱位
        		holder.yc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_enable_bg);
        	}else{ //无合法舱位
        		holder.yc.setBackgroundResource(R.drawable.daily_flight_contrast_cabin_disable_bg);
        	}
        	holder.cabinYText.setText(cabinVo.getCabin() + cabinVo.getAvailableNum());
            String bkdString = TextUtils.isEmpty(cabinVo.getBkdNum()) ? "-" : cabinVo.getBkdNum();
    		holder.cabinYBkdText.setText(bkdString);
        }else{
    		holder.cabinYText.setText("");
    		holder.cabinYBkdText.setText("");
    		holder.yc.setBackgroundResource(android.R.color.transparent);
        }

        // 奇偶行交替背景色
        convertView.setBackgroundResource((position % 2 == 0) ? R.color.white
                : R.color.inventory_monitior_listview_item_bg_color);

        return convertView;
    }

    /**
     * Replaces any earlier listener, and null turns forwarding off. Because the listener is read
     * at tap time, it may be set before or after rows are drawn.
     */
    public final void setCabinListener(OnCabinClickedListener listener) {
        cabinListener = listener;
    }
    
}
