/*
 * Lists the flight segments found for one flight number from a departure date, optionally up to an
 * end date. The user can step the dates, filter by city pair and weekday, sort, and open the
 * inventory modify or order inquiry page for a chosen segment. onCreateView reads the query from
 * the arguments, builds the calendar, week and city-pair popups, and calls queryFlights, which
 * checks the dates and runs AVJListQueryTask; the task reports back through onStart2 and onResult.
 * onResult clears every filter and selection and derives the city pairs from the new segments. The
 * package-private listeners share the check-state arrays and selection lists, and
 * refreshSegmentList applies them to the segment adapter.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CalendarView;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.OnDateChangeListener;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVJResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVJListCallback;
import com.tallevia.pss.skyone.inventorymanager.common.query.AVJListQueryTask;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.RefreshCallback;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.InventoryModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderInquiryFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * -[航班号查询]碎片类
 */
public class FlightNumberInquiryFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, DismissListener,
        OnDateChangeListener,
        AVJListCallback,
        RefreshCallback {

    /**
     * 日志标识
     */
    private static final String TAG = FlightNumberInquiryFragment.class.getSimpleName();
    /**
     * 活动对象
     */
    private MainActivity activity;
    /**
     * 航班段视图
     */
    private ListView listView;
    /**
     * 航班段数据适配器
     */
    private FlightSegmentAdapter segmentAdapter;
    /**
     * 航班段数据列表
     */
    private List<AVSegmentVo> segments;
    /**
     * 航班航段视图
     */
    private TextView segTextView;
    /**
     * 日期视图
     */
    private TextView dateTextView;
    /**
     * 折扣指示图标
     */
    private ImageView rateImageView;

    /**
     * 开始日期编辑框
     */
    private Button startDateButton;
    /**
     * 结束日期编辑框
     */
    private Button endDateButton;
    /**
     * FLTM按钮
     */
    private Button fltmButton;
    /**
     * 订单查询按钮
     */
    private Button orderInquiryButton;
    /**
     * 查询条件中的航班号
     */
    private String flightNbr;
    /**
     * 查询条件中的起飞日期
     */
    private String deptDate;
    /**
     * 查询条件中的结束日期
     */
    private String endDate;

    /**
     * 日历对话框
     */
    private CustomPopWin calendarPopWin;

    /**
     * 日历视图
     */
    private CalendarView calendarView;

    /**
     * 选择的日期编辑框
     */
    private Button pickedDateButton;
    /**
     * 查询后台任务
     */
    private AVJListQueryTask queryTask;
    /**
     * 排序状态
     */
    private int sortState;

    /**
     * 加载中UI界面
     */
    private transient LoadingDialogFragment loadingDialog;

    /**
     * 星期过滤弹出窗口
     */
    CustomPopWin weekPopWin;
    /**
     * 城市对选择弹出窗口
     */
    CustomPopWin cityPairPopWin;
    /**
     * Committed weekday checks, keyed by index into weekDayList. They are copied into a fresh
     * array for the adapter each time the week popup opens, written back only by
     * ConfirmWeekFilterClickListener, and reset to all false by onResult.
     */
    SparseBooleanArray weekChecked = new SparseBooleanArray();
    /**
     * Adapter of the week popup; its check states hold the pending choice the user edits before
     * confirming.
     */
    AirlineCheckAdapter weekAdapter;
    /**
     * Committed city-pair checks, keyed by index into cityPairList. They are reset to all false by
     * onResult and copied into a fresh array for the adapter each time the city-pair popup opens.
     */
    SparseBooleanArray cityPairChecked = new SparseBooleanArray();
    /**
     * Adapter of the city-pair popup; its check states hold the pending, unconfirmed choice.
     */
    AirlineCheckAdapter cityPairAdapter;
    /**
     * 星期的名称定义
     */
    private String[] weekDayNames;
    /**
     * 星期的名称列表
     */
    List<String> weekDayList;
    /* 选择的星期列表 */
    List<String> selectedWeekDays;
    /* 选择的城市对 */
    List<String> selectedCityPairs;
    /**
     * Distinct "dept-arrv" city pairs of the current results, in first-seen order. This is the
     * list handed to cityPairAdapter, and onResult clears and refills it in place rather than
     * replacing it.
     */
    List<String> cityPairList;
    /**
     * 上次的点击时间
     */
    private long lastClickTime;
    /**
     * 上次的点击位置
     */
    private int lastClickedPosition = -1;

    /**
     * Builds the state that does not depend on the view. The lists made here are kept for the
     * fragment's life and are only cleared or refilled later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 活动对象初始化
        this.activity = (MainActivity) this.getActivity();
        // 航班色段容器初始化
        this.segments = new ArrayList<AVSegmentVo>();
        // 对话框初始化
        this.loadingDialog = new LoadingDialogFragment(this);
        // 获取周的名称
        this.weekDayNames = this.activity.getResources().getStringArray(
                R.array.inventory_monitior_days_of_week);
        // Arrays.asList gives a fixed-size list, so weekDayList is only read. The selection lists
        // are separate ArrayLists because they get cleared and filled.
        this.weekDayList = Arrays.asList(this.weekDayNames);
        selectedWeekDays = new ArrayList<String>();
        selectedCityPairs = new ArrayList<String>();
        cityPairList = new ArrayList<String>();

    }

    /**
     * Inflates the header and list, routes every header click to onClick, builds the three popups
     * and then starts a query, so each view creation fetches the segments again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_number_inquiry_fragment,
                container, false);

        // 航班段数据适配器初始化
        this.segmentAdapter = new FlightSegmentAdapter(this.activity,
                this.segments);

        // 头部左边图标监听器注册
        view.findViewById(R.id.flight_number_inquiry_fragment_head_view_left_imageview).setOnClickListener(this);
        // 前一天按钮监听器注册
        view.findViewById(R.id.flight_number_inquiry_fragment_head_view_before_date_btn).setOnClickListener(this);
        // 后一天按钮监听器注册
        view.findViewById(R.id.flight_number_inquiry_fragment_head_view_next_date_btn).setOnClickListener(this);
        startDateButton = (Button) view
                .findViewById(R.id.flight_number_inquiry_fragment_head_view_start_date_btn);
        endDateButton = (Button) view
                .findViewById(R.id.flight_number_inquiry_fragment_head_view_end_date_btn);
        fltmButton = (Button) view.findViewById(R.id.flight_number_inquiry_fragment_head_view_fltm_button);
        orderInquiryButton = (Button) view.findViewById(R.id.flight_number_inquiry_fragment_head_view_order_inquiry_button);
        TextView fltNbrTextView = (TextView) view
                .findViewById(R.id.flight_number_inquiry_fragment_head_view_fltnbr_textview);
        startDateButton.setOnClickListener(this);
        endDateButton.setOnClickListener(this);
        fltmButton.setOnClickListener(this);
        orderInquiryButton.setOnClickListener(this);
        // 选择按钮监听器注册
        view.findViewById(R.id.flight_number_inquiry_fragment_head_view_select_btn).setOnClickListener(this);

        // 获取参数
        Bundle arguments = this.getArguments();
        // Without arguments, the query fields keep whatever values they already had.
        if (arguments != null) {
            this.flightNbr = arguments.getString("flightNbr");
            this.deptDate = arguments.getString("deptDate");
            this.endDate = arguments.getString("endDate");
        }
        // 设置显示
        fltNbrTextView.setText(this.flightNbr);
        this.startDateButton.setText(this.deptDate);
        this.endDateButton.setText(this.endDate);
        // 日历初始化
        this.calendarPopWin = new CustomPopWin(this.activity);
        // 自定义弹出日历
        this.calendarView = new CalendarView(this.activity);
        this.calendarView.setDateListener(this);
        int width = CommonUtils.getDimensionPx(R.dimen.custom_date_edittext_popup_window_width);
        int height = CommonUtils.getDimensionPx(R.dimen.custom_date_edittext_popup_window_height);
        int padding = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_navigation_fragment_batch_edit_window_content_view_padding);
        // The same padding is used for all three popups; only their sizes differ.
        setupPopWin(calendarPopWin, calendarView, width, height, padding);

        this.weekPopWin = new CustomPopWin(this.activity);
        // 加载自定义布局
        View weekPopView = LayoutInflater.from(this.activity).inflate(
                R.layout.flight_number_inquiry_week_screen_popwin_layout, null, false);
        // The select-all box toggles every pending row through AllCheckClickListener, and
        // WeekSelectionListener brings it back in step when single rows change.
        CheckBox popWinCheckBox = (CheckBox) weekPopView.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_checkbox);
        popWinCheckBox.setOnClickListener(new AllCheckClickListener(this, popWinCheckBox));
        ListView popView = (ListView) weekPopView.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_listview);
        weekAdapter = new AirlineCheckAdapter(activity, weekDayList);
        weekAdapter.setSelectionListener(new WeekSelectionListener(this, popWinCheckBox));
        weekPopView.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_button)
                .setOnClickListener(new ConfirmWeekFilterClickListener(this));
        popView.setAdapter(weekAdapter);
        width = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_city_pair_list_fragment_popwin_width);
        height = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_city_pair_list_fragment_popwin_height);
        // The week popup uses the city-pair width dimension together with its own height.
        setupPopWin(weekPopWin, weekPopView, width, height, padding);

        // 航线筛选窗口弹出框
        cityPairPopWin = new CustomPopWin(this.activity);
        // 加载自定义布局
        View airPopView = LayoutInflater.from(this.activity).inflate(
                R.layout.flight_number_inquiry_week_screen_popwin_layout, null, false);
        // The city-pair popup inflates the same layout as the week popup, so the same ids are
        // looked up inside this separate view tree.
        CheckBox airPopCheckBox = (CheckBox) airPopView
                .findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_checkbox);
        airPopCheckBox.setOnClickListener(new CityPairAllCheckClickListener(this, airPopCheckBox));
        ListView airPopListView = (ListView) airPopView
                .findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_listview);
        cityPairAdapter = new AirlineCheckAdapter(activity, cityPairList);
        cityPairAdapter.setSelectionListener(new CityPairSelectionListener(this, airPopCheckBox));
        airPopView.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_button)
                .setOnClickListener(new ConfirmClickListener(this));
        airPopListView.setAdapter(cityPairAdapter);
        width = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_city_pair_list_fragment_popwin_width);
        height = CommonUtils.getDimensionPx(R.dimen.flight_number_query_city_pair_list_fragment_popwin_height);
        // 添加弹出
        setupPopWin(cityPairPopWin, airPopView, width, height, padding);

        this.segTextView = (TextView) view
                .findViewById(R.id.flight_number_inquiry_fragment_listview_head_view_seg_textview);
        this.dateTextView = (TextView) view
                .findViewById(R.id.flight_number_inquiry_fragment_listview_head_view_date_textview);
        this.rateImageView = (ImageView) view
                .findViewById(R.id.flight_number_inquiry_fragment_listview_head_view_rate_imageview);

        segTextView.setOnClickListener(this);
        dateTextView.setOnClickListener(this);
        rateImageView.setOnClickListener(this);
        view.findViewById(R.id.flight_number_inquiry_fragment_listview_head_view_rate_textview).setOnClickListener(this);

        this.listView = (ListView) view
                .findViewById(R.id.flight_number_inquiry_fragment_listview);
        this.listView.setAdapter(this.segmentAdapter);

        this.listView.setOnItemClickListener(this);
        // Runs last, so every adapter, view and popup that onResult touches already exists.
        this.queryFlights();
        return view;
    }

    /**
     * @param windows 弹出窗口
     * @param view    弹出窗口关联视图
     * @param width   弹出窗口宽度
     * @param height  弹出窗口高度
     * @param padding 弹出窗口的内边距
     */
    private static void setupPopWin(CustomPopWin windows, View view, int width,
                                    int height, int padding) {
        // Shared look and behaviour for the calendar, week and city pair popups. The content view
        // and size are set first.
        windows.setContentView2(view);
        windows.setPopupWidth(width);
        windows.setPopupHeight(height);
        windows.setOutsideTouchable();
        windows.setFocusable(true);
        windows.setHorizontalOffset(CommonUtils.getDimensionPx(R.dimen.common_popwin_gap));
        windows.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
        windows.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
                R.drawable.arrow_right, R.drawable.arrow_down);

        windows.setContentPadding(padding, padding, padding, padding);
    }

    /**
     * 选择日历中的日期
     *
     * @param value 日期字符串
     */
    private void selectCalendarDate(String value) {
        // Parses the button text as a date and marks it in the calendar. A parse failure is only
        // logged and leaves the calendar as it was. Empty text sets the selected millis to -1
        // without touching the selected date.
        if (!TextUtils.isEmpty(value)) {
            try {
                long date = DateUtils2.parseDate(value).getTime();
                this.calendarView.setSelectedMillis(date);
                this.calendarView.setSelectedDate(date);
            } catch (ParseException e) {
                AppLogger.log(TAG, e.getMessage());
            }
        } else {
            this.calendarView.setSelectedMillis(-1L);
        }
    }

    /**
     * Validates the query and starts it. Every failed check shows a toast and sends nothing, and a
     * call made while the task is RUNNING does nothing.
     */
    private void queryFlights() {
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            CommonUtils.showToast(R.drawable.network_not_avail_icon,
                    R.string.common_network_not_avail, 0);
            return;
        }
        // An AsyncTask can be executed only once, so a new task is made when there is none or the
        // last one finished or was cancelled. A still pending task is reused.
        if (this.queryTask == null
                || this.queryTask.getStatus() == AsyncTask.Status.FINISHED
                || this.queryTask.isCancelled()) {
            this.queryTask = new AVJListQueryTask(this);
        }

        if (this.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Dates are kept as yyyy-MM-dd strings, whose fixed-width, zero-padded fields make
            // compareTo agree with date order, so the checks below compare the strings directly.
            String before = "";
            int betweenDate = 0;
            try {
                // 日期差
                betweenDate = DateUtils2.getDayOfWeek(DateUtils2.today(), "yyyy-MM-dd");
            } catch (ParseException e) {
                AppLogger.logError(TAG, e.getMessage());
            }
            try {
                // The earliest allowed departure date is today minus (getDayOfWeek of today + 6)
                // days; for example, a day-of-week value of 3 gives today minus 9 days. If
                // getDayOfWeek fails, the offset is 6. If this arithmetic fails, before stays
                // empty and no date is rejected as too early.
                betweenDate += 6;
                before = DateUtils2
                        .format(DateUtils2.addDays(DateUtils2.today(), -betweenDate,
                                "yyyy-MM-dd"));
            } catch (ParseException e) {
                AppLogger.logError(TAG, e.getMessage());
            }
            // 起飞日期早于允许的最早日期
            if (this.deptDate.compareTo(before) < 0) {
                CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.flight_inquiry_home_date_early_tips, 0);
            } else if (!TextUtils.isEmpty(this.endDate)
                    && this.deptDate.compareTo(this.endDate) > 0) {
                CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.common_please_input_correct_flt_date_compile, 0);
            } else {
                // An end date is optional. With one, the range may not exceed 63 days by
                // daysBetween, so a value of 64 is refused. A failed parse leaves the difference
                // at 0 and lets the query through.
                if (!TextUtils.isEmpty(this.endDate)) {
                    int between = 0;
                    try {
                        between = (int) DateUtils2.daysBetween(
                                this.deptDate, this.endDate, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        AppLogger.logError(TAG, e.getMessage());
                    }
                    if (between > 63) {
                        CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                                R.string.flight_inquiry_home_date_margin_tips, 0);
                        return;
                    }
                }

                // The task runs on the application's network executor with flight number,
                // departure date and end date, in that order. The end date may be empty for a
                // one-day query.
                this.queryTask.executeOnExecutor(SkyOneApplication.getInstance()
                        .getNetworkExecutor(), this.flightNbr, this.deptDate,
                        this.endDate);
            }
        }
    }

    /**
     * The FLTM and order inquiry buttons act on the selected segment. They are enabled when a row
     * is picked and disabled whenever the selection is cleared.
     */
    private void setOrderButtonsEnabled(boolean enabled) {
        this.fltmButton.setEnabled(enabled);
        this.orderInquiryButton.setEnabled(enabled);
    }

    /**
     * 点击事件监听器
     *
     * @param arg0
     */
    @Override
    public void onClick(View arg0) {
        if (SoftInputUtils.isRepeatedClick()) {
            return;
        }
        // Dispatches header and column-title clicks by view id; any other id is ignored.
        switch (arg0.getId()) {
            case R.id.flight_number_inquiry_fragment_head_view_left_imageview: // 前退按钮
                this.activity.onBackPressed();
                break;
            // With a single date, the departure date moves back one day. With a range, both ends
            // move back by its length plus one: if daysBetween gives 2, both move back 3 days, so
            // the new range ends the day before the old start. A parse failure is only logged, and
            // the query still runs with whatever dates the fields hold.
            case R.id.flight_number_inquiry_fragment_head_view_before_date_btn: // 前一天按钮被点击
                if (TextUtils.isEmpty(this.endDate)) {
                    try {
                        this.deptDate = DateUtils2.format(DateUtils2.addDays(
                                this.deptDate, -1, "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        AppLogger.logMessage(e.getMessage());
                    }
                } else {
                    try {
                        int betweenDate = (int) DateUtils2
                                .daysBetween(this.deptDate, this.endDate,
                                        "yyyy-MM-dd") + 1;
                        this.deptDate = DateUtils2.format(DateUtils2.addDays(
                                this.deptDate, -betweenDate, "yyyy-MM-dd"));
                        this.endDate = DateUtils2.format(DateUtils2.addDays(
                                this.endDate, -betweenDate, "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        AppLogger.logMessage(e.getMessage());
                    }
                }

                // The buttons show the shifted dates before the new query, which queryFlights may
                // still refuse.
                this.startDateButton.setText(this.deptDate);
                this.endDateButton.setText(this.endDate);

                this.queryFlights();
                break;
            // pickedDateButton tells onDateSet which field the calendar writes to, so it is set
            // before the popup is shown.
            case R.id.flight_number_inquiry_fragment_head_view_start_date_btn: // 起飞日期选择被点击
                this.pickedDateButton = this.startDateButton;
                this.selectCalendarDate(this.startDateButton
                        .getText().toString());
                this.calendarPopWin.show(arg0);
                break;
            case R.id.flight_number_inquiry_fragment_head_view_end_date_btn: // 结束日期选择被点击
                this.pickedDateButton = this.endDateButton;
                this.selectCalendarDate(this.endDateButton.getText()
                        .toString());
                this.calendarPopWin.show(arg0);
                break;
            // Mirrors the previous-day step: one day forward, or a range moved forward by its
            // length plus one so that it starts the day after the old end.
            case R.id.flight_number_inquiry_fragment_head_view_next_date_btn: // 后一天按钮被点击
                if (TextUtils.isEmpty(this.endDate)) {
                    try {
                        this.deptDate = DateUtils2.format(DateUtils2.addDays(
                                this.deptDate, 1, "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        AppLogger.logMessage(e.getMessage());
                    }
                } else {
                    try {
                        int diffDay = (int) DateUtils2
                                .daysBetween(this.deptDate, this.endDate,
                                        "yyyy-MM-dd") + 1;
                        this.deptDate = DateUtils2.format(DateUtils2.addDays(
                                this.deptDate, diffDay, "yyyy-MM-dd"));
                        this.endDate = DateUtils2.format(DateUtils2.addDays(
                                this.endDate, diffDay, "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        AppLogger.logMessage(e.getMessage());
                    }
                }

                this.startDateButton.setText(this.deptDate);
                this.endDateButton.setText(this.endDate);
                this.queryFlights();
                break;
            case R.id.flight_number_inquiry_fragment_head_view_select_btn: // 查询按钮被点击
                this.queryFlights();
                break;
            case R.id.flight_number_inquiry_fragment_head_view_fltm_button: // FLTM按钮被点击
                this.openModifyFragment();
                break;
            case R.id.flight_number_inquiry_fragment_head_view_order_inquiry_button: // 定单查询按钮被点击
                // 当前网络不可用的情况下
                if (!NetworkUtil.isNetworkAvailable(this.activity)) {
                    CommonUtils.showToast(R.drawable.network_not_avail_icon,
                            R.string.common_network_not_avail, 0);
                    return;
                }
                // 取得当前段数据
                AVSegmentVo currSegment = this.segmentAdapter
                        .getCurrentSegment();
                // 取得航班号
                String flightNo = currSegment.getFlightNbr();
                // 起飞日期
                String deptDate = currSegment.getDate();
                // Only onItemClick enables this button, and it sets the adapter position first, so
                // the current segment is the clicked row. Any * is stripped from the flight number
                // before it is passed on.
                Bundle b = new Bundle();
                // 订单查询页面传递参数
                b.putString("param_name_date", deptDate);
                b.putString("param_name_flght", flightNo.replace("*", ""));
                // 打开订单查询页面
                Fragment fragment = this.activity.createFragmentWithArgs(
                        OrderInquiryFragment.class.getName(), b);
                this.activity.pushFragmentDefault(fragment);
                break;
            // Opens the city-pair popup with a fresh copy of the committed checks, taken with keys
            // 0..size-1. Edits in the popup change only the copy held by the adapter, never
            // cityPairChecked itself.
            case R.id.flight_number_inquiry_fragment_listview_head_view_seg_textview:
                this.cityPairPopWin.show(arg0);
                SparseBooleanArray airlines = new SparseBooleanArray();
                for (int i = 0; i < cityPairChecked.size(); i++) {
                    airlines.put(i, cityPairChecked.get(i));
                }
                this.cityPairAdapter.setCheckedStates(airlines);
                this.cityPairAdapter.notifyDataSetChanged();
                break;
            // Makes the same kind of copy for the week popup, so edits reach weekChecked only
            // through ConfirmWeekFilterClickListener.
            case R.id.flight_number_inquiry_fragment_listview_head_view_date_textview:
                this.weekPopWin.show(arg0);
                SparseBooleanArray weeks = new SparseBooleanArray();
                for (int i = 0; i < weekChecked.size(); i++) {
                    weeks.put(i, weekChecked.get(i));
                }
                this.weekAdapter.setCheckedStates(weeks);
                this.weekAdapter.notifyDataSetChanged();
                break;
            // The sort state cycles 0, 1, -1, 0: adding one past 1 wraps to -1, so 1 becomes -1
            // and -1 becomes 0. 0 shows the unordered icon, 1 ascending and -1 descending, and
            // refreshSegmentList passes the value to filterSegments.
            case R.id.flight_number_inquiry_fragment_listview_head_view_rate_textview:
            case R.id.flight_number_inquiry_fragment_listview_head_view_rate_imageview:
                this.sortState = this.sortState + 1;
                if (this.sortState > 1) {
                    this.sortState = -1;
                }
                if (this.sortState == 0) {
                    this.rateImageView
                            .setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
                } else if (this.sortState == -1) {
                    this.rateImageView
                            .setBackgroundResource(R.drawable.flight_inquiry_sort_descending_order_icon);
                } else if (this.sortState == 1) {
                    this.rateImageView
                            .setBackgroundResource(R.drawable.flight_inquiry_sort_ascending_order_icon);
                }
                this.refreshSegmentList();
                break;
            default:
                break;
        }
    }

    /* 作为 AVJListQueryTask的回调， 在进入异步任务前显示加载进度 */
    @Override
    public final void onStart2() {
        // Called by the task before it runs. The dialog shown here is dismissed in onResult, and
        // onDismissed2 cancels the task.
        this.loadingDialog.show(this.getFragmentManager(), TAG);
    }

    /* 作为 AVJListQueryTask的回调， 在异步任务执行完毕时清除显示加载进度 */
    @Override
    public final void onResult(int resultCode, AVJResultsVo result, String errorDetailText) {
        // dismissAllowingStateLoss lets the dialog close even if the fragment's state has already
        // been saved.
        this.loadingDialog.dismissAllowingStateLoss();

        // 初始化排序样式
        this.sortState = 0;
        this.rateImageView.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);

        // Codes 1 and 3 show the error text, and 10001 posts the session-invalid dialog on the UI
        // thread. Whatever the code, the list below is still cleared and rebuilt from result,
        // which yields an empty list when result or its segment list is null.
        switch (resultCode) {
            // 显示错误信息对话框
            case 1:
                CommonUtils.showCommonDialog(this.getFragmentManager(),
                        errorDetailText);
                break;
            // 显示错误信息对话框
            case 3:
                CommonUtils.showCommonDialog(this.getFragmentManager(),
                        errorDetailText);
                break;
            // 会话失效
            case 10001:
                this.activity.runOnUiThread(this.activity
                        .createDialogRunnable(R.id.dialog_session_invalid));
                break;
            default:
                break;
        }
        // All filter and selection state is dropped before the new data arrives. No index or city
        // pair from the last result survives, and both order buttons stay disabled until a row is
        // clicked.
        cityPairList.clear();
        cityPairChecked.clear();
        weekChecked.clear();
        selectedCityPairs.clear();
        selectedWeekDays.clear();
        this.segmentAdapter.getCheckedItems().clear();
        this.setOrderButtonsEnabled(false);
        this.lastClickedPosition = -1;
        // 清空当前航班段数据
        this.segments.clear();
        List<AVSegmentVo> segments = null;
        if (result != null) {
            segments = result.getAvjList();
        }
        // 当航班段列表不为空
        if (segments != null) {
            this.segments.addAll(segments);
        }
        // Builds one "dept-arrv" string per distinct city pair, in first-seen order; the contains
        // check keeps duplicates out.
        for (AVSegmentVo segment : this.segments) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(segment.getDeptCity()).append("-").append(segment.getArrvCity());
            if (!cityPairList.contains(stringBuffer.toString())) {
                cityPairList.add(stringBuffer.toString());
            }
        }

        // The committed fields and the adapters get separate arrays with the same all-false
        // entries, so popup edits cannot change the committed state.
        SparseBooleanArray tmpCityPairChecked = new SparseBooleanArray();
        SparseBooleanArray tmpWeekChecked = new SparseBooleanArray();
        for (int i = 0; i < cityPairList.size(); i++) {
            cityPairChecked.put(i, false);
            tmpCityPairChecked.put(i, false);
        }
        for (int i = 0; i < weekDayList.size(); i++) {
            weekChecked.put(i, false);
            tmpWeekChecked.put(i, false);
        }
        weekAdapter.setCheckedStates(tmpWeekChecked);
        weekAdapter.notifyDataSetChanged();
        cityPairAdapter.setCheckedStates(tmpCityPairChecked);
        cityPairAdapter.notifyDataSetChanged();
        // The adapter receives the segments only after every filter has been reset.
        this.segmentAdapter.setSegments(this.segments);
    }

    /**
     * 当用户点击日期选择对话框时，编辑框中显示用户选择的日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    @Override
    public final void onDateSet(int year, int month, int day) {
        // 先格式化日期再设置编辑框
        Calendar c = Calendar.getInstance();
        // month is written to Calendar.MONTH unchanged, so it must be zero-based. The time-of-day
        // fields keep the current time but are dropped by the yyyy-MM-dd format.
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        String dateText = DateUtils2.format(c.getTime(), "yyyy-MM-dd");
        // Only the button text and the matching field change; no query runs until the select
        // button or a day step.
        this.pickedDateButton.setText(dateText);
        // An identity comparison picks the field, so any button other than the end date button
        // updates deptDate.
        if (this.pickedDateButton == this.endDateButton) {
            this.endDate = dateText;
        } else {
            this.deptDate = dateText;
        }
    }

    /**
     * 航班项目点击事件监听器
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A second tap on the same row within 500 ms opens the modify page: taps 300 ms apart open
        // it, while taps 700 ms apart only restart the timer. The list is disabled first, so
        // further taps are ignored until refresh() or openModifyFragment's network check enables
        // it again.
        long currentTime = System.currentTimeMillis();
        // 当前位置与上次相同的情况下
        if (this.lastClickedPosition == position) {
            // Math.abs also accepts a clock reading that went backwards.
            if (Math.abs(currentTime - this.lastClickTime) < 500L) {
                this.listView.setEnabled(false);
                this.openModifyFragment(); // 打开对应编辑页面
            }
            this.lastClickTime = currentTime;
            this.lastClickedPosition = position;
        } else { // 当前位置与上次不同的情况下
            // A tap on a new row replaces the single checked item and records its position for
            // getCurrentSegment. It then enables the order buttons.
            this.segmentAdapter.getCheckedItems().clear();
            this.segmentAdapter.getCheckedItems().put(position, true);
            this.segmentAdapter.notifyDataSetChanged();
            this.segmentAdapter.setPosition(position);
            //取得当前点击航班段数据
            this.segmentAdapter.getCurrentSegment();
            this.setOrderButtonsEnabled(true);
            this.lastClickedPosition = position;
            this.lastClickTime = currentTime;
        }
    }

    /**
     * 取消对话框的按钮点击后触发该事件
     */
    @Override
    public final void onDismissed2() {
        // A null task means no query has been started yet. cancel(true) may also interrupt the
        // task's running thread.
        if (this.queryTask != null) { //查询后台任务不为空
            this.queryTask.cancel(true); //取消任务
        }
    }

    /**
     * RefreshCallback hook that re-enables the list disabled by a double tap.
     */
    @Override
    public final void refresh() {
        this.listView.setEnabled(true);
    }

    /**
     * An empty selection means no filter, so it is filled with every weekday or city pair before
     * filtering. Afterwards the row selection and order buttons are reset, since the filtered
     * positions no longer match the old one.
     */
    final void refreshSegmentList() {
        if (selectedWeekDays.isEmpty()) {
            selectedWeekDays.addAll(weekDayList);
        }
        if (selectedCityPairs.isEmpty()) {
            selectedCityPairs.addAll(cityPairList);
        }
        this.segmentAdapter.filterSegments(selectedCityPairs, selectedWeekDays, sortState);
        this.segmentAdapter.getCheckedItems().clear();
        this.setOrderButtonsEnabled(false);
        this.lastClickedPosition = -1;
    }

    // FLTM编辑页面开启
    private void openModifyFragment() {
        // 当前网络不可用的情况下
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            CommonUtils.showToast(R.drawable.network_not_avail_icon,
                    R.string.common_network_not_avail, 0);
            // onItemClick disabled the list before calling here, so this early return re-enables
            // it.
            this.listView.setEnabled(true);
            return;
        }
        // 取得当前段数据
        AVSegmentVo currSegment = this.segmentAdapter
                .getCurrentSegment();
        // 取得航班号
        String flightNo = currSegment.getFlightNbr();
        // 起飞日期
        String deptDate = currSegment.getDate();
        // Passes the selected segment's date and flight number, with any * removed, under deptDate
        // and fltNbr. The new page is cast to InventoryModifyFragment to register this fragment as
        // its RefreshCallback, which is how refresh() re-enables the list.
        Bundle b = new Bundle();
        // 编辑页面传递参数
        b.putString("deptDate", deptDate);
        b.putString("fltNbr",
                flightNo.replace("*", ""));
        // 创建编辑页面
        Fragment fragment = this.activity.createFragmentWithArgs(
                InventoryModifyFragment.class.getName(),
                b);
        ((InventoryModifyFragment) fragment)
                .setRefreshCallback(this);
        // 页面打开
        this.activity.pushFragmentDefault(fragment);
    }

}
