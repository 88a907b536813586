/*
 * Shows booking statistics for one flight: header figures for load factor, RASK and average, six
 * charts in a pager, and a sliding drawer that lists concerned routes with their flight numbers.
 * The setters store the flight number, route list, group index and day-range index, and
 * onCreateView builds every view from those values before calling loadFlightInfo. loadFlightInfo
 * checks the departure and comparison dates, takes the departure and arrival codes from the
 * selected route, and runs a FetchFlightInfoTask on the application's network executor with this
 * fragment as its listener. showProgress and onResult bracket that run, and onResult copies the
 * result into the header, the six charts and a detail popup. Tapping a chart column (onSelect)
 * opens that popup for the current page, and clicking a route group replaces this fragment with a
 * RouteHomeFragment.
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
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.JSlidingDrawer;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFnBasicInfo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFnGeneralInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.ComparisonChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.BaseChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.DoubleChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.DoubleLineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.IntegerLineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.RouteGeneralPopwin;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart.OnSelectListener;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 功能：库存监控 舱位监控 主界面
 */
public class FlightGeneralFragment extends Fragment implements android.support.v4.view.ViewPager.OnPageChangeListener,
	View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener, 
    PopupWindow.OnDismissListener, DismissListener, GroupToggleListener,
    TaskResultListener, OnSelectListener {

    /**
     * Serves three purposes: the log tag, the fragment transaction tag in onGroupClick and the tag
     * of the loading dialog.
     */
    private static final String TAG = FlightGeneralFragment.class.getSimpleName();

    /**
     * Dimensions are resolved once, when the class loads; these three size and offset the arrow
     * popup that holds the day-range list.
     */
    private static final int popWinWidth = CommonUtils.getDimensionPx(
            R.dimen.inventory_monitor_flight_general_fragment_popwin_width);
    private static final int popWinHeight = CommonUtils.getDimensionPx(
            R.dimen.inventory_monitor_flight_general_fragment_popwin_height);
    private static final int popWinGap = CommonUtils.getDimensionPx(
            R.dimen.common_popwin_gap);

    /**
     * Width of the chart detail popup on even pager pages, which hold the single-series charts.
     */
    private static final int chartPopWinWidth = CommonUtils.getDimensionPx(
            R.dimen.inventory_monitor_flight_general_fragment_chart_popwin_width);

    /**
     * Narrower width of the detail popup on odd pager pages, which hold the comparison charts.
     */
    private static final int chartPopWinSmallWidth = CommonUtils.getDimensionPx(
            R.dimen.inventory_monitor_flight_general_fragment_chart_popwin_small_width);

    /**
     * Index into the day-range titles array, so it must be within that array's bounds when
     * onCreateView runs; onItemClick sets it and onGroupClick passes it on as the flight type.
     */
    private int dayIndex;
    /**
     * Selects the route in groupData that loadFlightInfo queries, so it must be below groupData's
     * size whenever groupData is not empty.
     */
    int groupIndex;

    /** MainActivity */
    private MainActivity activity;

    /**
     * Arrow popup anchored to dayButton; its list picks the day range.
     */
    private CustomPopWin dayPopWin;
    /**
     * Despite its name, this window holds the chart detail content (popupContent) that onSelect
     * shows centred on the screen.
     */
    private PopupWindow dayPopupWindow;

    private HomepageSwitchListAdapter dayAdapter;

    /** 包含图表的页面 */
    private ViewPager chartPager;

	private ChartPagerAdapter chartPagerAdapter;

	private IntegerLineBarChartView plfChart;

	private DoubleLineBarChartView raskChart;

	private DoubleChartView avgChart;

	private ComparisonChartView plfCompareChart;

	private ComparisonChartView raskCompareChart;

	private ComparisonChartView avgCompareChart;

	/**
	 * Same order as the pager pages, so a page index is also an index into this list.
	 */
	private List<BaseChartView> chartViews;

    /**
     * True while the pager's scroll state is not idle.
     */
    private boolean pagerScrolling;

    /**
     * When set, the next idle scroll state re-enables the activity's sliding menu, and the flag is
     * then cleared.
     */
    private boolean drawerRestorePending;

    /**
     * Page the detail popup was opened on, kept so onDismiss pauses that page's chart even if the
     * pager has moved since.
     */
    private int popupPageIndex;

	private NavigationView pageIndicator;

	private NavigationIndexAdapter navigationAdapter;

	TextView fltNumberText;

	private TextView currentDateText;

	private TextView departDateText;

	private TextView lfText;

	private TextView raskText;

	private TextView avgText;

	private CustomDateEditText departDateEdit;

	private CustomDateEditText historyDateEdit;

	private Button dayButton;

	private Button selectButton;

    /**
     * Starts as today and seeds the departure date field in onCreateView; onCreateView and the
     * select button later overwrite it from that field.
     */
    private String departDate = DateUtils2.today();

    /**
     * Comparison date; onCreateView defaults it to 364 days before departDate.
     */
    private String historyDate;

    /**
     * Owned copy of the route list; setConcernedFlights replaces its contents, and onGroupClick
     * hands it to RouteHomeFragment.
     */
    private List<MConcernedFltVo> concernedFlights = new ArrayList<MConcernedFltVo>();

    /**
     * Owned copy of the flight numbers, passed unchanged to RouteHomeFragment.
     */
    private List<String> fltNumbers = new ArrayList<String>();

	private ExpandableListView groupList;

    ExpandableMenuAdapter concernedAdapter;

    /**
     * One map per route, whose "NAME" key holds "DEPT-ARR"; loadFlightInfo cuts the codes out of
     * that string by position.
     */
    private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();

    /**
     * Runs parallel to groupData: entry i lists route i's flight numbers, one map per number under
     * the key "CONTENT".
     */
    List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

	private View concernedView;

	private FrameLayout drawerContent;

	JSlidingDrawer slidingDrawer;
	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

    /**
     * Replaced by loadFlightInfo whenever the previous task is finished or cancelled, because an
     * AsyncTask instance runs only once.
     */
    private FetchFlightInfoTask infoTask;

	private RouteGeneralPopwin popupContent;

	/**
	 * Shown in the header and sent as the first task parameter; an empty string until setFltNumber
	 * is called.
	 */
	String fltNumber = "";

    private View rootView;

    private LoadingDialogFragment loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The cast means this fragment works only inside MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();

		View contentView = inflater.inflate(R.layout.flight_general_fragment, container, false);

        fltNumberText = (TextView) contentView.findViewById(R.id.flight_general_head_flt_number_textview);
        currentDateText = (TextView) contentView.findViewById(R.id.flight_general_head_current_date_textview);
        departDateText = (TextView) contentView.findViewById(R.id.flight_general_head_depart_date_textview);
        lfText = (TextView) contentView.findViewById(R.id.flight_general_head_lf_textview);
        raskText = (TextView) contentView.findViewById(R.id.flight_general_head_rask_textview);
        avgText = (TextView) contentView.findViewById(R.id.flight_general_head_average_textview);

        departDateEdit = (CustomDateEditText) contentView.findViewById(R.id.flight_general_select_bar_depart_date_view);
		departDateEdit.setAttachActivity(activity);
		departDateEdit.setText(departDate);
		dayButton = (Button) contentView.findViewById(R.id.flight_general_select_bar_seven_day_button);
		historyDateEdit = (CustomDateEditText) contentView.findViewById(R.id.flight_general_select_bar_compare_history_date_view);
		historyDateEdit.setAttachActivity(activity);
		selectButton = (Button) contentView.findViewById(R.id.flight_general_select_bar_select_button);

        dayButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        selectButton.setOnTouchListener(this);

        /** 7天图层 */
        final View dayPopupView = getActivity().getLayoutInflater().inflate(R.layout.bgsp_home_flight_type_listview, null);
        String[] titles = getResources().getStringArray(R.array.inventory_monitior_days_to_today);
        // dayIndex picks both the button text and the highlighted row, so a value set before view
        // creation is shown as selected.
        dayButton.setText(titles[dayIndex].toString());
        dayAdapter = new HomepageSwitchListAdapter(getActivity(), Arrays.asList(titles));
        dayAdapter.setSelectedPosition(dayIndex);

        final ListView listView = (ListView) dayPopupView.findViewById(
        		R.id.bgsp_home_flight_type_listview);
        listView.setAdapter(dayAdapter);
        listView.setOnItemClickListener(this);

        dayPopWin = new CustomPopWin(getActivity());
        dayPopWin.setTouchable();
        dayPopWin.setModal(true);
        dayPopWin.setOutsideTouchable();
        dayPopWin.setDismissOnOutsideTouch();
        dayPopWin.setBackgroundRes(R.drawable.popup_full_background);
        dayPopWin.setPosition(100);
        dayPopWin.setWindow(getActivity().getWindow());
        dayPopWin.setContentView2(dayPopupView);
        dayPopWin.setArrowResources(R.drawable.arrow_left,
                R.drawable.arrow_up,
                R.drawable.arrow_right,
                R.drawable.arrow_down);

        dayPopWin.setPopupWidth(popWinWidth);
        dayPopWin.setPopupHeight(popWinHeight);
        dayPopWin.setHorizontalOffset(popWinGap);




		// Detail content for chart column taps; it is placed in dayPopupWindow below, which is
		// sized per page in onSelect.
		popupContent = new RouteGeneralPopwin(activity);

		this.dayPopupWindow = new PopupWindow(activity);
		dayPopupWindow.setTouchable(true);
		dayPopupWindow.setFocusable(true);
		dayPopupWindow.setOutsideTouchable(true);

        View popupView = popupContent.getRootView();
        dayPopupWindow.setContentView(popupView);
        Drawable background = activity.getResources()
        		.getDrawable(R.drawable.inventory_monitor_flight_general_frament_popwin_bg);
        dayPopupWindow.setBackgroundDrawable(background);
        dayPopupWindow.setWidth(chartPopWinWidth);
        dayPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Date display and team column are turned off for this screen's use of the detail content.
        popupContent.hideDate();
        popupContent.disableTeamColumn();

		// Dismissal calls onDismiss, which pauses the chart the popup was opened for.
		dayPopupWindow.setOnDismissListener(this);


        concernedAdapter = new ExpandableMenuAdapter(activity, groupData, childData);
        this.concernedAdapter.setGroupToggleListener(this);
        concernedView = View.inflate(activity, R.layout.concerned_flt_layout, null);
        groupList = (ExpandableListView) concernedView.findViewById(R.id.concerned_flt_expendlist);
        groupList.setVerticalScrollBarEnabled(false);
        View viewGroupHeader = contentView.findViewById(R.id.tab1);
        viewGroupHeader.setVisibility(View.GONE);
    	groupList.setOnChildClickListener(childClickListener);
    	groupList.setOnGroupClickListener(this);
        slidingDrawer = (JSlidingDrawer) contentView
                .findViewById(R.id.order_modify_information_sliding_drawer);

        groupList.setAdapter(concernedAdapter);

    	drawerContent = (FrameLayout) contentView.findViewById(
                R.id.order_modify_information_sliding_drawer_content);
    	drawerContent.addView(concernedView);

    	// Restores the drawer when setConcernedFlights ran before view creation: it marks the
    	// current flight number, then expands and scrolls to the selected route.
    	if (!groupData.isEmpty()) {
            concernedAdapter.setSelectedContent(fltNumber);
            concernedAdapter.notifyDataSetChanged();
            groupList.expandGroup(groupIndex);
            groupList.setSelection(groupIndex);
    	}

    	// 数据加载中显示的提示框
    	loadingDialog = new LoadingDialogFragment(this);

    	chartPager = (ViewPager) contentView.findViewById(R.id.flight_general_viewpager);
    	// Touching the pager goes through onTouch, which hides the soft keyboard.
    	chartPager.setOnTouchListener(this);

    	chartPagerAdapter = new ChartPagerAdapter();

    	chartPager.setAdapter(chartPagerAdapter);
    	chartPager.setOnPageChangeListener(this);

        pageIndicator = (NavigationView) contentView.findViewById(R.id.flight_general_viewpager_index_view);
    	// Six indicator cells in a single row, one for each pager page.
    	navigationAdapter = new NavigationIndexAdapter(getActivity(), 6);
    	pageIndicator.setRowCount(1);
    	pageIndicator.setColumnCount(6);
        pageIndicator.setAdapter(navigationAdapter);
        pageIndicator.setSelectedIndex(0);

        // Each chart gets this fragment as its select listener, so a tapped column arrives in
        // onSelect.
        plfChart = new IntegerLineBarChartView(activity,
                getResources().getString(R.string.inventory_monitior_chart_advance_booking_plf),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_percentage_symbol), this);

        raskChart = new DoubleLineBarChartView(activity,
                getResources().getString(R.string.inventory_monitior_chart_advance_booking_rask),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_rmb), this);

        avgChart = new DoubleChartView(activity,
                getResources().getString(R.string.inventory_monitior_chart_advance_booking_average),
                getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_rmb), this);

        plfCompareChart = new ComparisonChartView(activity,
                getResources().getString(R.string.inventory_monitior_chart_compare_plf),
                this, getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_percentage_symbol));

        raskCompareChart = new ComparisonChartView(activity,
                getResources().getString(R.string.inventory_monitior_chart_compare_rask),
                this, getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_rmb));

        avgCompareChart = new ComparisonChartView(activity,
                getResources().getString(R.string.inventory_monitior_chart_compare_average),
                this, getResources().getString(R.string.common_depart_date_text),
                getResources().getString(R.string.inventory_monitior_chart_rmb));

        // Page order is fixed by this list: 0 and 1 are load factor, 2 and 3 average, 4 and 5
        // RASK, with the comparison chart on each odd page; onSelect relies on it.
        List<View> charts = new ArrayList<View>();
        charts.add(plfChart.getRootView());
        charts.add(plfCompareChart.getRootView());
        charts.add(avgChart.getRootView());
        charts.add(avgCompareChart.getRootView());
        charts.add(raskChart.getRootView());
        charts.add(raskCompareChart.getRootView());

        chartPagerAdapter.setViews(charts);

        // Must keep the same order as the page list above, since onPageSelected and onDismiss
        // index it by page number.
        chartViews = new ArrayList<BaseChartView>();
        chartViews.add(plfChart);
        chartViews.add(plfCompareChart);
        chartViews.add(avgChart);
        chartViews.add(avgCompareChart);
        chartViews.add(raskChart);
        chartViews.add(raskCompareChart);

        // Reads back what the date field holds, so departDate matches the visible text from now
        // on.
        departDate = departDateEdit.getText().toString();
        try {
        	// 364 days is exactly 52 weeks, so the default comparison date falls on the same
        	// weekday as the departure date; if parsing fails, only a log entry is written and
        	// historyDate keeps its old value.
        	historyDate = DateUtils2.format(DateUtils2.addDays(departDate, -364, "yyyy-MM-dd"));
		} catch (ParseException e) {
			AppLogger.log(TAG, e.getMessage());
		}
        // Setting the field and reading it back keeps historyDate equal to whatever text the field
        // ends up holding.
        historyDateEdit.setText(this.historyDate);
        historyDate = historyDateEdit.getText().toString();


		// 当前日期，当前星期
        String date = DateUtils2.today();
        int dayOfWeek = 0;
        try {
			dayOfWeek = DateUtils2.getDayOfWeek(date, "yyyy-MM-dd");
		} catch (ParseException e) {
			AppLogger.log(TAG, e.getMessage());
		}
        String[] weekNames = getResources()
        		.getStringArray(R.array.inventory_monitior_days_of_week);
        // The weekday name is looked up at dayOfWeek - 1, so day value 1 takes the first entry of
        // the names array; the name is appended directly after the date.
        currentDateText.setText(date + weekNames[(dayOfWeek - 1)]);

        rootView = contentView;
        fltNumberText.setText(fltNumber);

        contentView.setOnTouchListener(this);

        // Each view creation starts a fetch with the dates and route set up above.
        loadFlightInfo();

        return contentView;
	}

	public final void setDayIndex(int dayIndex){
		this.dayIndex = dayIndex;
	}
	public final int getDayIndex(){
		return dayIndex;
	}

	public final void setGroupIndex(int groupIndex){
		this.groupIndex = groupIndex;
	}

	public final int getGroupIndex(){
		return groupIndex;
	}

	public final String getFltNumber(){
		return fltNumber;
	}
	public final void setFltNumber(String fltNumber){
		this.fltNumber = fltNumber;
	}
	/**
	 * A null list is ignored and the previous routes stay. Otherwise groupData and childData are
	 * cleared and refilled in place, in the route order, so the adapter built in onCreateView
	 * still holds the same lists; no change notice is sent here. For example, dept "AAA" and arr
	 * "BBB" give the group name "AAA-BBB".
	 */
	public final void setConcernedFlights(List<MConcernedFltVo> flights){
		if (flights == null) {
			return;
		}

		concernedFlights.clear();
		concernedFlights.addAll(flights);
        if(concernedFlights != null)
        {
            if(groupData == null)
            {
                groupData = new ArrayList<Map<String, String>>();
            }else{
                groupData.clear();
            }

            if(childData == null)
            {
                childData = new ArrayList<List<Map<String, String>>>();
            }else{
                childData.clear();
            }

            for(int i = 0; i < concernedFlights.size(); i++)
            {
                MConcernedFltVo concernedFlight = concernedFlights.get(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("NAME", concernedFlight.getDept() + "-" + concernedFlight.getArr());
                groupData.add(map);
                List<String> fltNums = concernedFlight.getFltNumList();
                List<Map<String, String>> fltNum = new ArrayList<Map<String, String>>();
                for(int j = 0; j < fltNums.size(); j++){
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("CONTENT", fltNums.get(j));
                    fltNum.add(map1);
                }

                childData.add(fltNum);
            }
        }
	}

	/**
	 * A null list is ignored; otherwise the contents are copied into the fragment's own list.
	 */
	public final void setFltNumbers(List<String> fltNumbers){
		if (fltNumbers == null) {
			return;
		}
		this.fltNumbers.clear();
		this.fltNumbers.addAll(fltNumbers);
	}

	/**
	 * Does nothing when no network is available, when a fetch is already running, or when a date
	 * is invalid. Otherwise it updates the header date and flight number and starts the task,
	 * whose callbacks are showProgress and onResult.
	 */
	final void loadFlightInfo(){
        if(!NetworkUtil.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
            return;
        }

        // A task that is finished or cancelled cannot run again, so a new one is created and given
        // this fragment as listener.
        if(infoTask == null || infoTask.getStatus() == AsyncTask.Status.FINISHED || infoTask.isCancelled()) {
            infoTask = new FetchFlightInfoTask();
            infoTask.setListener(this);
        }

        // A running task means an earlier request is still in progress, so this call is dropped
        // and not queued.
        if(infoTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

    	if(departDate == null){
    		departDate = departDateEdit.getText().toString();
    	}

    	int errorCount = 0;

        // Accepts only yyyy-MM-dd calendar dates: year 0000 is rejected, day 31 only in 31-day
        // months, and February 29 only in leap years, where a century year must be divisible by
        // 400. Each failing date adds one to errorCount.
        if(!Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$", departDate)) {
            errorCount++;
        }


        String deptCode = null;
        String arrCode = null;
    	if(historyDate == null){
    		historyDate = historyDateEdit.getText().toString();
    	}
        if(!Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$", historyDate)) {
            errorCount++;
        }
    	// The name "AAA-BBB" gives "AAA" from characters 0 to 2 and "BBB" from index 4 on, so
    	// three-letter codes are assumed. With no routes, both codes stay null.
    	if(!groupData.isEmpty()){
    		int index = groupIndex;
    		String name = groupData.get(index).get("NAME");
            deptCode = name.substring(0, 3);
            arrCode = name.substring(4);
    	}

    	// The day range is taken from the button's visible text with any plus signs removed, so a
    	// choice in onItemClick takes effect here without a reload.
    	String range = this.dayButton.getText().toString().replace("+", "");
        // The dialog shows the count of invalid dates (one or two), and the header and the task
        // are left untouched.
        if (errorCount > 0) {
        	String gz = getResources()
                    .getString(R.string.common_dialog_error_hint);
            CommonUtils.showCommonDialog(getFragmentManager(),
                    String.format(gz, errorCount));
            return;
        }


        String date = departDate;
        int dayOfWeek = 0;
        try {
			dayOfWeek = DateUtils2.getDayOfWeek(date, "yyyy-MM-dd");
		} catch (ParseException e) {
			AppLogger.log(TAG, e.getMessage());
		}
        String[] weekNames = getResources()
                .getStringArray(R.array.inventory_monitior_days_of_week);
        departDateText.setText(date + weekNames[(dayOfWeek - 1)]);
		fltNumberText.setText(fltNumber);

        // The executor receives parameters in a fixed order: flight number, departure code,
        // arrival code, departure date, range, history date and a trailing empty string.
        infoTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                new String[] { fltNumber, deptCode, arrCode, departDate, range, historyDate, "" });

	}

	/**
	 * Records the chosen range and updates the button and list highlight but does not reload; the
	 * next loadFlightInfo reads the new range from the button text.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String text = dayAdapter.getItemText(position);
        dayIndex = position;
        dayButton.setText(text);
        dayAdapter.setSelectedPosition(position);
        dayAdapter.notifyDataSetChanged();
        dayPopWin.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flight_general_select_bar_seven_day_button:
			dayPopWin.show(dayButton);
			break;
		case R.id.flight_general_select_bar_select_button:
            // Both dates are reread from their fields first, so edits made since the last query
            // are used.
            departDate = departDateEdit.getText().toString();
            historyDate = historyDateEdit.getText().toString();
			loadFlightInfo();
			break;
        default:
        	break;
		}
	}

	/**
	 * Opens RouteHomeFragment for the clicked route in place of this fragment, passing the route
	 * list, flight numbers, a departure date that falls back to today when invalid, and the day
	 * index. Returning true consumes the click, so the list does not expand the group by itself;
	 * expanding goes through onGroupToggled.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
        groupIndex = groupPosition;
		List<MConcernedFltVo> datas = concernedFlights;
		List<String> fltNumbers = this.fltNumbers;
        RouteHomeFragment controller = new RouteHomeFragment();
	    controller.setCabinClass(groupPosition);
	    controller.addConcernedData(datas, fltNumbers);
	    controller.setFlightDate(getValidDepartDate());
	    controller.setFlightType(dayIndex);
	    getFragmentManager().beginTransaction()
            .replace(R.id.main_content_framelayout, controller, TAG)
            .commitAllowingStateLoss();
	    return true;
	}

	/**
	 * isExpanded is the group's state before the toggle, so an expanded group is collapsed and a
	 * collapsed one expanded.
	 */
	@Override
	public final void onGroupToggled(int groupPosition, boolean isExpanded) {
		if (isExpanded) {
			groupList.collapseGroup(groupPosition);
		} else {
	    	groupList.expandGroup(groupPosition);
		}
	}

    @Override
    public final void showProgress() {
        loadingDialog.show(getFragmentManager(), TAG);
    }

    /**
     * The loading dialog is closed for every code. Codes -99999, 1 and 3 clear the load factor
     * text and show the message; 0 shows the data; 10001 opens the session-invalid dialog; any
     * other code is ignored.
     */
    @Override
    public final void onResult(Integer resultCode, String resultMsg) {
        loadingDialog.dismissAllowingStateLoss();
        switch (resultCode) {
            case -99999:
            case 1:
            case 3:
            	lfText.setText("");
                CommonUtils.showCommonDialog(getFragmentManager(), resultMsg);
                break;
            case 0:

            	// On success the data is read from the task that reported it, which infoTask still
            	// refers to.
            	MFnGeneralInfoVo data = infoTask.getGeneralInfo();
            	MFnBasicInfo basicInfo = data.getFltInfoVo();
				// The load factor is shown with a percent sign appended; RASK and average are
				// shown as received.
				lfText.setText(basicInfo.getLf() + "%");
				raskText.setText(basicInfo.getRask());
				avgText.setText(basicInfo.getAvgDis());

                plfChart.setIntegerData(data.getLfChartsVo());
                raskChart.setDoubleData(data.getRaskChartsVo());
                avgChart.setChartData(data.getAvgDisChartsVo());
                plfCompareChart.setIntegerData(data.getLfTermiChartsVo(), data.getLfSameChartsVo());
                avgCompareChart.setDoubleData(data.getAvgDisTermiChartsVo(), data.getAvgDisSameChartsVo());
                raskCompareChart.setDoubleData(data.getRaskTermiChartsVo(), data.getRaskSameChartsVo());

                // The popup dates come from the edit fields, not from departDate and historyDate;
                // a date that fails to parse is passed as null.
                Date currentDate = null;
        		try {
        			currentDate = DateUtils2.parseDate(departDateEdit.getText().toString(), "yyyy-MM-dd");
        		} catch (ParseException e1) {
        			AppLogger.log("currentDate");

        		}

        		Date  lastDate = null;
        		try {
        			lastDate = DateUtils2.parseDate(historyDateEdit.getText().toString(), "yyyy-MM-dd");
        		} catch (ParseException e1) {
        			 AppLogger.log("history");
        		}

        		popupContent.setGeneralInfo(data, currentDate, lastDate);
                break;
            case 10001:
                activity.runOnUiThread(activity.createDialogRunnable(R.id.dialog_session_invalid));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the detail popup for the tapped column of the current page. Odd pages open the
     * comparison tab at the small width. The popup type is the page index divided by two, remapped
     * so average becomes 2 and RASK 1; for example, page 3 gives 3 / 2 = 1, the average title,
     * type 2 and the right tab.
     */
    @Override
    public final void onSelect(int column, String value) {

        // Hiding the keyboard and moving focus to the pager takes focus off the date fields before
        // the popup appears.
        SoftInputUtils.hideSoftInput(activity);
        chartPager.setFocusable(true);
        chartPager.setFocusableInTouchMode(true);
        chartPager.requestFocus();

        int pagerIndex = this.chartPager.getCurrentItem();
        popupPageIndex = pagerIndex;
        boolean showRightTab = false;
        int type;
        String title = null;
        if (pagerIndex % 2 == 1) {
            showRightTab = true;
        }

        type = pagerIndex / 2;
        switch (type) {
        case 0:
			title = getResources().getString(R.string.inventory_monitior_chart_compare_plf);
			break;

        case 1:
        	title = getResources().getString(R.string.inventory_monitior_chart_compare_average);
        	type = 2;
        	break;

        case 2:
        	title = getResources().getString(R.string.inventory_monitior_chart_compare_rask);
        	type = 1;
			break;

        default:
			break;
		}

        this.popupContent.showRowsFor(value, type, showRightTab, title, column);


        if(!showRightTab) {
            this.dayPopupWindow.setWidth(chartPopWinWidth);
        }
        else {
        	this.dayPopupWindow.setWidth(chartPopWinSmallWidth);
        }
        this.dayPopupWindow.showAtLocation(this.rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state; any other value means the pager is being dragged or
        // settling.
        if(state != 0) {

            this.pagerScrolling = true;
        }
        else {
            this.pagerScrolling = false;
            if(drawerRestorePending){
                MainActivity parent = (MainActivity) getActivity();
                parent.setSlidingMenuEnabled(true);
                drawerRestorePending = false;
            }
        }
    }

	@Override
	public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {

	}

	/**
	 * Resumes the newly shown chart and closes an open detail popup, whose own dismissal pauses
	 * the chart of the page it was opened on.
	 */
	@Override
	public final void onPageSelected(int position) {
		pageIndicator.setSelectedIndex(position);
		if(position >= 0 && position < chartViews.size()) {
        	chartViews.get(position).resume();
        }

		if(this.dayPopupWindow.isShowing()) {
			this.dayPopupWindow.dismiss();
		}
	}

	/**
	 * Called through DismissListener; it cancels the fetch with interrupt, and loadFlightInfo
	 * replaces a cancelled task on the next query.
	 */
	@Override
	public final void onDismissed2() {
        if(infoTask != null){
        	infoTask.cancel(true);
        }
	}

	/**
	 * Only stores the value; the date field takes it in onCreateView, and loadFlightInfo reads
	 * departDate.
	 */
	public final void setDepartDate(String date) {
		this.departDate = date;

	}
	/**
	 * Uses the same date pattern as loadFlightInfo; empty or invalid text in the departure field
	 * yields today's date.
	 */
	public final String getValidDepartDate() {
		String validDate = "";

		String endDate = departDateEdit.getText().toString();

        if(TextUtils.isEmpty(endDate) || !Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$", endDate)) {
            validDate = DateUtils2.today();
        }
        else {
            validDate = endDate;
        }

		return validDate;
	}

	/**
	 * Hides the keyboard and moves focus to the touched view; returning false lets the touch go on
	 * to normal handling such as pager swipes and button clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		SoftInputUtils.hideSoftInput(activity);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
		return false;
	}

	@Override
	public void onDismiss() {

		// Closing the detail popup clears the highlighted column on the chart of the page the
		// popup was opened on.
		int index = popupPageIndex;
    	// The range check keeps the lookup inside chartViews, which holds six charts.
    	if(index >= 0 && index < chartViews.size()) {
        	chartViews.get(index).pause();
    	}
	}
}
