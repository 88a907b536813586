/*
 * Displays figures for one route and departure date: a search bar collects the route, date, day
 * offset, comparison airlines and a departure time window, checks them and starts a background
 * query whose result fills a header and six chart pages in a ViewPager. The host must call the
 * setters (concerned flights, selected group, default times, date, day offset, airline options)
 * before onCreateView, because the view reads those fields when it is built and, if any concerned
 * route exists, queries it at once. A group click in the drawer list, the query button and the
 * chart or slice callbacks all lead back to loadRouteData, onResult or the two detail popups.
 * RouteQueryListener hears when a query starts loading and when its result arrives.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.JSlidingDrawer;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.common.views.barchart.SliceClickListener;
import com.tallevia.pss.skyone.common.views.barchart.model.PieEntry;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrBasicInfo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrGeneralInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.BaseChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.CheckPopwinView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.DoubleChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.DoubleLineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.IntegerLineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.LineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.PieChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.PieChartView2;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.RoutePopupWindow;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.OnSelectListener;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The fragment is itself the listener for the pager, clicks, touches, the day list, the drawer
 * groups, both popups, pie slices, chart taps and the query task, so every callback below runs on
 * this one object.
 */
public class RouteGeneralFragment extends Fragment implements
        android.support.v4.view.ViewPager.OnPageChangeListener,
        View.OnClickListener,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        ExpandableListView.OnGroupClickListener,
        PopupWindow.OnDismissListener,
        DismissListener,
        SliceClickListener,
        GroupToggleListener,
        TaskResultListener,
        OnSelectListener {

    /**
     * The inflated layout, stored near the end of onCreateView; onSelect and onSliceClick anchor
     * their popups to it and read its size, so they need the view to have been created.
     */
    private View rootView;

    /** 航线搜索条中的起飞结束时间文本框对象 */
    private EditText endTimeEdit;

    /** 航线搜索条中的起飞开始时间文本框对象 */
    private EditText startTimeEdit;

    /** 搜索条中的查看按钮 */
    private Button selectButton;

    /** 图表首页中航班计划数显示对象 */
    private TextView classesTextView;

    /** 图表首页中座位数显示对象 */
    private TextView capacityTextView;

    /** 图表首页中平均载座率显示对象 */
    private TextView plfTextView;

    /** 图表首页中航线显示对象 */
    private TextView legTextView;

    /** 图表首页中当前日期显示对象 */
    private TextView currentDateTextView;

    /** 图表首页中出发日期显示对象 */
    private TextView departDateTextView;

    /**
     * Popup holding the day-offset list; onClick shows it under sevenDayButton and onItemClick
     * closes it.
     */
    private CustomPopWin dayOffsetPopWin;

    /** 搜索条中的"与今天相差的天数/与出发日期相差的天数"选择按钮 */
    private Button sevenDayButton;

    /** 搜索条中比较的航线选择视图 */
    private CheckPopwinView compareAirlineView;

    /** 比较的航线列表 */
    private List<String> compareAirlines = new ArrayList<>();

    /** 搜索条中的出发日期选择对象 */
    private CustomDateEditText departDateEdit;

    /** 图表详情弹出框的内容视图 */
    private RoutePopupWindow chartDetailView;

    /** 标识页面当前是否正在滚动 */
    private boolean isPageScrolling;

    /** 标识是否需要延迟打开滑动菜单 */
    private boolean pendingSlidingOpen;

    /** 进入到此Fragment之前选择的日期 */
    private String departDate;

    private ViewPager viewPager;

    private MainActivity mainActivity;

    /** 关注的航线列表 */
    List<MConcernedFltVo> concernedFlights = new ArrayList<>();

    /**
     * Adapter over the day-offset labels; its selected position is kept equal to selectedDayOffset
     * so the highlighted row matches the button text.
     */
    private HomepageSwitchListAdapter dayOffsetAdapter;

    private JSlidingDrawer slidingDrawer;

    private View concernedView;

    private ChartPagerAdapter pagerAdapter;

    private ExpandableListView concernedListView;

    private NavigationView navigationView;

    /**
     * Dot index under the pager, built with six columns to match the six chart pages;
     * onPageSelected moves its selection.
     */
    private NavigationIndexAdapter indexAdapter;

    private LineBarChartView giRateChartView;

    /**
     * Options for the comparison-airline picker; setAirlineOptions fills it and onCreateView
     * passes it to compareAirlineView together with compareAirlines, and no other shown code
     * passes it again.
     */
    List<String> airlineOptions = new ArrayList<>();

    /** 查询航班的开始时间 */
    private String startTime;

    /** 查询航班的结束时间 */
    private String endTime;

    private PieChartView powerMarketChartView;

    private IntegerLineBarChartView loadFactorChartView;

    private DoubleLineBarChartView raskChartView;

    private DoubleChartView averageChartView;

    private PieChartView2 salesMarketChartView;

    /**
     * Adapter for the drawer's expandable list over concernedGroups and concernedChildren, which
     * run in parallel: the flight numbers of group i are concernedChildren.get(i).
     */
    private ExpandableMenuAdapter concernedAdapter;

    /** 存储可配置航线的航线名称 */
    private List<Map<String, String>> concernedGroups = new ArrayList<>();

    /** 存储配置的所有航线下辖的航班号列表的集合 */
    List<List<Map<String, String>>> concernedChildren = new ArrayList<>();

    /**
     * Handles taps on flight-number rows in the drawer list and is given this fragment when
     * created.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ConcernedFltChildClickListener(this);

    /**
     * The day-offset popup's width, height and gap from its button are read once from dimension
     * resources when the class loads.
     */
    private static final int popwinWidth = CommonUtils.getDimensionPx(R.dimen.inventory_monitor_flight_general_fragment_popwin_width);

    private static final int popwinHeight = CommonUtils.getDimensionPx(R.dimen.inventory_monitor_flight_general_fragment_popwin_height);

    private static final int popwinGap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);

    /** 标识是否为自动查询 */
    private boolean autoQuery = true;

    /** 查询航线数据的异步任务 */
    private RouteQueryTask queryTask;

    /** 航线出发地 */
    private String flightOrigin;

    /** 航线到达地 */
    private String flightDestination;

    /**
     * Popup showing chartDetailView for the date tapped in a chart; its dismissal runs onDismiss.
     */
    private PopupWindow chartPopWin;

    /**
     * The pager page that was showing when chartPopWin last opened; onDismiss pauses that page's
     * chart, not the page showing at dismissal.
     */
    private int popupPageIndex;

    /** 可暂停和恢复的图表视图 */
    private List<BaseChartView> chartViews;

    /** 图表弹出窗的宽度 */
    private static final int chartPopwinWidth = CommonUtils.getDimensionPx(
            R.dimen.inventory_monitior_route_general_fragment_chart_popwin_width);

    /** 饼图上点的弹出框 */
    private PopupWindow piePopWin;

    /** 航线信息 */
    private MFrGeneralInfoVo routeInfo;

    /** 当前查询日期相对今天的天数 */
    int selectedDayOffset;

    /** 查询结果监听器 */
    private RouteQueryListener routeQueryListener;

    /**
     * Index into concernedGroups of the route being queried; onCreateView expands and queries it,
     * and onGroupClick replaces it.
     */
    private int selectedGroup;

    static final String TAG = RouteGeneralFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the container adds the returned view itself.
        View view = inflater.inflate(
                R.layout.route_general_fragment, container, false);
        mainActivity = (MainActivity) getActivity();

        dayOffsetPopWin = new CustomPopWin(mainActivity);

        // One reading of today's date serves both as the fallback depart date and as the header's
        // current date, so both agree.
        String today = DateUtils2.today();
        // An empty departDate means setDepartDate was not called or got an empty value, so the
        // form opens on today.
        if (TextUtils.isEmpty(departDate)) {
            departDate = today;
        }
        //初始化查询条
        departDateEdit = (CustomDateEditText) view.findViewById(R.id.route_general_select_bar_depart_date_view);
        departDateEdit.setAttachActivity(mainActivity);
        departDateEdit.setText(departDate);

        sevenDayButton = (Button) view.findViewById(R.id.route_general_select_bar_seven_day_button);
        sevenDayButton.setOnClickListener(this);

        compareAirlineView = (CheckPopwinView) view.findViewById(R.id.route_general_select_bar_compare_airline_view);

        // Hands over the options and the preset selection together; compareAirlines holds whatever
        // setCompareAirlines last supplied.
        compareAirlineView.updateItems(airlineOptions, compareAirlines);

        startTimeEdit = (EditText) view
                .findViewById(R.id.route_general_select_bar_start_time_edittext);
        endTimeEdit = (EditText) view
                .findViewById(R.id.route_general_select_bar_end_time_edittext);
        // Seeds the time fields from setStartTimeValue and setEndTimeValue; a null value leaves a
        // field empty.
        startTimeEdit.setText(startTime);
        endTimeEdit.setText(endTime);

        selectButton = (Button) view
                .findViewById(R.id.route_general_select_bar_select_button);
        selectButton.setOnClickListener(this);
        // selectButton gets both listeners: onTouch hides the keyboard and returns false, so the
        // same tap still reaches onClick.
        selectButton.setOnTouchListener(this);

        legTextView = (TextView) view
                .findViewById(R.id.route_general_head_leg_textview);
        currentDateTextView = (TextView) view
                .findViewById(R.id.route_general_head_current_date_textview);
        departDateTextView = (TextView) view
                .findViewById(R.id.route_general_head_depart_date_textview);
        plfTextView = (TextView) view
                .findViewById(R.id.route_general_head_plf_textview);

        viewPager = (ViewPager) view.findViewById(R.id.route_general_viewpager);
        pagerAdapter = new ChartPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        navigationView = (NavigationView) view.findViewById(R.id.route_general_viewpager_index_view);

        // Six columns, one per chart page added below; index 0 matches the page the pager starts
        // on.
        indexAdapter = new NavigationIndexAdapter(getActivity(), 6);
        navigationView.setMode(1);
        navigationView.setColumnCount(6);
        navigationView.setAdapter(indexAdapter);
        navigationView.setSelectedIndex(0);

        // 折线柱形图视图
        loadFactorChartView = new IntegerLineBarChartView(
                mainActivity,
                getResources().getString(R.string.common_seat_rate_text),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_percentage_symbol), this);

        raskChartView = new DoubleLineBarChartView(
                mainActivity,
                getResources().getString(R.string.inventory_monitior_rpkm_text),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_rmb), this);

        averageChartView = new DoubleChartView(mainActivity,
                getResources().getString(R.string.daily_route_contrast_indicator_average_text),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_rmb), this);

        giRateChartView = new LineBarChartView(mainActivity,
                getResources().getString(R.string.daily_route_contrast_indicator_mark_text),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_percentage_symbol), this);

        // The pie charts take this fragment as their SliceClickListener, so a slice tap calls
        // onSliceClick.
        powerMarketChartView = new PieChartView(mainActivity,
                getResources().getString(R.string.inventory_monitior_chart_power_market_share),
                this);

        salesMarketChartView = new PieChartView2(mainActivity, getResources().getString(
                R.string.inventory_monitior_chart_sales_market_share), this);

        // Page order here fixes the page indices used everywhere else: 0 loadFactorChartView, 1
        // raskChartView, 2 averageChartView, 3 giRateChartView, 4 powerMarketChartView, 5
        // salesMarketChartView.
        List<View> list = new ArrayList<>();
        list.add(loadFactorChartView.getRootView());
        list.add(raskChartView.getRootView());
        list.add(averageChartView.getRootView());
        list.add(giRateChartView.getView());
        list.add(powerMarketChartView.getRootView());
        list.add(salesMarketChartView.getView());
        pagerAdapter.setViews(list);

        // Only the first four pages get an entry, in pager order, so a page index doubles as an
        // index into chartViews; pages 4 and 5 fall outside it and are never resumed or paused.
        chartViews = new ArrayList<>();
        chartViews.add(loadFactorChartView);
        chartViews.add(raskChartView);
        chartViews.add(averageChartView);
        chartViews.add(giRateChartView);

        // Both values start at zero and are replaced by the helper's results for the yyyy-MM-dd
        // strings.
        int todayDayOfWeek = 0;
        int departDateDayOfWeek = 0;
        try {
            todayDayOfWeek = DateUtils2.getDayOfWeek(today, "yyyy-MM-dd");
            departDateDayOfWeek = DateUtils2.getDayOfWeek(departDate, "yyyy-MM-dd");
        } catch (ParseException exception) {
            AppLogger.logError(TAG, exception.getMessage());
        }

        String[] daysOfWeek = getResources().getStringArray(
                R.array.inventory_monitior_days_of_week);
        // The week-day name is read at dayOfWeek - 1, so the helper's value is treated as counting
        // from 1, and the name is appended straight after the date.
        currentDateTextView.setText(today + daysOfWeek[todayDayOfWeek - 1]);
        departDateTextView.setText(departDate
                + daysOfWeek[departDateDayOfWeek - 1]);

        classesTextView = (TextView) view.findViewById(R.id.route_general_head_classes_textview);

        capacityTextView = (TextView) view.findViewById(R.id.route_general_head_capacity_textview);

        // Content for dayOffsetPopWin; the label array below gives both the button text and the
        // list rows.
        View slideContent = getActivity().getLayoutInflater().inflate(
                R.layout.bgsp_home_flight_type_listview, null);
        String[] daysToToday = getResources().getStringArray(
                R.array.inventory_monitior_days_to_today);

        // selectedDayOffset, from setSelectedDayOffset, indexes this array, so it must lie within
        // its bounds when the view is built.
        sevenDayButton.setText(daysToToday[selectedDayOffset].toString());

        dayOffsetAdapter = new HomepageSwitchListAdapter(mainActivity,
                Arrays.asList(daysToToday));
        dayOffsetAdapter.setSelectedPosition(selectedDayOffset);

        ListView menuListView = (ListView) slideContent
                .findViewById(R.id.bgsp_home_flight_type_listview);
        menuListView.setAdapter(dayOffsetAdapter);
        // Row taps go to onItemClick, which updates the offset, the button text and the
        // highlighted row.
        menuListView.setOnItemClickListener(this);

        // This popup replaces the one created at the top of the method; only this configured
        // instance is ever shown.
        dayOffsetPopWin = new CustomPopWin(getActivity());
        dayOffsetPopWin.setTouchable();
        dayOffsetPopWin.setModal(true);
        dayOffsetPopWin.setOutsideTouchable();
        dayOffsetPopWin.setDismissOnOutsideTouch();
        dayOffsetPopWin
                .setBackgroundRes(R.drawable.popup_full_background);
        dayOffsetPopWin.setPosition(100);
        dayOffsetPopWin.setWindow(getActivity().getWindow());
        dayOffsetPopWin.setContentView2(slideContent);
        dayOffsetPopWin.setArrowResources(R.drawable.arrow_left,
                R.drawable.arrow_up, R.drawable.arrow_right,
                R.drawable.arrow_down);
        dayOffsetPopWin.setPopupWidth(popwinWidth);
        dayOffsetPopWin.setPopupHeight(popwinHeight);
        dayOffsetPopWin.setHorizontalOffset(popwinGap);

        // chartPopWin and piePopWin are both focusable and outside-touchable with a background, so
        // a tap outside closes them, and both report to onDismiss.
        chartDetailView = new RoutePopupWindow(mainActivity);
        chartPopWin = new PopupWindow(mainActivity);
        chartPopWin.setTouchable(true);
        chartPopWin.setFocusable(true);
        chartPopWin.setOutsideTouchable(true);
        View chartPopContentView = chartDetailView.getRootView();
        chartPopWin.setContentView(chartPopContentView);
        Drawable chartPopDrawable = mainActivity.getResources()
                .getDrawable(R.drawable.inventory_monitor_flight_general_frament_popwin_bg);
        chartPopWin.setBackgroundDrawable(chartPopDrawable);
        chartPopWin.setWidth(chartPopwinWidth);
        // The height follows the detail content. The width is a fixed dimension.
        chartPopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        chartPopWin.setOnDismissListener(this);

        // piePopWin is created only when null, so it outlives a rebuilt view, but it is
        // reconfigured and given fresh content every time.
        if (piePopWin == null) {
            piePopWin = new PopupWindow(mainActivity);
        }
        piePopWin.setTouchable(true);
        piePopWin.setFocusable(true);
        piePopWin.setOutsideTouchable(true);
        View pieChartPopContentView = View.inflate(mainActivity,
                R.layout.route_general_fragment_pie_popwin_common, null);
        piePopWin.setContentView(pieChartPopContentView);
        Drawable pieChartPopDrawable = mainActivity.getResources()
                .getDrawable(R.drawable.inventory_monitor_flight_general_frament_popwin_bg);
        piePopWin.setBackgroundDrawable(pieChartPopDrawable);
        piePopWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        piePopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        piePopWin.setOnDismissListener(this);

        slidingDrawer = (JSlidingDrawer) view.findViewById(
                R.id.order_modify_information_sliding_drawer);
        // The drawer list is built over the same concernedGroups and concernedChildren that
        // setConcernedFlights fills; expand and collapse toggles from its rows go to
        // onGroupToggled.
        concernedAdapter = new ExpandableMenuAdapter(mainActivity, concernedGroups, concernedChildren);
        concernedAdapter.setGroupToggleListener(this);
        concernedView = View.inflate(mainActivity,
                R.layout.concerned_flt_layout, null);
        concernedListView = (ExpandableListView) concernedView.findViewById(
                R.id.concerned_flt_expendlist);
        concernedListView.setVerticalScrollBarEnabled(false);
        view.findViewById(R.id.tab1).setVisibility(View.GONE);
        concernedListView.setOnChildClickListener(childClickListener);
        concernedListView.setOnGroupClickListener(this);
        concernedListView.setAdapter(concernedAdapter);
        drawerContent = (FrameLayout) view.findViewById(
                R.id.order_modify_information_sliding_drawer_content);
        drawerContent.addView(concernedView);

        // With a route configured, the view opens on selectedGroup, splits its NAME into origin
        // and destination and queries at once; autoQuery is still true unless disableAutoQuery was
        // called first.
        if (!concernedGroups.isEmpty()) {
            String fltInfo = concernedGroups.get(selectedGroup).get("NAME");
            // NAME is dept + "-" + arr, so for "ABC-XYZ" the first three characters give "ABC" and
            // everything from index 4 gives "XYZ"; this assumes a three-character origin.
            flightOrigin = fltInfo.substring(0, 3);
            flightDestination = fltInfo.substring(4);
            concernedListView.expandGroup(selectedGroup);
            concernedListView.setSelection(selectedGroup);
            loadRouteData();
        }

        rootView = view;

        InputTipHelper.showInputTip(mainActivity, startTimeEdit, endTimeEdit,
                true);
        InputTipHelper.showInputTip(mainActivity, endTimeEdit, startTimeEdit, false);

        // Touches on the layout and on the pager also go through onTouch, which hides the
        // keyboard.
        view.setOnTouchListener(this);
        viewPager.setOnTouchListener(this);

        return view;
    }

    /**
     * 获取当前选中的航线组
     * @see #selectedGroup
     * @return selectedGroup
     */
    public final int getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * 设置当前选中的航线组
     * @param selectedGroup 被选中的航线在分组的位置
     * @see #selectedGroup
     */
    public final void setSelectedGroup(int selectedGroup) {
        // Only stored; it takes effect the next time onCreateView runs and must then be a valid
        // index into concernedGroups.
        this.selectedGroup = selectedGroup;
    }

    /**
     * 设置可配置的航线列表信息以及航线下辖的航班号信息
     * @param concernedFltList
     * @see #concernedGroups
     * @see #concernedChildren
     */
    public final void setConcernedFlights(List<MConcernedFltVo> concernedFltList) {

        // Null leaves the current lists untouched, while an empty list clears them.
        if (concernedFltList == null) {
            return;
        }
        // The elements are copied into this fragment's own list, so the caller's list object is
        // not kept.
        concernedFlights.clear();
        concernedFlights.addAll(concernedFltList);

        if (concernedFlights != null) {
            if (concernedGroups == null) {
                concernedGroups = new ArrayList<>();
            } else {
                concernedGroups.clear();
            }
            if (concernedChildren == null) {
                concernedChildren = new ArrayList<>();
            } else {
                concernedChildren.clear();
            }
            Map<String, String> group;
            List<Map<String, String>> childList;
            Map<String, String> child;
            MConcernedFltVo concernedFlt;
            List<String> fltNumList;

            // Each flight adds one group map with key NAME ("dept-arr") and, at the same index in
            // concernedChildren, one child map per flight number with key CONTENT; dept ABC, arr
            // XYZ and numbers [n1, n2] give {NAME=ABC-XYZ} and [{CONTENT=n1}, {CONTENT=n2}].
            for (int i = 0; i < concernedFlights.size(); i++) {
                concernedFlt = concernedFlights.get(i);
                group = new HashMap<>();
                group.put("NAME",
                        concernedFlt.getDept() + "-" + concernedFlt.getArr());
                concernedGroups.add(group);

                // getFltNumList must not return null here; an empty list gives a group with no
                // children.
                fltNumList = concernedFlt.getFltNumList();
                childList = new ArrayList<>();

                for (int j = 0; j < fltNumList.size(); j++) {
                    child = new HashMap<>();
                    child.put("CONTENT", fltNumList.get(j));
                    childList.add(child);
                }
                concernedChildren.add(childList);
            }
        }
    }

    /**
     * 获取查询条中选择的起飞开始时间
     */
    public final String getStartTime() {
        // Reads the field directly, so the view must exist; setStartTimeValue only seeds the next
        // onCreateView.
        return startTimeEdit.getText().toString();
    }

    /**
     * 设置起飞开始时间的默认值
     */
    public final void setStartTimeValue(String startTimeDefaultValue) {
        this.startTime = startTimeDefaultValue;
    }

    /**
     * 获取查询条中选择的起飞结束时间
     */
    public final String getEndTime() {
        return endTimeEdit.getText().toString();
    }

    /**
     * 设置起飞结束时间的默认值
     */
    public final void setEndTimeValue(String endTimeDefaultValue) {
        this.endTime = endTimeDefaultValue;
    }

    /**
     * 获取查询条中选择的日期，若非法的日期字符串则返回今天的日期字符串
     */
    public final String getDepartDate() {

        // Reads the date straight from the edit field, so the view must exist.
        String departDate = departDateEdit.getText().toString();

        // Empty text, or text that fails the date pattern, falls back to today; loadRouteData uses
        // the same pattern but counts a mismatch as an error instead.
        if (TextUtils.isEmpty(departDate) || !Pattern.matches(
                "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
                departDate)) {
            departDate = DateUtils2.today();
        }
        return departDate;
    }

    /**
     * 设置默认出发日期
     *
     * @param departDate 系统支持的日期格式为yyyy-MM-dd
     */
    public final void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    /**
     * 设置默认比较的航线信息
     * @param compareAirlines
     */
    public final void setCompareAirlines(List<String> compareAirlines) {
        // Clears first, so null leaves an empty preset rather than the previous one.
        this.compareAirlines.clear();
        if (compareAirlines != null) {
            this.compareAirlines.addAll(compareAirlines);
        }
    }

    /**
     * 返回查询条中选择的比较航线
     */
    public final List<String> getSelectedAirlines() {
        // Taken from the picker itself, so it reflects the user's choice rather than the preset.
        return compareAirlineView.getSelectedItems();
    }

    /**
     * 设置查询的日期与今天相差的天数
     *
     * @param selectedDayOffset
     * @see #selectedDayOffset
     */
    public final void setSelectedDayOffset(int selectedDayOffset) {
        // Used as an index into the day label array when the view is built; onItemClick later
        // overwrites it with the tapped row.
        this.selectedDayOffset = selectedDayOffset;
    }

    /**
     * 设置查询的比较航线选项
     *
     * @param airlineOptions 可供比较的航线选项
     */
    public final void setAirlineOptions(List<String> airlineOptions) {
        // Unlike setCompareAirlines, null keeps the previous options.
        if (airlineOptions != null) {
            this.airlineOptions.clear();
            this.airlineOptions.addAll(airlineOptions);
        }
    }

    /**
     * 响应天数选择列表的点击事件，用于设置查询日期与今天相差的天数
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The row position doubles as the offset index, the same index used for the label array in
        // onCreateView.
        String text = dayOffsetAdapter.getItemText(position);
        selectedDayOffset = position;
        sevenDayButton.setText(text);
        dayOffsetAdapter.setSelectedPosition(position);
        dayOffsetAdapter.notifyDataSetChanged();
        // No query starts here; the new offset is sent only when the user next queries.
        dayOffsetPopWin.dismiss();
    }

    /**
     * 响应查询条中的点击：天数按钮弹出天数选择框，查询按钮发起查询
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_general_select_bar_seven_day_button:
                // Opens the day-offset list anchored to the button.
                dayOffsetPopWin.show(sevenDayButton);
                break;
            case R.id.route_general_select_bar_select_button:
                // A manual search is reported to the listener as an automatic query as well. Only
                // disableAutoQuery makes the next onLoadingChanged receive false.
                autoQuery = true;
                loadRouteData();
                break;
        }
    }

    /**
     * The listener gets onLoadingChanged from showProgress and hideProgress from onResult; with
     * null, neither is sent.
     */
    public final void setRouteQueryListener(RouteQueryListener listener) {
        routeQueryListener = listener;
    }

    /**
     * 校验查询条件并查询所选航线的数据
     */
    private void loadRouteData() {
        // Without a network only a toast is shown and no task is created.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // An AsyncTask runs only once, so a finished or cancelled task is replaced by a new
            // one reporting to this fragment, while a pending or running one is kept.
            if (queryTask == null
                    || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask.isCancelled()) {
                queryTask = new RouteQueryTask();
                queryTask.setListener(this);
            }
            // A running task blocks a second query: the tap does nothing until that task is done.
            if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
                // With no concerned route there is no origin or destination to query, so a dialog
                // is shown instead.
                if (concernedGroups.isEmpty()) {
                    CommonUtils.showCommonDialog(getFragmentManager(), getString(R.string.inventory_monitior_no_concerned_leg_text));
                } else {
                    // errorNum counts failed checks, at most three: the date, plus either the two
                    // time formats or the order of the two times.
                    int errorNum = 0;
                    // Unlike getDepartDate, a malformed date here counts as an error instead of
                    // being replaced by today.
                    String departDate = departDateEdit.getText().toString();
                    if (!Pattern
                            .matches(
                                    "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
                                    departDate)) {
                        errorNum++;
                    }
                    // The offset is sent as the button label with "+" removed, so "+3" becomes
                    // "3"; this local String shadows the int field of the same name.
                    String selectedDayOffset = sevenDayButton.getText().toString();
                    selectedDayOffset = selectedDayOffset.replace("+", "");

                    // The comparison airlines go to the query as the picker's single text string.
                    String airlines = compareAirlineView.getText();
                    String startTimeText = startTimeEdit.getText().toString();
                    String endTimeText = endTimeEdit.getText().toString();

                    // Both time fields return to the normal background first, so a red mark from
                    // an earlier attempt clears once its field is valid.
                    startTimeEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
                    endTimeEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);

                    // A time is four digits: "0930" and "2315" pass, "2400" and "9:30" fail, and
                    // empty text also passes through the empty alternative between the two bars.
                    if (!(Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", startTimeText))
                            || !(Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", endTimeText))) {

                        // Each failing field adds one error and is marked red on its own.
                        if (!(Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", startTimeText))) {
                            errorNum++;
                            startTimeEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                        }
                        if (!(Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", endTimeText))) {
                            errorNum++;
                            endTimeEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                        }
                    } else if (!TextUtils.isEmpty(startTimeText)
                            && !TextUtils.isEmpty(endTimeText)
                            && Integer.parseInt(startTimeText) > Integer
                            .parseInt(endTimeText)) {
                        errorNum++;
                        endTimeEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                        startTimeEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
                    }

                    // Any error stops the query and puts the count into the common error dialog.
                    if (errorNum > 0) {
                        CommonUtils.showCommonDialog(getFragmentManager(), String.format(
                                getResources().getString(R.string.common_dialog_error_hint), errorNum));
                    } else {
                        // The header is updated before the task runs, using the origin and
                        // destination from the last group selection.
                        legTextView.setText(flightOrigin + "-"
                                + flightDestination);

                        int departDateDayOfWeek = 0;
                        try {
                            departDateDayOfWeek = DateUtils2.getDayOfWeek(
                                    departDate, "yyyy-MM-dd");
                        } catch (ParseException parseException) {
                            AppLogger.logError(TAG, parseException.getMessage());
                        }
                        String[] daysOfWeek = getResources().getStringArray(
                                R.array.inventory_monitior_days_of_week);
                        departDateTextView.setText(departDate
                                + daysOfWeek[departDateDayOfWeek - 1]);

                        // The task receives, in this order, origin, destination, depart date, day
                        // offset, comparison airlines, start time and end time, and runs on the
                        // application's network executor.
                        queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                                new String[] { flightOrigin, flightDestination, departDate,
                                selectedDayOffset, airlines, startTimeText,
                                endTimeText });
                    }
                }
            }
        } else {
            CommonUtils.showToast(R.drawable.network_not_avail_icon,
                    R.string.common_network_not_avail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Any non-zero state counts as scrolling, since ViewPager uses 0 for idle.
        if (state != 0) {
            isPageScrolling = true;
        } else {
            isPageScrolling = false;
            // A sliding-menu enable deferred while paging is applied once the pager settles, and
            // the flag is cleared so it happens once.
            if (pendingSlidingOpen) {
                ((MainActivity) getActivity()).setSlidingMenuEnabled(true);
                pendingSlidingOpen = false;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pie popup is closed as soon as the pager moves.
        if (piePopWin != null && piePopWin.isShowing()) {
            piePopWin.dismiss();
        }
    }

    @Override
    public final void onPageSelected(int position) {
        navigationView.setSelectedIndex(position);
        // Only pages 0 to 3 have an entry in chartViews, so the pie pages are not resumed.
        if (position >= 0 && position < chartViews.size()) {
            chartViews.get(position).resume();
        }
        // An open detail popup belongs to the page just left; dismissing it runs onDismiss, which
        // pauses that page through popupPageIndex.
        if (chartPopWin.isShowing()) {
            chartPopWin.dismiss();
        }
    }

    @Override
    public final void showProgress() {
        // Sends autoQuery, which the query button and group clicks set back to true; only
        // disableAutoQuery makes it false.
        if (routeQueryListener != null) {
            routeQueryListener.onLoadingChanged(autoQuery);
        }
    }

    @Override
    public final void onResult(Integer retCode, String retInfo) {
        // The listener hears about the end of the query before the result code is checked, so
        // hideProgress is called for every code, including unknown ones.
        if (routeQueryListener != null) {
            // hideProgress is sent for every code, even ones the switch ignores.
            routeQueryListener.hideProgress();
        }
        // Codes 0, -99999, 1, 3 and 10001 are handled; any other code only hides the progress.
        switch (retCode) {
            case 0:
                // The result comes from queryTask, which still refers to the run that just
                // reported.
                routeInfo = queryTask.getRouteData();
                MFrBasicInfo basicInfo = routeInfo.getFrBasicInfo();
                // The header shows "part/all" pairs; null basic info leaves the earlier header
                // text in place.
                if (basicInfo != null) {
                    classesTextView.setText(basicInfo.getFlights() + "/" + basicInfo.getAllFlights());
                    capacityTextView.setText(basicInfo.getCap() + "/" + basicInfo.getAllCap());
                    // Both load factors are scaled by 100 and cast to int, which truncates, so
                    // 0.857 shows as 85.
                    int lf = (int) (Double.valueOf(basicInfo.getLf()) * 100);
                    int allLf = (int) (Double.valueOf(basicInfo.getAllLf()) * 100);
                    plfTextView.setText(lf + "%/" + allLf + "%");
                }
                loadFactorChartView.setIntegerData(routeInfo.getLfChartsVo());
                raskChartView.setDoubleData(routeInfo.getRaskChartsVo());
                averageChartView.setChartData(routeInfo.getAvgDisChartsVo());
                giRateChartView.bindDoubleData(routeInfo.getgIRateChartsVo());
                // The pie charts are updated only when their data is present; otherwise they keep
                // the previous slices.
                if (routeInfo.getCapMarketChartsVo() != null)
                    powerMarketChartView.setPieData(routeInfo.getCapMarketChartsVo());
                if (routeInfo.getSaleMarketChartsVo() != null)
                    salesMarketChartView.bindData(routeInfo.getSaleMarketChartsVo());

                // The detail popup receives the whole result so that onSelect can later pick one
                // date from it.
                chartDetailView.loadGeneralInfo(routeInfo);

                // A new result always returns the pager to the first chart page.
                viewPager.setCurrentItem(0);//设置默认初始值
                break;
            case -99999:
            case 1:
            case 3:
                // These codes clear the header figures but leave the charts as they were, and show
                // the returned message.
                classesTextView.setText("");
                capacityTextView.setText("");
                plfTextView.setText("");
                CommonUtils.showCommonDialog(getFragmentManager(), retInfo);
                break;
            case 10001:
                // The session-invalid dialog is posted through runOnUiThread.
                mainActivity.runOnUiThread(mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDismissed2() {
        // Cancels the query with interruption; loadRouteData then builds a fresh task, because a
        // cancelled one is never reused.
        if (queryTask != null) {
            queryTask.cancel(true);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        // The drawer closes, the group becomes the current route and its NAME is split as in
        // onCreateView before querying.
        slidingDrawer.closeImmediately();
        selectedGroup = groupPosition;
        String fltInfo = concernedGroups.get(groupPosition).get("NAME");
        flightOrigin = fltInfo.substring(0, 3);
        flightDestination = fltInfo.substring(4);
        autoQuery = true;
        loadRouteData();
        // The loop leaves only the clicked group expanded, and returning true stops the list from
        // toggling the group itself.
        for (int i = 0; i < concernedAdapter.getGroupCount(); i++) {
            if (i == groupPosition) {
                concernedListView.expandGroup(i);
            } else {
                concernedListView.collapseGroup(i);
            }
        }
        return true;
    }

    @Override
    public final void onGroupToggled(int groupPosition, boolean isExpanded) {
        // Inverts the state the adapter reports for the group.
        if (isExpanded) {
            concernedListView.collapseGroup(groupPosition);
        } else {
            concernedListView.expandGroup(groupPosition);
        }
    }

    /**
     * 响应图表点击事件，弹出所选日期的详细数据
     */
    @Override
    public final void onSelect(int idx, String chartTitle) {

        // The keyboard is hidden and focus moved to the root view so the time fields lose focus
        // before the popup opens.
        SoftInputUtils.hideSoftInput(mainActivity);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        int currentItem = viewPager.getCurrentItem();
        // Remembered so that onDismiss pauses this page even after a swipe.
        popupPageIndex = currentItem;
        // The detail view picks the tapped date by chart title and page index.
        chartDetailView.selectDate(chartTitle, currentItem);
        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);
        location[0] = 300;
        location[1] += 100;
        // The popup is shown centered over the root view.
        chartPopWin.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private FrameLayout drawerContent;

    /** 禁用自动查询 */
    public final void disableAutoQuery() {
        // Affects only the next showProgress, since any query button press or group click sets
        // autoQuery back to true.
        autoQuery = false;
    }

    /**
     * 触摸时隐藏软键盘，并让被触摸的视图获取焦点
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        SoftInputUtils.hideSoftInput(mainActivity);

        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();

        // Returning false lets the touched view keep its normal handling, so selectButton still
        // clicks and the pager still swipes.
        return false;
    }

    /**
     * 弹出框关闭时暂停当前页的图表
     */
    @Override
    public void onDismiss() {
        // The popup's own page, which a swipe while it shows has already left.
        int currentItem = popupPageIndex;
        // Pages 4 and 5 have no pausable chart, so nothing happens for them; piePopWin also ends
        // here and pauses the page last recorded by onSelect.
        if (currentItem >= 0 && currentItem < chartViews.size()) {
            chartViews.get(currentItem).pause();
        }
    }

    /**
     * 单击饼图的回调方法，点击饼图上的扇形区域后显示该扇区的名称及百分比
     */
    @Override
    public final void onSliceClick(PieEntry sliceEntry, float x, float y) {

        TextView labelView = (TextView) piePopWin.getContentView().findViewById(
                R.id.route_general_fragment_pie_popwin_common_airline_ratio);
        // The label is the slice's label, a colon, its value and a percent sign.
        labelView.setText(sliceEntry.getLabel() + ":" + String.valueOf(sliceEntry.getValue()) + "%");
        // Negative tap coordinates are clamped to 0.
        float rawX = x <= 0 ? 0 : x;
        float rawY = y <= 0 ? 0 : y;

        int rootWidth = rootView.getWidth();
        int rootHeight = rootView.getHeight();

        // With NO_GRAVITY the offset is measured from the top-left: x = root width + tap x - chart
        // view width, so root 1000, chart 800 and tap x 50 give 250, and y is worked out the same
        // way from the heights.
        int popWinWidth = powerMarketChartView.getRootView().getWidth();
        int popWinHeight = powerMarketChartView.getRootView().getHeight();
        piePopWin.showAtLocation(rootView,
                Gravity.NO_GRAVITY, (int) (rootWidth + rawX - popWinWidth),
                (int) (rootHeight + rawY - popWinHeight));
    }
}
