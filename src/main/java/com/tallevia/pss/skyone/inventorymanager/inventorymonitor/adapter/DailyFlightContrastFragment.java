/*
 * Shows a daily flight comparison for one followed route, with a side drawer that holds the
 * followed routes and a list choosing which bottom sections are shown. The caller passes dates,
 * times, airlines and followed routes through the setters and updateConcernedFlts before
 * onCreateView, which copies them into the widgets; after that the getters read the widgets.
 * queryFlights checks the select-bar input and runs a DailyFlightContrastTask with page size and
 * number. onResult adds the page to flightList and rebuilds the airline choices. filterAndSort
 * then derives filteredFlightList, which the list adapter and both cabin detail fragments share.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.JSlidingDrawer;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.AirlineCheckAdapter;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.SelectionCallback;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.DailyFlightCompVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFnDailyVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrBasicInfo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.CheckPopwinView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.EditTextThreeDayView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.GroupToggleListener;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.TimeSelectView;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 日间航班对比
 */
public class DailyFlightContrastFragment extends Fragment implements
		OnClickListener, OnTouchListener, OnGroupClickListener, DismissListener,
		SelectionCallback, DataRefreshListener, TaskResultListener,
		RowClickCallback, com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.SelectionCallback,
		GroupToggleListener {
	/**
	 * Also the tag under which the loading dialog and the cabin detail fragments are added.
	 */
	static final String LOG_TAG = DailyFlightContrastFragment.class
			.getSimpleName();
	// 弹出窗口的宽度
	private static final int POPWIN_WIDTH = CommonUtils
			.getDimensionPx(R.dimen.inventory_monitor_daily_flight_contrast_fragment_popwin_width);
	// 弹出窗口的高度
	private static final int POPWIN_HEIGHT = CommonUtils
			.getDimensionPx(R.dimen.inventory_monitor_daily_flight_contrast_fragment_popwin_height);
	// 布局承载
	View quotaView;
	/**
	 * Inflated without a parent and placed, together with quotaView, into the drawer's FrameLayout
	 * in onCreateView.
	 */
	View concernedFltView;
	// 筛选
	JSlidingDrawer drawer;
	/**
	 * Built over the same groupData and childData lists that updateConcernedFlts clears and
	 * refills.
	 */
	private ExpandableMenuAdapter concernedFltAdapter;
	// 筛选的内容区域
	private FrameLayout drawerContent;
	
	private ListView quotaListView;

	QuotaAdapter quotaAdapter;

	/**
	 * Holds at most one query at a time; queryFlights replaces it once it is finished or
	 * cancelled, onResult reads its result and onDismissed2 cancels it.
	 */
	private DailyFlightContrastTask queryTask;
	// 加载对话框
	private LoadingDialogFragment loadingDialog;

	/**
	 * All pages loaded so far; onResult clears it only for page 1 and appends every later page.
	 */
	private List<DailyFlightCompVo> flightList;

	// 仓位对比
	private CabinSeatFragment seatDetailFragment;
	/**
	 * Kept, like seatDetailFragment, so that queryFlights can pop a visible detail screen before a
	 * new query.
	 */
	private CabinSeatFragment2 cabinDetailFragment;

	// 底部版块布局对象列表
	private LinearLayout layoutSection;
	private LinearLayout bookSection;
	private LinearLayout guestRateSection;
	private LinearLayout raskSection;
	private LinearLayout teamSection;
	private LinearLayout multiQuotaSection;
	/**
	 * Order set in initSectionLayouts; section i is shown when key i of quotaChecked is true, so
	 * this order has to match the order of targetArrays.
	 */
	private List<LinearLayout> sectionLayouts = new ArrayList<LinearLayout>();

	private ImageButton sortButton;
	/**
	 * Index into groupData; onCreateView expands and queries this group when groupData is not
	 * empty.
	 */
	private int selectedGroup;

	/**
	 * Footer of the flight list; onResult shows it only while more pages remain.
	 */
	private Button loadMoreButton;
	// 总表布局
	private LinearLayout contentLayout;
	// 无数据
	private TextView noDataView;

	// 航空公司全选项弹窗
	private CustomPopWin airlinePopWin;
	// 全选Checkbox
	private CheckBox airlineAllCheckBox;
	// 查询
	private Button airlineConfirmButton;
	// 航空公司多选框列表
	private AirlineCheckAdapter airlineAdapter;
	private MainActivity activity;

	private TextView legView;
	private TextView currentDateView;
	private TextView departDateView;
	/**
	 * Shows the load factor of the last good reply and is emptied on an error reply.
	 */
	private TextView plfView;

	private EditTextThreeDayView threeDayView;
	private CustomDateEditText compareDateView;
	/**
	 * Starts at "24:00" unless setCompareTime gave a value; queryFlights strips ":00" before
	 * sending.
	 */
	private TimeSelectView compareTimeView;

	private CheckPopwinView airlineView;
	private EditText startTimeEdit;
	private EditText endTimeEdit;

	private Button selectButton;
	// 日间航班对比查询参数
	private String deptCode;
	private String arrCode;
	private String queryDate;
	/**
	 * These query fields only carry values set before the view exists; once onCreateView has
	 * copied them into the widgets, the getters and queryFlights read the widgets.
	 */
	private String compareDate;
	private String startTime;
	private String endTime;
	private String compareTime;
	/**
	 * Cycles 0, 1, -1 on each sort tap: 0 keeps reply order, 1 sorts with
	 * LoadFactorDescComparator, -1 with LoadFactorAscComparator; every valid query resets it to 0.
	 */
	private int sortState = 0;
	/**
	 * Choices for airlineView; setAirlineOptions replaces them and ignores null.
	 */
	List<String> airlineOptions = new ArrayList<String>();
	private List<String> selectedAirlines = new ArrayList<String>();
	/**
	 * One-based page sent to the task; new queries reset it to 1 and the load-more button raises
	 * it.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	// 关注的航段
	List<MConcernedFltVo> concernedFlts = new ArrayList<MConcernedFltVo>();
	// group数据
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	// childData集合
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	// 上次关注列表点击的项
	int lastExpandedGroup = -1;
	// 关注航段的子项点击事件
	private OnChildClickListener childClickListener = new DetailClickListener(
			this);

	/**
	 * Section names from resources, refilled in each onCreateView; position i names sectionLayouts
	 * entry i.
	 */
	List<String> targetArrays = new ArrayList<String>();
	// 默认航段信息配额
	SparseBooleanArray flightChecked = new SparseBooleanArray();
	// 航段信息所有项默认未选择状态
	SparseBooleanArray quotaChecked = new SparseBooleanArray();

	private OnItemClickListener quotaItemListener = new GroupItemClickListener(
			this);

	/**
	 * Distinct airlines of flightList in order of first appearance; position i matches key i of
	 * the airline adapter's checked states.
	 */
	private List<String> airlineNames = new ArrayList<String>();
	/**
	 * Airlines chosen in the popup; empty means no filter, and each reply clears it.
	 */
	private List<String> selectedAirlineNames = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be hosted by MainActivity, since addFragment and createDialogRunnable
		// are called on it.
		activity = (MainActivity) getActivity();
		flightList = new ArrayList<DailyFlightCompVo>();
		// Initialised here although declared at the end of the class.
		filteredFlightList = new ArrayList<DailyFlightCompVo>();

		View rootView = inflater.inflate(
				R.layout.daily_flight_contrast_fragment, container, false);

		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_layout);

		noDataView = (TextView) rootView
				.findViewById(R.id.daily_flight_contrast_no_data_layout);

		// 加载对话框
		loadingDialog = new LoadingDialogFragment(this);

		legView = (TextView) rootView
				.findViewById(R.id.daily_route_contrast_head_leg_textview);
		currentDateView = (TextView) rootView
				.findViewById(R.id.daily_route_contrast_head_current_date_textview);
		departDateView = (TextView) rootView
				.findViewById(R.id.daily_route_contrast_head_depart_date_textview);
		plfView = (TextView) rootView
				.findViewById(R.id.daily_route_contrast_head_plf_textview);

		threeDayView = (EditTextThreeDayView) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_three_day_view);
		compareDateView = (CustomDateEditText) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_compare_date_view);
		compareDateView.setAttachActivity(activity);
		compareTimeView = (TimeSelectView) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_compare_time_view);
		if (TextUtils.isEmpty(compareTime)) {
			compareTime = "24:00";
		}
		compareTimeView.setText(compareTime);
		airlineView = (CheckPopwinView) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_compare_airline_view);
		// Uses the choices and selection handed in before the view was created.
		airlineView.updateItems(airlineOptions, selectedAirlines);
		startTimeEdit = (EditText) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_start_time_edittext);
		endTimeEdit = (EditText) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_end_time_edittext);
		startTimeEdit.setText(startTime);
		endTimeEdit.setText(endTime);

		selectButton = (Button) rootView
				.findViewById(R.id.daily_route_contrast_select_bar_select_button);
		selectButton.setOnClickListener(this);
		selectButton.setOnTouchListener(this);

		threeDayView.setListener(this);

		String today = DateUtils2.today();

		// 航线查询
		if (TextUtils.isEmpty(queryDate)) {
			queryDate = today;
		}
		threeDayView.setDate(queryDate);
		// The result is read as one-based: 1 selects the first entry of the days-of-week array.
		int dayOfWeek = 0;
		try {
			dayOfWeek = DateUtils2.getDayOfWeek(today, "yyyy-MM-dd");
		} catch (ParseException e) {
			AppLogger.log(LOG_TAG, e.getMessage());
		}
		String[] daysOfWeek = getResources().getStringArray(
				R.array.inventory_monitior_days_of_week);
		currentDateView.setText(new StringBuilder(String.valueOf(today)).append(
				daysOfWeek[dayOfWeek - 1]).toString());
		departDateView.setText(threeDayView.getDate());

		// With no compare date given, it defaults to seven days before queryDate.
		if (TextUtils.isEmpty(compareDate)) {
			try {
				compareDate = DateUtils2.format(DateUtils2.addDays(
						queryDate, -7, "yyyy-MM-dd"));
			} catch (ParseException e) {
				AppLogger.log(LOG_TAG, e.getMessage());
			}
		}
		compareDateView.setText(compareDate);

		quotaView = View.inflate(activity, R.layout.quota_layout, null);
		concernedFltView = View.inflate(activity,
				R.layout.concerned_flt_layout, null);

		// 侧边栏航线
		drawer = (JSlidingDrawer) rootView
				.findViewById(R.id.order_modify_information_sliding_drawer);
		drawer.setOnDrawerItemClickListener(new TabClickListener(this));

		// 排序按钮
		sortButton = (ImageButton) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_total_percent_btn);
		sortButton.setOnClickListener(this);

		// Touching the list hides the soft keyboard through onTouch.
		flightListView = (ListView) rootView
				.findViewById(R.id.daily_flight_contrast_listview);
		flightListView.setOnTouchListener(this);
		// 加载航班对比adapter
		flightAdapter = new DailyFlightContrastAdapter(activity, flightChecked);
		// 加载更多按钮
		View loadMoreLayout = activity.getLayoutInflater().inflate(
				R.layout.open_cabin_fragment_load_more_view, null, false);
		loadMoreButton = (Button) loadMoreLayout
				.findViewById(R.id.open_cabin_frament_load_more_button);
		// The footer is added before setAdapter, which older Android releases require for ListView
		// footers.
		flightListView.addFooterView(loadMoreLayout);
		loadMoreButton.setOnClickListener(this);

		flightListView.setAdapter(flightAdapter);
		flightAdapter.setRowClickListener(this);

		// 初始化关注航线
		concernedFltAdapter = new ExpandableMenuAdapter(activity, groupData,
				childData);
		concernedFltAdapter.setGroupToggleListener(this);

		concernedFltList = (ExpandableListView) concernedFltView
				.findViewById(R.id.concerned_flt_expendlist);
		concernedFltList.setVerticalScrollBarEnabled(false);
		concernedFltList.setOnChildClickListener(childClickListener);
		concernedFltList.setOnGroupClickListener(this);
		concernedFltList.setAdapter(concernedFltAdapter);

		drawerContent = (FrameLayout) rootView
				.findViewById(R.id.order_modify_information_sliding_drawer_content);
		drawerContent.addView(concernedFltView);
		drawerContent.addView(quotaView);

		// 航段信息
		if (targetArrays != null && targetArrays.size() > 0) {
			// Cleared so that a second onCreateView on the same instance does not append the names
			// twice.
			targetArrays.clear();
		}
		String[] targets = getResources().getStringArray(
				R.array.daily_flight_contrast_target_arrays);
		targetArrays.addAll(Arrays.asList(targets));

		// Must run after targetArrays is filled, because it maps saved section names to positions
		// with indexOf.
		initSectionLayouts(rootView);

		quotaListView = (ListView) quotaView
				.findViewById(R.id.route_or_flight_quota_list);
		quotaListView.setOnItemClickListener(quotaItemListener);
		// 航段信息
		quotaAdapter = new QuotaAdapter(activity, targetArrays, quotaChecked);
		quotaListView.setAdapter(quotaAdapter);

		// Group names have the form "dept-arr" from updateConcernedFlts; for "AAA-BBB",
		// substring(0, 3) gives "AAA" and substring(4) gives "BBB", assuming three-letter codes.
		if (!groupData.isEmpty()) {
			String route = groupData.get(selectedGroup).get("NAME");
			deptCode = route.substring(0, 3);
			arrCode = route.substring(4);
			queryFlights();

			concernedFltList.expandGroup(selectedGroup);
			concernedFltList.setSelection(selectedGroup);
		}

		// 指示器的单击事件
		rootView.findViewById(R.id.daily_flight_contrast_indicator_pa_textview)
				.setOnClickListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_f_textview)
				.setOnClickListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_cj_textview)
				.setOnClickListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_w_textview)
				.setOnClickListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_y_textview)
				.setOnClickListener(this);

		// Touch on the indicators only hides the keyboard; onTouch returns false, so the click
		// still fires.
		rootView.findViewById(R.id.daily_flight_contrast_indicator_pa_textview)
				.setOnTouchListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_f_textview)
				.setOnTouchListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_cj_textview)
				.setOnTouchListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_w_textview)
				.setOnTouchListener(this);
		rootView.findViewById(R.id.daily_flight_contrast_indicator_y_textview)
				.setOnTouchListener(this);

		// 加载航空公司选择pop view
		View airlinePopView = activity.getLayoutInflater().inflate(
				R.layout.daily_flight_contrast_fragment_airline_select_pop_view,
				null, false);
		ListView airlineListView = (ListView) airlinePopView
				.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_listview);
		airlineAllCheckBox = (CheckBox) airlinePopView
				.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_checkbox);
		airlineAllCheckBox.setOnClickListener(this);
		airlineConfirmButton = (Button) airlinePopView
				.findViewById(R.id.flight_inquery_list_fragment_airline_select_pop_button);
		airlineConfirmButton.setOnClickListener(this);
		// Lists airlineNames, which onResult refills before resetting the checked states.
		airlineAdapter = new AirlineCheckAdapter(activity, airlineNames);
		airlineAdapter.setSelectionListener(this);
		airlineListView.setAdapter(airlineAdapter);
		// 初始化航空公司pop view
		airlinePopWin = new CustomPopWin(activity);
		airlinePopWin.setPopupWidth(POPWIN_WIDTH);
		airlinePopWin.setPopupHeight(POPWIN_HEIGHT);
		airlinePopWin.setTouchable();
		airlinePopWin.setModal(true);
		airlinePopWin.setOutsideTouchable();
		airlinePopWin.setDismissOnOutsideTouch();
		airlinePopWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
		airlinePopWin.setPosition(100);
		airlinePopWin.setWindow(getActivity().getWindow());
		airlinePopWin.setContentView2(airlinePopView);
		airlinePopWin.setArrowResources(R.drawable.arrow_left,
				R.drawable.arrow_up, R.drawable.arrow_right,
				R.drawable.arrow_down);
		airlinePopWin.setHorizontalOffset(CommonUtils
				.getDimensionPx(R.dimen.common_popwin_gap));
		int padding = CommonUtils
				.getDimensionPx(R.dimen.common_popwin_contant_small_padding);
		airlinePopWin.setContentPadding(padding, padding, padding, padding);

		rootView.findViewById(
				R.id.daily_flight_contrast_fragment_airline_layout)
				.setOnClickListener(this);

		// 起飞时间
		InputTipHelper.showInputTip(activity, startTimeEdit, endTimeEdit, true);
		// 降落时间
		InputTipHelper.showInputTip(activity, endTimeEdit, startTimeEdit, false);

		// A touch anywhere on the root hides the keyboard and takes focus away from the text
		// boxes.
		rootView.setOnTouchListener(this);

		return rootView;
	}

	public final void setSelectedGroup(int value) {
		selectedGroup = value;
	}

	public final int getSelectedGroup() {
		return selectedGroup;
	}

	/**
	 * Saved sections come as names joined by "/"; for "A/C", with A and C at positions 0 and 2 of
	 * targetArrays, keys 0 and 2 become true in both arrays and only those sections stay visible.
	 * With nothing saved, every flightChecked entry is true while quotaChecked stays all false and
	 * visibility is left as laid out.
	 */
	private void initSectionLayouts(View rootView) {
		layoutSection = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_layout_layout);
		bookSection = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_book_layout);
		guestRateSection = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_guest_rate_layout);
		raskSection = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_rask_layout);
		teamSection = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_team_layout);
		multiQuotaSection = (LinearLayout) rootView
				.findViewById(R.id.daily_flight_contrast_fragment_multi_quota_layout);

		// 布局对象容器
		sectionLayouts.clear();

		sectionLayouts.add(layoutSection);
		sectionLayouts.add(bookSection);
		sectionLayouts.add(guestRateSection);
		sectionLayouts.add(raskSection);
		sectionLayouts.add(teamSection);
		sectionLayouts.add(multiQuotaSection);

		String quotaStr = AppPreferences.getInstance().getFlightMonitoringFlightQuota();

		for (int i = 0; i < sectionLayouts.size(); i++) {
			flightChecked.put(i, false);
			quotaChecked.put(i, false);
		}

		// 设置选择后的配额显示
		if (!TextUtils.isEmpty(quotaStr)) {
			String[] quotaItems = quotaStr.split("/");
			int length = quotaItems.length;
			for (int i = 0; i < length; i++) {
				String str = quotaItems[i];
				// A name not in targetArrays gives -1, which only adds key -1;
				// updateSectionVisibility reads keys 0 to size-1, so it has no effect there.
				int index = targetArrays.indexOf(str);
				// 初始化后航段信息配额状态
				flightChecked.put(index, true);
				quotaChecked.put(index, true);
			}

			updateSectionVisibility(quotaChecked);
		} else {
			for (int i = 0; i < sectionLayouts.size(); i++) {
				// 初始化后航段信息配额状态
				flightChecked.put(i, true);
			}
		}

	}

	// 根据条件显示导航
	void updateSectionVisibility(SparseBooleanArray quotaDetail) {
		// A key missing from quotaDetail reads as false and hides that section.
		int length = sectionLayouts.size();
		LinearLayout layout;
		for (int i = 0; i < length; i++) {
			layout = sectionLayouts.get(i);
			layout.setVisibility(quotaDetail.get(i) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * This and the other widget getters need onCreateView to have run.
	 */
	public final String getCompareTime() {
		return compareTimeView.getText();
	}

	public final void setCompareTime(String compareTime) {
		this.compareTime = compareTime;
	}

	public final String getStartTime() {
		return startTimeEdit.getText().toString();
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTimeEdit.getText().toString();
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getCompareDate() {
		return compareDateView.getText().toString();
	}

	public final void setCompareDate(String compareDate) {
		this.compareDate = compareDate;
	}

	/**
	 * The pattern accepts yyyy-MM-dd with a valid day for the month, Feb 29 only in years
	 * divisible by 4 but not 100, or by 400, and rejects year 0000; anything else falls back to
	 * today.
	 */
	public final String getQueryDate() {
		String val = threeDayView.getDate();
		if (TextUtils.isEmpty(val)
				|| !Pattern
						.matches(
								"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
								val)) {
			val = DateUtils2.today();
		}
		return val;
	}

	public final void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}

	/**
	 * Copies into the existing list, which airlineView was given in onCreateView; null just clears
	 * it.
	 */
	public final void setSelectedAirlines(List<String> selectedAirlines) {
		this.selectedAirlines.clear();
		if (selectedAirlines != null) {
			this.selectedAirlines.addAll(selectedAirlines);
		}
	}

	public final List<String> getCheckedAirlines() {
		return airlineView.getSelectedItems();
	}

	public final void setAirlineOptions(List<String> airlineOptions) {
		if (airlineOptions != null) {
			this.airlineOptions.clear();
			this.airlineOptions.addAll(airlineOptions);
		}
	}

	/**
	 * Called when a day is picked in threeDayView; starts again from page 1.
	 */
	@Override
	public final void onSelected(String value) {
		threeDayView.setDate(value);
		pageNo = 1;
		queryFlights();
	}

	/**
	 * Builds one group per route named "dept-arr" and one child per flight number under key
	 * "CONTENT"; a null argument keeps the previous lists.
	 */
	public final void updateConcernedFlts(List<MConcernedFltVo> pConcernedFlts) {
		if (pConcernedFlts != null) {
			concernedFlts.clear();
			concernedFlts.addAll(pConcernedFlts);

			if (concernedFlts != null) {
				groupData.clear();
				childData.clear();

				for (int i = 0; i < concernedFlts.size(); i++) {
					MConcernedFltVo concernedFlt = concernedFlts.get(i);
					// 根据concernedFlts的size创建groupData
					Map<String, String> curGroupMap = new HashMap<String, String>();
					groupData.add(curGroupMap);
					curGroupMap.put("NAME", new StringBuilder(String.valueOf(concernedFlt
							.getDept())).append("-").append(concernedFlt.getArr())
							.toString());

					// fltNumList为其中一个子项集合
					List<String> fltNumList = concernedFlt.getFltNumList();

					// 创建一个childData子项
					List<Map<String, String>> children = new ArrayList<Map<String, String>>();

					// 为childData子项设置内容
					for (int j = 0; j < fltNumList.size(); j++) {
						Map<String, String> childNode = new HashMap<String, String>();
						childNode.put("CONTENT", fltNumList.get(j));
						children.add(childNode);
					}

					childData.add(children);
				}
			}
		}
	}

	/**
	 * The steps run in order: network check, task reuse, skip while running, followed-route check,
	 * closing a detail screen, input check, header update, then execution; any failed step returns
	 * before the task is started.
	 */
	private void queryFlights() {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// An AsyncTask runs only once, so a finished or cancelled one is replaced; a task
			// created here but stopped by a later check is kept pending and reused next time.
			if (queryTask == null
					|| queryTask.getStatus() == AsyncTask.Status.FINISHED
					|| queryTask.isCancelled()) {
				queryTask = new DailyFlightContrastTask();
				queryTask.setListener(this);
			}

			// Prevents a second overlapping request while one is still in progress.
			if (queryTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}

			if (groupData.isEmpty()) {
				CommonUtils.showCommonDialog(getFragmentManager(),
						getString(R.string.inventory_monitior_no_concerned_leg_text));
				return;
			}
			
			// && binds tighter than ||, so either visible detail fragment causes one pop.
			if (seatDetailFragment != null && seatDetailFragment.isVisible() || 
						cabinDetailFragment != null && cabinDetailFragment.isVisible()) {
				getFragmentManager().popBackStack();
			}

			int errorCount = 0;
			// Local values shadow the fields of the same name; the query uses what the widgets
			// show now.
			String queryDate = threeDayView.getDate().toString();
			if (!Pattern
					.matches(
							"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
							queryDate)) {
				errorCount++;
			}
			// Both dates use the same pattern as getQueryDate, and each failing date adds one to
			// errorCount.
			String compareDate = compareDateView.getText().toString();
			if (!Pattern
					.matches(
							"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
							compareDate)) {
				errorCount++;
			}
			// "24:00" becomes "24"; any ":00" in the text is removed.
			String compareTime = compareTimeView.getText().toString()
					.replace(":00", "");
			String airline = airlineView.getText().toString();
			String startTime = startTimeEdit.getText().toString();
			String endTime = endTimeEdit.getText().toString();
			startTimeEdit
					.setBackgroundResource(R.drawable.bgsp_home_fltnumber_edittext_bg);
			endTimeEdit
					.setBackgroundResource(R.drawable.bgsp_home_fltnumber_edittext_bg);
			// A time is four digits HHmm from 0000 to 1959 or 2000 to 2359, or empty through the
			// empty alternative: "0930" passes, "2400" fails, "" passes.
			if (!Pattern
					.matches(
							"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
							startTime)
					|| !Pattern
							.matches(
									"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
									endTime)) {
				if (!Pattern
						.matches(
								"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
								startTime)) {
					errorCount++;
					startTimeEdit
							.setBackgroundResource(R.drawable.error_red_popup_bg);
				}
				if (!Pattern
						.matches(
								"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
								endTime)) {
					errorCount++;
					endTimeEdit
							.setBackgroundResource(R.drawable.error_red_popup_bg);
				}
			} else if (!TextUtils.isEmpty(startTime)
					&& !TextUtils.isEmpty(endTime)
					&& Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
				errorCount++;
				endTimeEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
				startTimeEdit
						.setBackgroundResource(R.drawable.bgsp_home_fltnumber_edittext_bg);
			}
			// The count fills the error hint, such as 2 when both dates are wrong.
			if (errorCount > 0) {
				CommonUtils
						.showCommonDialog(
								getFragmentManager(),
								String.format(
										getResources()
												.getString(
														R.string.common_dialog_error_hint),
										Integer.valueOf(errorCount)));
				return;
			}

			// 重置排序状态
			sortState = 0;

			legView.setText(new StringBuilder(String.valueOf(deptCode)).append("-")
					.append(arrCode).toString());
			int dayOfWeek = 0;
			try {
				dayOfWeek = DateUtils2
						.getDayOfWeek(queryDate, "yyyy-MM-dd");
			} catch (ParseException e) {
				AppLogger.log(LOG_TAG, e.getMessage());
			}
			String[] daysOfWeek = getResources().getStringArray(
					R.array.inventory_monitior_days_of_week);
			departDateView
					.setText(new StringBuilder(queryDate).append(
							daysOfWeek[dayOfWeek - 1]).toString());

			// Eleven string arguments in this order: route codes, query and compare date, compare
			// time, airline text, start and end time, an empty string, then page size and page
			// number.
			queryTask.executeOnExecutor(SkyOneApplication.getInstance()
					.getNetworkExecutor(), deptCode, arrCode, queryDate,
					compareDate, compareTime, airline, startTime, endTime, "",
					new StringBuilder(String.valueOf(pageSize)).toString(),
					new StringBuilder(String.valueOf(pageNo)).toString());
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns true to consume the click, so the list does not toggle the group itself; the loop
	 * leaves only the clicked group expanded.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// 关闭侧边栏
		drawer.closeImmediately();

		// 点击航段
		selectedGroup = groupPosition;

		// 用局部变量组装查询条件
		String route = groupData.get(groupPosition).get("NAME");
		deptCode = route.substring(0, 3);
		arrCode = route.substring(4);
		pageNo = 1;
		queryFlights();

		// 展开一个刷新一个
		for (int i = 0; i < concernedFltAdapter.getGroupCount(); i++) {
			if (i == groupPosition) {
				concernedFltList.expandGroup(i);
			} else {
				concernedFltList.collapseGroup(i);
			}
		}

		return true;
	}
	
	@Override
	public final void showProgress() {
		loadingDialog.show(getFragmentManager(), LOG_TAG);
	}

	/**
	 * Code 0 shows the data; 1, 3 and -99999 show msg with an empty screen; 10001 opens the
	 * session-invalid dialog; other codes only close the loading dialog.
	 */
	@Override
	public final void onResult(Integer result, String msg) {
		loadingDialog.dismissAllowingStateLoss();
		switch (result.intValue()) {
		case 0:
			MFnDailyVo contrastResult = queryTask
					.getContrastResult();
			MFrBasicInfo fr = contrastResult.getFrBasicInfo();

			int totalPage = contrastResult.getPage().getPageInfo()
					.getTotalPageCount();
			// With totalPage 3, the button shows for pages 1 and 2 and hides on page 3.
			if (pageNo < totalPage) {
				loadMoreButton.setVisibility(View.VISIBLE);
			} else {
				loadMoreButton.setVisibility(View.GONE);
			}

			if (pageNo == 1) {
				flightList.clear();
			}
			flightList.addAll(contrastResult.getPage().getData());
			if (flightList.isEmpty()) {
				contentLayout.setVisibility(View.INVISIBLE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				contentLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.INVISIBLE);
			}
			plfView.setText(fr.getLf());

			// Each reply rebuilds the airline choices from all loaded flights, unchecks them and
			// clears the filter, so every flight is shown again.
			airlineNames.clear();
			selectedAirlineNames.clear();
			for (DailyFlightCompVo dailyFlightCompVo : flightList) {
				String curAirlineName = dailyFlightCompVo.getAirline();
				if (!airlineNames.contains(curAirlineName)) {
					airlineNames.add(curAirlineName);
				}
			}
			int airlineCount = airlineNames.size();
			SparseBooleanArray resultArray = new SparseBooleanArray();
			for (int i = 0; i < airlineCount; i++) {
				resultArray.put(i, false);
			}
			airlineAdapter.setCheckedStates(resultArray);
			airlineAdapter.notifyDataSetChanged();

			filterAndSort(sortState, selectedAirlineNames);
			break;
		case 3:
		case 1:
		case -99999:
			contentLayout.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
			plfView.setText("");
			CommonUtils.showCommonDialog(getFragmentManager(), msg);
			break;
		case 10001:
			activity.runOnUiThread(activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		}
	}

	// 取消异步任务
	@Override
	public final void onDismissed2() {
		if (queryTask != null) {
			queryTask.cancel(true);
		}
	}
	
	/**
	 * The index names the indicator tapped, from 0 to 4; the fragment gets the filtered list
	 * currently shown.
	 */
	private void showCabinDetail(int hostIndex) {
		cabinDetailFragment = new CabinSeatFragment2();
		cabinDetailFragment.setFlights(filteredFlightList, hostIndex);
		cabinDetailFragment.setListener(this);
		activity.addFragment(
				R.id.daily_flight_contrast_framelayout,
				cabinDetailFragment, LOG_TAG);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Fast repeated taps are dropped before any case runs.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		switch (id) {
		case R.id.daily_route_contrast_select_bar_select_button:
			pageNo = 1;
			queryFlights();
			break;
		// pageNo is raised before queryFlights so the task gets the next page, then lowered again
		// when no new task is running afterwards: for pageNo 2, a failed check or missing network
		// brings 3 back to 2, as does a tap while the earlier task still runs.
		case R.id.open_cabin_frament_load_more_button:
			DailyFlightContrastTask previousTask = queryTask;
			boolean wasRunning = previousTask != null
					&& previousTask.getStatus() == AsyncTask.Status.RUNNING;
			pageNo++;
			queryFlights();
			// The page is kept only when this tap started a new query.
			if (queryTask == null
					|| queryTask.getStatus() != AsyncTask.Status.RUNNING
					|| (queryTask == previousTask && wasRunning)) {
				pageNo--;
			}
			break;
		case R.id.daily_flight_contrast_fragment_airline_layout:
			airlinePopWin.show(v);
			break;
		case R.id.daily_flight_contrast_fragment_total_percent_btn:
			// 0 goes to 1, 1 goes to 2 which wraps to -1, and -1 goes to 0.
			sortState++;
			if (sortState > 1) {
				sortState = -1;
			}
			filterAndSort(sortState, selectedAirlineNames);
			break;
		case R.id.flight_inquery_list_fragment_airline_select_pop_checkbox:
			// Sets keys 0 to size-1, the entries onResult created, one per airline.
			boolean checked = airlineAllCheckBox.isChecked();
			SparseBooleanArray checkedStates = airlineAdapter
					.getCheckedStates();
			int size = checkedStates.size();
			for (int i = 0; i < size; i++) {
				if (checked) {
					checkedStates.put(i, true);
				} else {
					checkedStates.put(i, false);
				}
			}
			airlineAdapter.notifyDataSetChanged();
			break;
		case R.id.flight_inquery_list_fragment_airline_select_pop_button:
			// Collects the names at checked positions; confirming with none checked clears the
			// filter.
			selectedAirlineNames.clear();
			SparseBooleanArray finalCheckedStates = airlineAdapter
					.getCheckedStates();
			int checkedCount = finalCheckedStates.size();
			for (int i = 0; i < checkedCount; i++) {
				if (finalCheckedStates.get(i)) {
					selectedAirlineNames.add(airlineNames.get(i));
				}
			}
			filterAndSort(sortState, selectedAirlineNames);

			airlinePopWin.dismiss();
			break;
		// 点击指示器显示详情
		case R.id.daily_flight_contrast_indicator_pa_textview:
			showCabinDetail(0);
			break;
		case R.id.daily_flight_contrast_indicator_f_textview:
			showCabinDetail(1);
			break;
		case R.id.daily_flight_contrast_indicator_w_textview:
			showCabinDetail(2);
			break;
		case R.id.daily_flight_contrast_indicator_cj_textview:
			showCabinDetail(3);
			break;
		case R.id.daily_flight_contrast_indicator_y_textview:
			showCabinDetail(4);
			break;
		}
	}

	// 根据参数排序
	private void filterAndSort(int curSortState, List<String> selectedAirlines) {
		// 航空公司过滤并排序
		filteredFlightList.clear();
		filteredFlightList.addAll(flightList);
		if (selectedAirlines != null && !selectedAirlines.isEmpty()) {
			for (DailyFlightCompVo curData : flightList) {
				if (!selectedAirlines.contains(curData.getAirline())) {
					filteredFlightList.remove(curData);
				}
			}
		}

		// 排序
		if (flightList != null) {
			// Case 0 leaves the order in which the flights arrived; the icon shows the current
			// state.
			switch (curSortState) {
			// 相应rankup图标设置并重新排序
			case -1:
				Collections.sort(filteredFlightList, new LoadFactorAscComparator(this));
				sortButton
						.setBackgroundResource(R.drawable.flight_inquiry_sort_descending_order_icon);
				break;
			case 0:
				sortButton.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
				break;
			case 1:
				Collections.sort(filteredFlightList, new LoadFactorDescComparator(this));
				sortButton
						.setBackgroundResource(R.drawable.flight_inquiry_sort_ascending_order_icon);
				break;
			}
		}
		// The adapter gets the same list instance that the detail fragments receive.
		flightAdapter.setFlights(filteredFlightList);
	}

	@Override
	public final void onRefresh() {
		pageNo = 1;
		queryFlights();
	}

	/**
	 * Flips the group that the adapter reports, based on its current expanded state.
	 */
	@Override
	public final void onGroupToggled(int groupPosition, boolean isExpanded) {
		if (isExpanded) {
			concernedFltList.collapseGroup(groupPosition);
		} else {
			concernedFltList.expandGroup(groupPosition);
		}
	}

	@Override
	public final void onSelectionChanged() {
		// The select-all box is checked exactly when every airline is checked, including when
		// there are none.
		if (airlineAdapter.getCheckedCount() == airlineNames.size()) {
			airlineAllCheckBox.setChecked(true);
		} else {
			airlineAllCheckBox.setChecked(false);
		}
	}

	/**
	 * Focus moves to the list so a text box loses focus before the detail screen opens.
	 */
	@Override
	public final void onRowClick(int index) {
		SoftInputUtils.hideSoftInput(activity);
		// 隐藏EditText焦点
		flightListView.setFocusable(true);
		flightListView.setFocusableInTouchMode(true);
		flightListView.requestFocus();
		seatDetailFragment = new CabinSeatFragment();
		seatDetailFragment.setFlights(filteredFlightList, index);
		seatDetailFragment.setCallback(this);
		activity.addFragment(
				R.id.daily_flight_contrast_framelayout, seatDetailFragment,
				LOG_TAG);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 隐藏软键盘
		SoftInputUtils.hideSoftInput(activity);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		// Returns false so the touched view still handles the event, such as a click.
		return false;
	}
	
	/**
	 * Set in onCreateView; used by onGroupClick and onGroupToggled to expand or collapse groups.
	 */
	private ExpandableListView concernedFltList;
	private ListView flightListView;
	/**
	 * Created in onCreateView with flightChecked, which initSectionLayouts fills afterwards.
	 */
	DailyFlightContrastAdapter flightAdapter;
	// 过滤后的航班数据
	private List<DailyFlightCompVo> filteredFlightList;
}
