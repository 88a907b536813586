/*
 * Binds a list of daily flight comparison records to inflated rows. Each row gets route, time,
 * cap, bkd, lf, rask and group figures, plus one cell for the first entry of each of five cabin
 * lists. Six section layouts in every row are shown or hidden from a visibility array shared with
 * the caller and keyed 0 to 5, so changing that array and refreshing the list toggles sections for
 * all rows. View lookups are cached in a FlightRowHolder stored as the row's tag. Row taps go
 * through a RowClickListener made on each bind, which hands the position to the callback set by
 * setRowClickListener.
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
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.DailyFlightCompVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         日航线航班对比-航班列表Adapter
 * 
 */
public final class DailyFlightContrastAdapter extends BaseAdapter {
    /** 各区块显示状态 */
    private SparseBooleanArray cabinVisibility;
    /** 航班列表 */
    private List<DailyFlightCompVo> flights;
    /**
     * Taken from the Activity passed to the constructor.
     */
    private LayoutInflater inflater;
    /** 列表项点击侦听者 */
    RowClickCallback listener;

    /**
     * 构造函数
     */
    public DailyFlightContrastAdapter(Context context,
            SparseBooleanArray cabinVisibility) {
        // The context must be an Activity; any other Context throws a ClassCastException here.
        this.inflater = ((Activity) context).getLayoutInflater();
        // Kept by reference, not copied, so the caller can flip entries later and a refresh picks
        // them up.
        this.cabinVisibility = cabinVisibility;
        // Starts empty so getCount returns 0 until setFlights is called.
        this.flights = new ArrayList<DailyFlightCompVo>();
    }

