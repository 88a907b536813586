/*
 * Lists a PNR's flight segments and owns the popup used to change a segment's seat status. The
 * constructor loads action-code choices from the cabin_state.properties asset. getView formats
 * each row and enables its action button only when the row's code has a value there. showPopup
 * builds the window and the CabinStateModifyView that ActionCodeClickListener fills and
 * CabinConfirmHandler reads. The PNR number, response code and listeners set here are read by
 * those two classes.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.IoUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.DismissListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSegsVo.PnrSegVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.views.CabinStateModifyView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/** 
 * 行程列表适配器
 *
 */
public class SegmentListAdapter extends BaseAdapter implements DismissListener {
    private static final String TAG = SegmentListAdapter.class.getSimpleName();
    /**
     * Horizontal offset for the popup, resolved once when the class initialises.
     */
    private static final int popupGap = CommonUtils
        .getDimensionPx(R.dimen.common_popwin_gap);
    /**
     * Package-visible so ActionCodeClickListener can pass it as the space to the anchor listener.
     */
    final static int datePopSpace = CommonUtils.getDimensionPx(R.dimen.order_modify_information_segs_adapter_date_popwein_space);
    
    private transient Context context;
    private transient LayoutInflater inflater;
    /**
     * Package-visible for CabinConfirmHandler, which reads the clicked segment by position.
     */
    transient List<PnrSegVo> segments;
    /**
     * Null until showPopup runs. setCabinEnabled, onDismiss and ActionCodeClickListener
     * all use it, so showPopup must come first.
     */
    CabinStateModifyView cabinView;
    /**
     * Maps an action code to its "/"-separated choices.
     */
    Properties actionProps;
    /**
     * pnrNo and respCode are copied into each form CabinConfirmHandler builds; they stay null
     * until their setters run.
     */
    String pnrNo;
    /**
     * Overwritten with the newest JSON on each confirm.
     */
    String formJson;
    FormSubmitListener formListener;
    String respCode;
    /**
     * Optional; when it is null, a click still loads and rebinds the cabin view but nothing places
     * the popup.
     */
    PopupAnchorListener anchorListener;
    private CabinCloseListener closeListener;
    /**
     * Created by showPopup.
     */
    private CustomPopWin popWin;
    
    @Override
    public int getCount() {
        return this.segments.size();
    }
    
    @Override
    public Object getItem(final int index) {

        return this.segments.get(index);
    }
    
