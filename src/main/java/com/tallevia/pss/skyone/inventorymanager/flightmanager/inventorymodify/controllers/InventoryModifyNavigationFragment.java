/*
 * Runs the top navigation bar of the flight inventory modify page and a popup for batch editing
 * its date range. onCreateView inflates the bar, creates the popup and date panel, and stores
 * every view in fields, so the public setters must be called only after it has run or they hit
 * null fields. Back, undo, do, order-inquiry and date-strip events go to the host through the
 * ModifyCallback2 callback. The batch button opens a popup holding the batch edit view; tapping
 * its start or end row swaps the popup to a calendar panel, and onDateSet writes the chosen day
 * back and swaps the popup back. On OK the fields are checked and the range is passed to
 * onRequestChanged.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CalendarView;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.NavigationThreeDayView;
import com.tallevia.pss.skyone.common.views.OnDateChangeListener;
import com.tallevia.pss.skyone.common.views.OnTextChangeListener;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModReq;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FltMBatchEditView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.ViewTapListener;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.Calendar;

/**
 * <code>InventoryModifyNavigationFragment</code>
 * 航班库存维度修改，导航页
 */
public class InventoryModifyNavigationFragment extends Fragment implements View.OnClickListener,
        OnTextChangeListener, OnDateChangeListener, ViewTapListener {

    /**
     * TAG
     */
    private static final String TAG = InventoryModifyNavigationFragment.class.getSimpleName();

    /**
     *批量编辑，弹出窗口宽度
     */
    private static final int batchEditWindowWidth = CommonUtils
            .getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_batch_edit_window_width);

    /**
     *批量编辑，弹出窗口高度
     */
    private static final int batchEditWindowHeight = CommonUtils
            .getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_batch_edit_window_height);
    /**
     *弹出窗口与触发视图距离
     */
    private static final int popWinGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);

    /**
     *批量编辑，弹出窗口，内容视图 padding
     */
    private static final int contentViewPadding = CommonUtils
            .getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_batch_edit_window_content_view_padding);

    /**
     *选择日期弹出视图padding值
     */
    private static final int choosePanelPadding = CommonUtils
            .getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_choose_date_panel_padding);

    /**
     *选择日期弹出窗口宽度
     */
    private static final int batchEditWindowChangeWidth = CommonUtils
            .getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_batch_edit_window_change_width);
    /**
     *选择日期弹出窗口高度
     */
    private static final int batchEditWindowChangeHeight = CommonUtils
            .getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_batch_edit_window_change_height);

    /**
     *航班库存维度修改页面,撤销修改
     */
    private transient Button undoButton;

    /**
     *航班库存维度修改页面,执行修改
     */
    private transient Button doButton;

    /**
     *批量编辑
     */
    private transient Button batchModifyButton;

    /**
     *航班信息
     */
    private transient TextView flightInfoText;

    /**
     *批量点开信息
     */
    private transient String batchOnText;

    /**
     *批量点关信息
     */
    private transient String batchOffText;

    /**
     *MainActivity
     */
    private transient MainActivity mainActivity;

    /**
     *rootView
     */
    private transient View rootView;

    /**
     *以航班为维度弹出窗口
     */
    private transient CustomPopWin popWin;

    /**
     *日历控制器
     */
    private transient CalendarView calendarView;

    /**
     *日期面板
     */
    private transient View datePanelView;

    /**
     *FltMBatchEditView
     */
    transient FltMBatchEditView batchEditView;

    /**
     *启/止日期
     */
    transient String startDate;

    /**
     *启/止时间
     */
    private transient long startTimeMillis;

    /**
     *计划结束时间
     */
    @SuppressWarnings("unused")
    private transient long endTimeMillis;

    /**
     *navigationThreeDayView
     */
    private transient NavigationThreeDayView threeDayView;

    /**
     *航班信息
     */
    private transient String flightInfo;

    /**
     *callback
     */
    ModifyCallback2 callback;

    /**
     *batchEditEnabled
     */
    transient boolean batchEditEnabled;

    /**
     *selectingStart
     */
    private transient boolean selectingStart = true;

    /**
     * Builds the bar, the popup and the date panel once and keeps them in fields; later calls
     * reuse these instances and never inflate them again.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // The cast needs the host activity to be MainActivity, or it throws ClassCastException.
        mainActivity = (MainActivity) this.getActivity();

        rootView = inflater.inflate(R.layout.inventory_modify_navigation_fragment, container, false);

        // ---------------------------------- Views ----------------------------------
        // back button arrow
        ImageView backButton = (ImageView) rootView.findViewById(R.id.fltm_navigation_back_button);

        // undo changes button
        undoButton = (Button) rootView.findViewById(R.id.fltm_navigation_undo_changes_button);

        // do changes button
        doButton = (Button) rootView.findViewById(R.id.fltm_navigation_do_changes_button);
        // flight information
        flightInfoText = (TextView) rootView
                .findViewById(R.id.fltm_navigation_flight_information_textview);

        // ---------------------------------- Views_1 ----------------------------------
        batchModifyButton = (Button) rootView.findViewById(R.id.fltm_navigation_batch_modifi_button);
        // Both labels are loaded once; the button starts on the "off" text to match
        // batchEditEnabled, which defaults to false.
        batchOnText = getString(R.string.fltm_navigation_switch_button_on_text);
        batchOffText = getString(R.string.fltm_navigation_switch_button_off_text);
        batchModifyButton.setText(batchOffText);

        // order inquiry 订单查询
        Button orderInquiryButton = (Button) rootView.findViewById(R.id.fltm_navigation_order_inquiry_button);

        // static view
        threeDayView = (NavigationThreeDayView) rootView
                .findViewById(R.id.fltm_navigation_date_view);

        // 批量编辑窗口
        popWin = new CustomPopWin(mainActivity);
        // The batch view is seeded with whatever startDate holds now, which can still be null on
        // first creation. This fragment is its listener, so its taps arrive in onViewTapped.
        batchEditView = new FltMBatchEditView(mainActivity);
        batchEditView.resetStartDate(this.startDate);
        batchEditView.setListener(this);

        // Width, height and padding set here are the batch edit values; the date-panel back button
        // and onDateSet put these same values back after the calendar has been shown.
        popWin.setWindow(this.getActivity().getWindow());
        popWin.setContentView2(batchEditView);
        popWin.setPopupWidth(batchEditWindowWidth);
        popWin.setPopupHeight(batchEditWindowHeight);
        popWin.setOutsideTouchable();
        popWin.setFocusable(true);
        popWin.setHorizontalOffset(popWinGap);
        popWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
        popWin
                .setArrowResources(R.drawable.fltm_batch_edit_window_arrow, R.drawable.fltm_batch_edit_window_arrow,
                        R.drawable.fltm_batch_edit_window_arrow, R.drawable.fltm_batch_edit_window_arrow);
        popWin.setContentPadding(contentViewPadding, contentViewPadding, contentViewPadding, contentViewPadding);
        // 添加监听器，监听弹窗状态
        popWin.setOnDismissListener(new PopWinListener(this));

        // 日期选择
        datePanelView = View.inflate(getActivity(), R.layout.date_choose_calendarview, null);

        // 日期面板
        datePanelView.findViewById(R.id.date_choosen_panel).setVisibility(View.VISIBLE);

        // 日历控制器的回退按钮
        Button calendarViewBackButton = (Button) datePanelView
                .findViewById(R.id.date_choosen_panel_back_button);
        // This button's click lands in the date_choosen_panel_back_button case of onClick, which
        // returns the popup to the batch edit view without picking a date.
        calendarViewBackButton.setOnClickListener(this);

        // 日历控制器
        CalendarView view = (CalendarView) datePanelView.findViewById(R.id.date_choosen_calendarview);
        calendarView = view;
        // Day picks on the calendar are delivered to onDateSet.
        calendarView.setDateListener(this);

        // ----------------------------绑定事件-----------------------------
        batchModifyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        doButton.setOnClickListener(this);
        orderInquiryButton.setOnClickListener(this);

        // Date changes in the three-day strip are passed on unchanged to callback.onDateChanged.
        threeDayView.setOnTextChangeListener(this);

        return rootView;
    }

    /**
     * 应用模型到窗口
     * 
     * @param req ParamModReq
     */
    public final void applyModRequest(final ParamModReq req) {
        // Loads begin date, end date and frequency into the batch view but leaves the batch flag
        // and button label as they are, unlike resetModRequest.
        batchEditView.setDates(req.getbDate(), req.geteDate(), req.getFreq());
    }

    @Override
    public void onClick(final View view) {

        // A click that SoftInputUtils reports as repeated is dropped before any case runs, so fast
        // double taps cannot fire an action twice.
        if (SoftInputUtils.isRepeatedClick()) {
            return;
        }

        switch (view.getId()) {

            case R.id.fltm_navigation_back_button:
                // 返回上级页面
                final FragmentManager fragmentManager = this.getFragmentManager();

                // Pops only when the back stack has entries; with an empty stack the back arrow
                // does nothing.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
                break;
            case R.id.fltm_navigation_undo_changes_button:
                // Each callback case checks for null, so before setCallback has been called these
                // buttons have no effect.
                if (callback != null) {
                    callback.onReset();
                }
                break;

            case R.id.fltm_navigation_do_changes_button:
                if (callback != null) {
                    callback.onBatchEdit();
                }
                break;
            case R.id.fltm_navigation_order_inquiry_button:
                if (callback != null) {
                    // 跳转到订单查询页面
                    callback.onOrderQuery();
                }
                break;
            case R.id.fltm_navigation_batch_modifi_button:
                // The popup is anchored to the batch button; the batch view's flag is set to false
                // here and set back to true only after OK has reported a request.
                popWin.show(batchModifyButton);
                batchEditView.setFlag(false);
                break;
            case R.id.date_choosen_panel_back_button:
                // 并恢复弹窗原来大小
                popWin.setContentPadding(contentViewPadding, contentViewPadding, contentViewPadding,
                        contentViewPadding);
                // Puts back the batch edit padding and size in place of the date panel's size.
                popWin.setContentWithSize(batchEditView, batchEditWindowWidth, batchEditWindowHeight);
                break;
            default:
                break;
        }

    }

    /**
     * Returns the cached rootView from onCreateView.
     */
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * 航班信息
     * 
     * @param info 航信
     * @param date 日期
     */
    public final void setFlightInfo(final String info, final String date) {
        // Loading a new flight always turns batch mode off: the start date goes to the batch view
        // and the date strip, and the button label goes back to "off".
        this.startDate = date;
        this.flightInfo = info;
        flightInfoText.setText(this.flightInfo);
        batchEditView.resetStartDate(this.startDate);
        batchEditEnabled = false;
        batchEditView.setBatchEnabled(batchEditEnabled);
        batchModifyButton.setText(this.batchOffText);
        threeDayView.setDate(date);
    }

    /**
     * 按钮是否启用
     * 
     * @param enable
     */
    public final void setBatchButtonEnabled(final boolean enable) {
        // Only enables or disables the batch button; its label and batch state stay as they are.
        batchModifyButton.setEnabled(enable);
    }

    /**
     * 设置状态（底部两个按钮状态）
     * 
     * @param stateType 状态：0 启用，1 禁用
     */
    public final void setButtonsState(final int stateType) {
        // 0 enables both bottom buttons and 1 disables both; any other value leaves them
        // unchanged.
        switch (stateType) {
            case 0:
                // 请求前禁用，请求后启用
                this.undoButton.setEnabled(true);
                doButton.setEnabled(true);
                break;
            case 1:
                this.undoButton.setEnabled(false);
                doButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDateSet(final int year, final int monthOfYear, final int dayOfMonth) {
        // Calendar.getInstance starts at the current moment and only year, month and day are
        // replaced, so the stored millis keep the current time of day. monthOfYear is zero-based,
        // as Calendar.MONTH is, so 0 means January.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String dateStr = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd");
        Log.i(TAG, "choosen time str : " + dateStr);
        // selectingStart was set by whichever date row was tapped last, so the same picked day
        // goes to either the start or the end field.
        if (selectingStart) {
            startTimeMillis = calendar.getTimeInMillis();
            batchEditView.setStartDate(dateStr);
        } else {
            endTimeMillis = calendar.getTimeInMillis();
            batchEditView.setEndDate(dateStr);
        }

        // The popup switches back to the batch edit view only when the calendar reports a pending
        // selection; otherwise it stays on the date panel. Clearing and invalidating resets the
        // calendar for the next time it opens.
        if (calendarView.isPendingSelection()) {
            // 并恢复弹窗原来大小
            popWin.setContentPadding(contentViewPadding, contentViewPadding, contentViewPadding,
                    contentViewPadding);
            popWin.setContentWithSize(batchEditView, batchEditWindowWidth, batchEditWindowHeight);
            calendarView.clearPendingSelection();
            calendarView.invalidate();
        }
    }

    @Override
    public final void onViewTapped(final View view) {
        // endDateStr and weekFreqStr start as null, so the non-batch path of OK sends null for
        // both.
        String startDateStr;
        String endDateStr = null;
        String weekFreqStr = null;
        long selectedDateTime;
        switch (view.getId()) {
            // Cancel closes the popup and reports nothing.
            case R.id.fltm_batch_edit_cancel_button:
                popWin.dismiss();

                break;
            case R.id.fltm_batch_edit_ok_button:

                // The checks compare date strings character by character, which orders dates
                // correctly when both are yyyy-MM-dd, the format onDateSet writes. For example, an
                // end of 2-digit month "03" sorts before a start month "05" and triggers the first
                // error. Each error shows a toast and leaves the popup open.
                startDateStr = batchEditView.getStartDate();
                endDateStr = batchEditView.getEndDate();
                if (!TextUtils.isEmpty(endDateStr) && endDateStr.compareTo(startDateStr) < 0) {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.common_please_input_correct_flt_date_compile,
                        0);
                    break;
                } else if (!TextUtils.isEmpty(endDateStr) && endDateStr.compareTo(startDateStr) >= 0
                    && TextUtils.isEmpty(batchEditView.getWeekString())) {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.fltm_batch_edit_no_weekday,
                        0);
                    break;
                } else if (!TextUtils.isEmpty(endDateStr) && !batchEditView.isValidDate()) {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.fltm_batch_edit_error_message,
                        0);
                    break;
                } else if (TextUtils.isEmpty(endDateStr) && !TextUtils.isEmpty(batchEditView.getWeekString())
                    && batchEditView.isBatchEnabled()) {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.fltm_batch_edit_no_enddate,
                        0);
                    break;
                }

                // With batch on, the view's start, end and weekday string are reported and the
                // label shows "on". With batch off, only this fragment's own startDate is
                // reported, with null end and weekdays.
                if (batchEditView.isBatchEnabled()) {
                    startDateStr = batchEditView.getStartDate();
                    endDateStr = batchEditView.getEndDate();
                    weekFreqStr = batchEditView.getWeekString();
                    batchModifyButton.setText(this.batchOnText);
                    batchEditEnabled = true;
                } else {
                    startDateStr = this.startDate;
                    batchModifyButton.setText(this.batchOffText);
                    batchEditEnabled = false;
                    endDateStr = null;
                }

                if (callback != null) {
                    callback.onRequestChanged(startDateStr, endDateStr, weekFreqStr);
                }

                // Runs only after validation has passed, which balances the setFlag(false) done
                // when the popup was opened.
                batchEditView.setFlag(true);

                // 确定不再编辑
                popWin.dismiss();

                break;

            case R.id.fltm_batch_edit_start_date_linearlayout:
                AppLogger.debug(TAG, "fltm_batch_edit_start_date_linearlayout");
                // The next onDateSet call will fill the start field.
                selectingStart = true;

                // Keep inner panel
                datePanelView.setPadding(choosePanelPadding, choosePanelPadding, choosePanelPadding,
                        choosePanelPadding);

                // pop 出 日期选择面板
                try {
                    // If the current start text cannot be parsed, the calendar opens on today
                    // instead.
                    selectedDateTime = DateUtils2.parseDate(batchEditView.getStartDate()).getTime();
                } catch (ParseException e1) {
                    selectedDateTime = System.currentTimeMillis();
                }
                calendarView.setSelectedMillis(selectedDateTime);
                // Swaps the popup content to the date panel, which uses its own width and height
                // until a date is picked or its back button is pressed.
                popWin.setContentWithSize(datePanelView, batchEditWindowChangeWidth,
                        batchEditWindowChangeHeight);
                break;

            case R.id.fltm_batch_edit_end_date_linearlayout:
                // The next onDateSet call will fill the end field; an unparsable end text opens
                // the calendar on today, just as for the start.
                selectingStart = false;

                // Keep inner panel
                datePanelView.setPadding(choosePanelPadding, choosePanelPadding, choosePanelPadding,
                        choosePanelPadding);

                try {
                    selectedDateTime = DateUtils2.parseDate(batchEditView.getEndDate()).getTime();
                } catch (ParseException e1) {
                    selectedDateTime = System.currentTimeMillis();
                }

                calendarView.setSelectedMillis(selectedDateTime);
                popWin.setContentWithSize(datePanelView, batchEditWindowChangeWidth,
                        batchEditWindowChangeHeight);

                break;
            // After the switch is turned off, the start goes back to the flight's date and the end
            // is cleared, so the fourth OK check cannot fail on stale weekdays.
            case R.id.fltm_batch_edit_batch_edit_slideswitch:
                if (!batchEditView.isBatchEnabled()) {
                    batchEditView.setStartDate(this.startDate);
                    batchEditView.setEndDate("");
                }
                break;
            default:
                break;
        }
    }

    // -------------------------- 对外暴露的一些方法（或属性） ---------------------------

    /**
     * 重置到模型
     * 
     * @param req ParamModReq
     */
    public final void resetModRequest(final ParamModReq req) {
        // Same as applyModRequest, but it also turns batch mode off in both the view and the
        // button label.
        batchEditView.setDates(req.getbDate(), req.geteDate(), req.getFreq());
        batchEditEnabled = false;
        batchEditView.setBatchEnabled(batchEditEnabled);
        batchModifyButton.setText(this.batchOffText);
    }

    /**
     * 从批量编辑view获取数据
     * 
     * @return String batchEditData
     */
    public final String getBatchEditData() {
        // The returned string comes from the batch view's getEffectiveDate.
        return batchEditView.getEffectiveDate();
    }

    /**
     * 设置启/止日期
     * 
     * @param date String
     */
    public final void setStartDate(final String date) {
        // Updates only the field and the date strip; unlike setFlightInfo, the batch view keeps
        // its old start date until it is reset or the switch is turned off.
        this.startDate = date;
        threeDayView.setDate(this.startDate);
    }

    /**
     * 监听日期改变
     */
    @Override
    public final void onTextChanged(final String text) {
        // Has no effect until a callback has been set.
        if (callback != null) {
            callback.onDateChanged(text);
        }
    }

    /**
     * 设置回调
     */
    public final void setCallback(final ModifyCallback2 callback2) {
        // Replaces any earlier callback; passing null turns off every callback-driven action.
        callback = callback2;
    }

}