    /**
     * 
     * 设置数据
     * 
     * @param flights
     *            航班列表
     */
    public final void setFlights(final List<DailyFlightCompVo> flights) {
        // The list is kept by reference; passing null would make getCount throw, and later changes
        // to the list show only after another refresh.
        this.flights = flights;
        // Makes the list call getCount and getView again against the new data.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.flights.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.flights.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
            final ViewGroup parent) {
        final FlightRowHolder holder;
        // New rows are inflated and their child views looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row, which ListView does itself.
            convertView = inflater.inflate(
                    R.layout.daily_flight_contrast_listview_item, parent, false);
            holder = new FlightRowHolder();
            holder.deptCity = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview1);
            holder.deptTime = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview2);
            holder.arrvCity = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview3);
            holder.arrvTime = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview4);
            holder.cap = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview5);
            holder.diffCap = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview6);
            holder.bkd = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview7);
            holder.diffReservation = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview8);
            holder.lfText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview9);
            holder.diffLf = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview10);
            holder.yLf = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview11);
            holder.rask = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview12);
            holder.diffRask = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview13);
            holder.grpBkd = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview14);
            holder.diffGroup = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview15);

            holder.paCabinText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview16);
            holder.paBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview17);
            holder.fCabinText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview18);
            holder.fBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview19);
            holder.cCabinText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview20);
            holder.cBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview21);
            holder.wCabinText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview22);
            holder.wBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview23);
            holder.yCabinText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview24);
            holder.yBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview25);

            holder.airlineFlightNo = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview26);
            holder.equipment = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview27);

            holder.paDiffBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview28);
            holder.fDiffBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview29);
            holder.cDiffBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview30);
            holder.wDiffBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview31);
            holder.yDiffBkdText = (TextView) convertView
                    .findViewById(R.id.daily_flight_contrast_textview32);

            holder.flightLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_listview_flight_layout);
            holder.layoutLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_fragment_item_layout_layout);
            holder.bookSeatLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_fragment_item_book_seat_layout);
            holder.lfLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_fragment_item_lf_layout);
            holder.raskLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_fragment_item_rask_layout);
            holder.teamLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_fragment_item_team_layout);
            holder.cabinLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_fragment_item_cabin_layout);
            holder.paCabinLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_listview_item_pa_cabin);
            holder.fCabinLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_listview_item_f_cabin);
            holder.cjCabinLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_listview_item_cj_cabin);
            holder.wCabinLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_listview_item_w_cabin);
            holder.yCabinLayout = (LinearLayout) convertView
                    .findViewById(R.id.daily_flight_contrast_listview_item_y_cabin);

            // Storing the holder lets the else branch skip every findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (FlightRowHolder) convertView.getTag();
        }

        // A new listener is made on each bind because a recycled row now stands for a different
        // position; keeping the old one would report the wrong row.
        holder.flightLayout.setOnClickListener(new RowClickListener(this,
                position));

        // Indexes 0 to 5 of the visibility array map in order to the layout, book seat, lf, rask,
        // team and cabin sections; a missing key reads as false and hides its section.
        holder.layoutLayout
                .setVisibility(cabinVisibility.get(0) ? View.VISIBLE
                        : View.GONE);
        holder.bookSeatLayout
                .setVisibility(cabinVisibility.get(1) ? View.VISIBLE
                        : View.GONE);
        holder.lfLayout.setVisibility(cabinVisibility.get(2) ? View.VISIBLE
                : View.GONE);
        holder.raskLayout
                .setVisibility(cabinVisibility.get(3) ? View.VISIBLE
                        : View.GONE);
        holder.teamLayout
                .setVisibility(cabinVisibility.get(4) ? View.VISIBLE
                        : View.GONE);
        holder.cabinLayout
                .setVisibility(cabinVisibility.get(5) ? View.VISIBLE
                        : View.GONE);

        // getItem returns the raw list element, so the cast only restates its type.
        final DailyFlightCompVo flight = (DailyFlightCompVo) getItem(position);
        // Airline and flight number are joined with no separator, e.g. "AB" and "123" give
        // "AB123".
        holder.airlineFlightNo.setText(flight.getAirline() + flight.getFltNbr());
        holder.equipment.setText(flight.getEqt());
        holder.deptCity.setText(flight.getDeptCity());
        holder.deptTime.setText(flight.getDeptTime());
        holder.arrvCity.setText(flight.getArrvCity());
        holder.arrvTime.setText(flight.getArrvTime());
        // cap, diffCap, bkd and diffReservation are shown as returned, with no placeholder for
        // empty values.
        holder.cap.setText(flight.getCap());
        holder.diffCap.setText(flight.getDiffCap());
        holder.bkd.setText(flight.getBkd());
        holder.diffReservation.setText(flight.getDiffReservation());

        final String lf = flight.getLf();
        // TextUtils.isEmpty treats null and "" alike, so a missing lf shows "0"; diffLf and yLf
        // below work the same way.
        holder.lfText.setText(TextUtils.isEmpty(lf) ? "0" : lf);
        final String diffLf = flight.getDiffLf();
        holder.diffLf.setText(TextUtils.isEmpty(diffLf) ? "0" : diffLf);
        final String yLf = flight.getYLf();
        holder.yLf.setText(TextUtils.isEmpty(yLf) ? "0" : yLf);

        // rask and the group figures also get no "0" default.
        holder.rask.setText(flight.getRask());
        holder.diffRask.setText(flight.getDiffRask());
        holder.grpBkd.setText(flight.getGrpBkd());
        holder.diffGroup.setText(flight.getDiffGroup());

        // Only the first entry of each cabin list is shown; a null or empty list blanks the cell.
        final List<CabinVo> cabinPs = flight.getCabinPList();
        if (null != cabinPs && cabinPs.size() != 0) {
            final CabinVo cabinP = cabinPs.get(0);
            // The background marks whether the cabin still has availability, as judged by
            // InputTipHelper from the available number.
            final boolean isAvai = InputTipHelper.isValidCabinCode(cabinP.getAvailableNum());
            holder.paCabinLayout.setBackgroundResource(isAvai ? R.drawable.daily_flight_contrast_cabin_enable_bg
                    : R.drawable.daily_flight_contrast_cabin_disable_bg);
            // Cabin and available count are joined, e.g. "P" and "4" give "P4".
            holder.paCabinText.setText(cabinP.getCabin()
                    + cabinP.getAvailableNum());
            final String pBkd = TextUtils.isEmpty(cabinP.getBkdNum()) ? "-"
                    : cabinP.getBkdNum(); // NOPMD
            // Empty figures become "-", e.g. bkd "12" with no difference reads "12/" followed by
            // "-".
            final String pDiffBkd = TextUtils
                    .isEmpty(cabinP.getDiffBkdNum()) ? "-" : cabinP
                    .getDiffBkdNum();

            // The slash is appended to the booked count, and the difference goes into its own view
            // beside it.
            holder.paBkdText.setText(pBkd + "/");
            holder.paDiffBkdText.setText(pDiffBkd);
        } else {
            // Every field and the background are reset because a recycled row may still show the
            // previous flight's cabin.
            holder.paCabinText.setText("");
            holder.paBkdText.setText("");
            holder.paDiffBkdText.setText("");
            holder.paCabinLayout
                    .setBackgroundResource(android.R.color.transparent);
        }

        // Same handling for the F cabin list.
        final List<CabinVo> cabinFs = flight.getCabinFList();
        if (null != cabinFs && cabinFs.size() != 0) {
            final CabinVo cabinF = cabinFs.get(0);
            final boolean isAvai = InputTipHelper.isValidCabinCode(cabinF.getAvailableNum());
            holder.fCabinLayout.setBackgroundResource(isAvai ? R.drawable.daily_flight_contrast_cabin_enable_bg
                    : R.drawable.daily_flight_contrast_cabin_disable_bg);
            holder.fCabinText.setText(cabinF.getCabin()
                    + cabinF.getAvailableNum());
            final String fBkd = TextUtils.isEmpty(cabinF.getBkdNum()) ? "-"
                    : cabinF.getBkdNum(); // NOPMD
            final String fDiffBkd = TextUtils
                    .isEmpty(cabinF.getDiffBkdNum()) ? "-" : cabinF
                    .getDiffBkdNum();
            holder.fBkdText.setText(fBkd + "/");
            holder.fDiffBkdText.setText(fDiffBkd);
        } else {
            holder.fCabinText.setText("");
            holder.fBkdText.setText("");
            holder.fDiffBkdText.setText("");
            // A transparent background leaves no enable or disable colour on a cell without a
            // cabin.
            holder.fCabinLayout
                    .setBackgroundResource(android.R.color.transparent);
        }

        // The C list fills the cjCabinLayout cell.
        final List<CabinVo> cabinCs = flight.getCabinCList();
        if (null != cabinCs && cabinCs.size() != 0) {
            final CabinVo cabinC = cabinCs.get(0);
            final boolean isAvai = InputTipHelper.isValidCabinCode(cabinC.getAvailableNum());
            holder.cjCabinLayout.setBackgroundResource(isAvai ? R.drawable.daily_flight_contrast_cabin_enable_bg
                    : R.drawable.daily_flight_contrast_cabin_disable_bg);
            holder.cCabinText.setText(cabinC.getCabin()
                    + cabinC.getAvailableNum());
            final String cBkd = TextUtils.isEmpty(cabinC.getBkdNum()) ? "-"
                    : cabinC.getBkdNum(); // NOPMD
            final String cDiffBkd = TextUtils
                    .isEmpty(cabinC.getDiffBkdNum()) ? "-" : cabinC
                    .getDiffBkdNum();
            holder.cBkdText.setText(cBkd + "/");
            holder.cDiffBkdText.setText(cDiffBkd);
        } else {
            holder.cCabinText.setText("");
            holder.cBkdText.setText("");
            holder.cDiffBkdText.setText("");
            holder.cjCabinLayout
                    .setBackgroundResource(android.R.color.transparent);
        }

        // Same handling for the W cabin list.
        final List<CabinVo> cabinWs = flight.getCabinWList();
        if (null != cabinWs && cabinWs.size() != 0) {
            final CabinVo cabinW = cabinWs.get(0);
            final boolean isAvai = InputTipHelper.isValidCabinCode(cabinW.getAvailableNum());
            holder.wCabinLayout.setBackgroundResource(isAvai ? R.drawable.daily_flight_contrast_cabin_enable_bg
                    : R.drawable.daily_flight_contrast_cabin_disable_bg);
            holder.wCabinText.setText(cabinW.getCabin()
                    + cabinW.getAvailableNum());
            final String wBkd = TextUtils.isEmpty(cabinW.getBkdNum()) ? "-"
                    : cabinW.getBkdNum(); // NOPMD
            final String wDiffBkd = TextUtils
                    .isEmpty(cabinW.getDiffBkdNum()) ? "-" : cabinW
                    .getDiffBkdNum();
            holder.wBkdText.setText(wBkd + "/");
            holder.wDiffBkdText.setText(wDiffBkd);

        } else {
            holder.wCabinText.setText("");
            holder.wBkdText.setText("");
            holder.wDiffBkdText.setText("");
            holder.wCabinLayout
                    .setBackgroundResource(android.R.color.transparent);
        }

        // Same handling for the Y cabin list.
        final List<CabinVo> cabinYs = flight.getCabinYList();
        if (null != cabinYs && cabinYs.size() != 0) {
            final CabinVo cabinY = cabinYs.get(0);
            final boolean isAvai = InputTipHelper.isValidCabinCode(cabinY.getAvailableNum());
            holder.yCabinLayout
                    .setBackgroundResource(isAvai ? R.drawable.daily_flight_contrast_cabin_enable_bg
                            : R.drawable.daily_flight_contrast_cabin_disable_bg);
            holder.yCabinText.setText(cabinY.getCabin()
                    + cabinY.getAvailableNum());
            final String yBkd = TextUtils.isEmpty(cabinY.getBkdNum()) ? "-"
                    : cabinY.getBkdNum(); // NOPMD
            final String yDiffBkd = TextUtils
                    .isEmpty(cabinY.getDiffBkdNum()) ? "-" : cabinY
                    .getDiffBkdNum();
            holder.yBkdText.setText(yBkd + "/");
            holder.yDiffBkdText.setText(yDiffBkd);
        } else {
            holder.yCabinText.setText("");
            holder.yBkdText.setText("");
            holder.yDiffBkdText.setText("");
            holder.yCabinLayout
                    .setBackgroundResource(android.R.color.transparent);
        }

        // 偶数行白色，奇数行使用列表项背景色
        convertView.setBackgroundResource(position % 2 == 0 ? R.color.white
                : R.color.inventory_monitior_listview_item_bg_color);

        return convertView;
    }

    /**
     * RowClickListener reads this field when a tap happens, so setting it after rows exist still
     * takes effect; while it is null, row taps do nothing.
     */
    public final void setRowClickListener(final RowClickCallback listener) {
        this.listener = listener;
    }
}