    @Override
    public long getItemId(final int index) {
        return index;
    }
    
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        SegmentViewHolder holder;
        if (view == null) {
            holder = new SegmentViewHolder();
            view =
                this.inflater.inflate(R.layout.order_modify_information_segs_listview_item, null);
            holder.flightNbrView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_flightnbr_textview);
            holder.cityPairView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_citypair_textview);
            holder.deptDateView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_deptdate_textview);
            holder.deptTimeView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_deptarrv_time_textview);
            holder.flightClsView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_flightcls_textview);
            holder.actionButton =
                (Button) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_actioncode_textview);
            holder.nextDayView =
                (TextView) view
                    .findViewById(R.id.order_modify_information_segs_listview_item_deptarrv_time_next_day_textview);
            view.setTag(holder);
        }
        else {
            holder = (SegmentViewHolder) view.getTag();
        }
        holder.flightNbrView.setText(this.segments.get(position).getFlightNbr());
        // Builds "deptCity deptTerm - arrvCity arrvTerm", such as "A T1 - B T2"; StringBuffer
        // appends a null part as "null".
        final StringBuffer citypairSb = new StringBuffer();
        citypairSb.append(this.segments.get(position).getDeptCity())
            .append(" ")
            .append(this.segments.get(position).getDeptTerm())
            .append(" - ")
            .append(this.segments.get(position).getArrvCity())
            .append(" ")
            .append(this.segments.get(position).getArrvTerm());
        holder.cityPairView.setText(citypairSb.toString());
        // A real date and its weekday are joined by two spaces: date D and weekday W give "D  W".
        final StringBuffer deptDateSb = new StringBuffer();
        final String deptDate = this.segments.get(position).getDeptDate();
        // The "&nbsp;" placeholder is treated as no date, leaving the date and weekday blank; the
        // comparison ignores case.
        if (!"&nbsp;".equalsIgnoreCase(deptDate)) {
            deptDateSb.append(deptDate);
            deptDateSb.append("  ");
            deptDateSb.append(this.segments.get(position).getDeptWeek());
        }
        holder.deptDateView.setText(deptDateSb.toString());
        final StringBuffer deptTimeSb = new StringBuffer();
        final String deptTime = this.segments.get(position).getDeptTime();
        final String arrvTime = this.segments.get(position).getArrvTime();
        // The same placeholder blanks the whole time text. A departure time made only of spaces
        // gets no dash: "0800" and "1000" give "0800 - 1000", while " " and "1000" give " 1000".
        if (!"&nbsp;".equalsIgnoreCase(deptTime)) {
            deptTimeSb.append(deptTime);
            if (!TextUtils.isEmpty(deptTime.replace(" ", ""))) {
                deptTimeSb.append(" - ");
            }
            deptTimeSb.append(arrvTime);
        }
        holder.deptTimeView.setText(deptTimeSb.toString());
        final String actionCode = this.segments.get(position).getActionCode();
        // A code with no entry or an empty value disables the button, so ActionCodeClickListener
        // only runs for codes that have choices.
        if (TextUtils.isEmpty(this.actionProps.getProperty(actionCode))) {
            holder.actionButton.setEnabled(false);
        }
        else {
            holder.actionButton.setEnabled(true);
        }
        holder.nextDayView.setText(this.segments.get(position).getChangeDate());
        holder.flightClsView.setText(this.segments.get(position).getFlightCls());
        holder.actionButton.setText(actionCode);
        // A new listener per bind ties the click to this row's code and position, because recycled
        // rows change both.
        holder.actionButton.setOnClickListener(new ActionCodeClickListener(this, actionCode, position));
        return view;
    }
    
    /**
     * Toggles the count field of the cabin view, whose getCount value CabinConfirmHandler sends as
     * the group number.
     */
    public final void setCabinEnabled(final boolean enable) {
        this.cabinView.setCountVisible(enable);
    }
    
    /** 
     * 初始化座位状态编辑框
     *
     * @param activity{@link Activity}
     */
    public final void showPopup(final Activity activity) {
        // Each call replaces both the window and the cabin view that ActionCodeClickListener and
        // onDismiss use.
        this.popWin = new CustomPopWin(this.context);
        this.popWin.setWindow(activity.getWindow());
        this.cabinView = new CabinStateModifyView(this.context);
        this.popWin.setContentView2(this.cabinView);
        final int popupWidth =
            CommonUtils.getDimensionPx(R.dimen.order_modify_cabin_state_pop_width);
        final int popupHeight =
            CommonUtils.getDimensionPx(R.dimen.order_modify_cabin_state_pop_height);
        this.popWin.setPopupWidth(popupWidth);
        this.popWin.setPopupHeight(popupHeight);
        this.popWin.setTouchable();
        this.popWin.setModal(true);
        this.popWin.setFocusable(true);
        this.popWin.setPosition(100);
        this.popWin.setHorizontalOffset(popupGap);
        this.popWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
        this.popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
            R.drawable.arrow_right, R.drawable.arrow_down);
        final int padding =
            CommonUtils.getDimensionPx(R.dimen.common_popwin_contant_padding);
        this.popWin.setContentPadding(padding, padding, padding, padding);
        // Dismissal is routed to onDismiss.
        this.popWin.setOnDismissListener(this);
    }
    
    public final void setPnrNo(final String pnrNo) {
        this.pnrNo = pnrNo;
    }
    
    public final void setFormListener(final FormSubmitListener formListener) {
        this.formListener = formListener;
    }
    
    @Override
    public final void onDismiss() {
        // Resets the cabin view before notifying the optional close listener.
        this.cabinView.reset();
        if (this.closeListener != null) {
            this.closeListener.onCabinClosed();
        }
    }
    
    /**
     * popWin is null before showPopup runs, so this method and showPopupAt need showPopup to have
     * run first.
     */
    public final void dismissPopup() {
        this.popWin.dismiss();
    }
    
    public final void setRespCode(final String respCode) {
        this.respCode = respCode;
    }
    
    public final void setAnchorListener(final PopupAnchorListener anchorListener) {
        this.anchorListener = anchorListener;
    }
    
    public final void showPopupAt(final View anchor) {
        this.popWin.show(anchor);
    }
    
    public final void setCloseListener(final CabinCloseListener closeListener) {
        this.closeListener = closeListener;
    }
    
    /** 
     * 构造方法
     *
     * @param context{@link Context}
     * @param segList{@link PnrSegVo}
     */
    public SegmentListAdapter(final Context context, final List<PnrSegVo> segList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.segments = segList;
        this.actionProps = new Properties();// 加载座位状态配置
        InputStream in = null;
        try {
            in = this.context.getAssets().open("cabin_state.properties");
            this.actionProps.load(in);
        }
        catch (IOException e) {
            // A missing or unreadable asset is logged and leaves the properties empty; rows still
            // bind, but every action button is disabled.
            AppLogger.logException(SegmentListAdapter.TAG, e);
        }
        finally {
            // Closes the stream whether or not loading succeeded; in stays null if open threw.
            IoUtils.closeQuietly(in);
        }
    }
}
