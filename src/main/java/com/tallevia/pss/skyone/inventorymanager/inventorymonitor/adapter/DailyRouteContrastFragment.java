/*
 * Shows a daily route comparison screen: a bar of query inputs (base date, compare date, compare
 * time, compare airlines, start and end time), a drawer with concerned route groups and indicator
 * choices, a route list and an airline list, and a two-page chart pager with an enlarging popup.
 * Callers hand in route groups, airlines, dates and times through the setters, and onCreateView
 * reads those values to seed the input views; the getters later read the views themselves.
 * Choosing a group or a date, or pressing the query button, runs requestRouteData, which validates
 * the inputs and starts a DailyRouteContrastTask with them. The task reports back through
 * showProgress and onResult, which fill the shared route and airline lists, the charts and the
 * popup, or switch to the no-data panel.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.JSlidingDrawer;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDailyRouteVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrDailyRouteInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.BaseChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.CheckPopwinView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.EditTextThreeDayView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.IntegerLineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.LineBarChartView;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.RoutePopupWindow;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.SelectionCallback;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.TimeSelectView;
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
 * 每日航线对比Fragment<br>
 * 
 */
public class DailyRouteContrastFragment extends Fragment implements
		OnClickListener, OnTouchListener, OnGroupClickListener,
		OnDismissListener, DismissListener, GroupToggleListener,
		TaskResultListener, SelectionCallback, OnSelectListener, OnPageChangeListener {

	/**
	 * Also the tag under which showProgress adds the loading dialog to the fragment manager,
	 * besides being the log tag.
	 */
	static final String TAG = DailyRouteContrastFragment.class.getSimpleName();
	/**
	 * Read once when the class loads; it fixes the width of the chart popup configured in
	 * onCreateView.
	 */
	private static final int popWinWidth = CommonUtils
			.getDimensionPx(R.dimen.inventory_monitor_daily_route_contrast_fragment_chart_popwin_width);

	/**
	 * 主界面Activity
	 */
	private MainActivity activity;
	
	/**
	 * 比较航空公司设置View
	 */
	private CheckPopwinView compareAirlineView;
	/**
	 * 三天View
	 */
	private EditTextThreeDayView threeDayView;
	/**
	 * 比较日期设置View
	 */
	private CustomDateEditText compareDateView;
	/**
	 * 比较时间设置View
	 */
	private TimeSelectView compareTimeView;
	/**
	 * 开始时间
	 */
	private EditText startTimeEdit;

	/**
	 * 结束时间
	 */
	private EditText endTimeEdit;
	/**
	 * 查询界面
	 */
	private Button selectButton;
	/**
	 * 获取数据任务
	 */
	private DailyRouteContrastTask loadTask;
	/**
	 * 选择航空公司参考依据
	 */
	List<String> compareAirlines = new ArrayList<String>();
	/**
	 * 弹出喜爱航段面板
	 */
	JSlidingDrawer slidingDrawer;

	/**
	 * 喜爱航段弹出窗内容面板
	 */
	private FrameLayout drawerContent;

	/**
	 * 指标面板
	 */
	View quotaLayout;

	/**
	 * Drawer page holding the concerned-route expandable list; it is inflated without a parent and
	 * later stacked with quotaLayout inside drawerContent.
	 */
	View concernedFltLayout;

	/**
	 * 指标名称列表
	 */
	private ListView quotaListView;

	/**
	 * 指标名称列表适配器
	 */
	QuotaAdapter quotaAdapter;

	/**
	 * 关注航段的ExpandableListView
	 */
	private ExpandableListView concernedFltExpandList;

	/**
	 * ExpandableListView Adapter
	 */
	private ExpandableMenuAdapter concernedFltAdapter;

	/**
	 * 班次 
	 */
	private LinearLayout classesLayout;
	/**
	 * 布局
	 */
	private LinearLayout layoutLayout;
	/**
	 * 订座
	 */
	private LinearLayout bookLayout;
	/**
	 * 客公里
	 */
	private LinearLayout lfLayout;
	/**
	 * 平均
	 */
	private LinearLayout averageLayout;
	/**
	 * 收入
	 */
	private LinearLayout raskLayout;
	/**
	 * 市场份额
	 */
	private LinearLayout marketLayout;
	
	/**
	 * 起飞地
	 */
	private String deptCode;
	/**
	 * 到达地
	 */
	private String arrCode;
	
	/**
	 * 主面板
	 */
	private LinearLayout contentLayout;
	
	/**
	 * 无数据显示面板
	 */
	private TextView noDataView;

	/**
	 * 数据日期
	 */
	private String baseDate;

	/**
	 * 比较日期
	 */
	private String compareDate;

	/**
	 * 开始时间
	 */
	private String startTime;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 比较时间
	 */
	private String compareTime;

	/**
	 * 航线
	 */
	private TextView legTextView;

	/**
	 * 客座率
	 */
	private TextView plfTextView;
	/**
	 * 当前日期
	 */
	private TextView currentDateTextView;

	/**
	 * 起飞日期
	 */
	private TextView departDateTextView;
	
	/**
	 * LF图表 GP图表
	 */
	private ViewPager viewPager;
	/**
	 * 图表ViewPager Adapter
	 */
	private ChartPagerAdapter pagerAdapter;
	/**
	 * 图表导航小贴士
	 */
	private NavigationView navigationView;
	/**
	 * 图表导航小贴士 Adapter
	 */
	private NavigationIndexAdapter indexAdapter;
	
	
	
	/**
	 * 客座率图表
	 */
	private IntegerLineBarChartView lfChartView;
	/**
	 * 团队占比图表
	 */
	private LineBarChartView gpChartView;
	/**
	 * 图表View列表
	 */
	private List<BaseChartView> chartViews;
	
	/**
	 * 是否正在进行滚动
	 */
	private boolean isScrolling;

	/**
	 * 是否等待显示
	 */
	private boolean pendingShow;
	/**
	 * 组序号
	 */
	private int groupIndex;
	/**
	 * 图表放大显示窗口
	 */
	private PopupWindow popupWindow;

	/**
	 * 放大窗口所属的图表页序号
	 */
	private int popupIndex;

	/**
	 * 每日航线PopupWindow
	 */
	private RoutePopupWindow chartPopwin;

	/**
	 * 进度窗
	 */
	private LoadingDialogFragment progressDialog;
	
	/**
	 * 航线指标列表适配器
	 */
	DailyRouteContrastAdapter routeAdapter;
	/**
	 * 每日航线对象
	 */
	private MFrDailyRouteInfoVo routeInfo;

	/**
	 * 航线指标列表
	 */
	private ListView routeListView;

	/**
	 * 航空公司指标列表
	 */
	private ListView airlineListView;

	/**
	 * 航空公司指标适配
	 */
	private AirlineListAdapter airlineAdapter;

	/**
	 * 航线指标数据
	 */
	private List<MDailyRouteVo> dailyRoutes = new ArrayList<MDailyRouteVo>();

	/**
	 * 航空公司指标数据
	 */
	private List<String> airlines = new ArrayList<String>();

	/**
	 * 模块指标名称
	 */
	List<String> targetNames = new ArrayList<String>();
	
	/**
	 * 航线选中列表
	 */
	SparseBooleanArray routeChecked = new SparseBooleanArray();
	/**
	 * 指标名称选中列表
	 */
	SparseBooleanArray quotaChecked = new SparseBooleanArray();

	/**
	 * 特殊航班航段
	 */
	List<MConcernedFltVo> concernedFlights = new ArrayList<MConcernedFltVo>();

	/**
	 * Child rows for the expandable list: entry i holds one map per flight number of group i under
	 * the key CONTENT, so it must stay index-aligned with groupMaps.
	 */
	List<List<Map<String, String>>> childMaps = new ArrayList<List<Map<String, String>>>();
	
	int initialGroup = -1;


	/**
	 * 指标名称列表点击事件
	 */
	private OnItemClickListener itemClickListener = new AirlineItemClickListener(
			this);

	/**
	 * 喜爱航段折叠列表子节点点击事件
	 */
	private OnChildClickListener childClickListener = new ChildItemClickListener(
			this);

	/**
	 * 分组Item数据
	 */
	private List<Map<String, String>> groupMaps = new ArrayList<Map<String, String>>();

	/**
	 * 各模块显示面板列表
	 */
	private List<LinearLayout> sectionLayouts = new ArrayList<LinearLayout>();

	/**
	 * 已选择的航空公司
	 */
	private List<String> selectedAirlines = new ArrayList<String>();

	/**
	 * Builds the view and seeds each input from values stored by the setters, falling back to
	 * defaults where they are empty; because fields outlive the view, shared lists are cleared or
	 * refilled here. When groups exist it requests data for groupIndex at once, then wires the
	 * chart popup and the two-page pager whose page order must match chartViews.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.daily_route_contrast_fragment, container, false);
		contentLayout = (LinearLayout)view.findViewById(R.id.daily_route_contrast_layout);
		noDataView = (TextView)view.findViewById(R.id.daily_route_contrast_no_data_layout);
		activity = (MainActivity) getActivity();
		// 参考所选航空公司
		compareAirlineView = (CheckPopwinView) view
				.findViewById(R.id.daily_route_contrast_select_bar_compare_airline_view);
		// Uses the lists filled earlier by setCompareAirlines and setSelectedAirlines.
		compareAirlineView.updateItems(compareAirlines, selectedAirlines);

		threeDayView = (EditTextThreeDayView) view
				.findViewById(R.id.daily_route_contrast_select_bar_three_day_view);
		String today = DateUtils2.today();
		// A date given through setBaseDate wins; otherwise the view starts at today's date.
		baseDate = TextUtils.isEmpty(baseDate) ? today : baseDate;
		threeDayView.setDate(baseDate);
		threeDayView.setListener(this);

		compareDateView = (CustomDateEditText) view
				.findViewById(R.id.daily_route_contrast_select_bar_compare_date_view);
		compareDateView.setAttachActivity(activity);
		// Without a preset compare date, defaults to seven days before the base date; if the base
		// date cannot be parsed the error is only logged and compareDate stays empty.
		if (TextUtils.isEmpty(compareDate)) {
			try {
				compareDate = DateUtils2.format(DateUtils2.addDays(baseDate,
						-7, "yyyy-MM-dd"));
			} catch (ParseException e) {
				AppLogger.e(TAG, e.getMessage());
			}
		}
		compareDateView.setText(compareDate);

		compareTimeView = (TimeSelectView) view
				.findViewById(R.id.daily_route_contrast_select_bar_compare_time_view);
		// Default compare time; requestRouteData later strips the :00, so 24:00 is sent as 24.
		if (TextUtils.isEmpty(compareTime)) {
			compareTime = "24:00";
		}
		compareTimeView.setText(compareTime);
		startTimeEdit = (EditText) view
				.findViewById(R.id.daily_route_contrast_select_bar_start_time_edittext);
		endTimeEdit = (EditText) view
				.findViewById(R.id.daily_route_contrast_select_bar_end_time_edittext);
		startTimeEdit.setText(startTime);
		endTimeEdit.setText(endTime);
		selectButton = (Button) view
				.findViewById(R.id.daily_route_contrast_select_bar_select_button);
		selectButton.setOnClickListener(this);
		selectButton.setOnTouchListener(this);

		progressDialog = new LoadingDialogFragment(this);
		legTextView = (TextView) view
				.findViewById(R.id.daily_route_contrast_head_leg_textview);

		currentDateTextView = (TextView) view
				.findViewById(R.id.daily_route_contrast_head_current_date_textview);

		departDateTextView = (TextView) view
				.findViewById(R.id.daily_route_contrast_head_depart_date_textview);
		plfTextView = (TextView) view
				.findViewById(R.id.daily_route_contrast_head_plf_textview);

		// Weekday of today for the header; it is reduced by one below to index the zero-based
		// day-name array.
		int dayOfWeek = 0;
		try {
			dayOfWeek = DateUtils2.getDayOfWeek(today, "yyyy-MM-dd");
		} catch (ParseException e) {
			AppLogger.e(TAG, e.getMessage());
		}
		String[] daysOfWeek = this.getResources().getStringArray(
				R.array.inventory_monitior_days_of_week);
		currentDateTextView.setText(today + daysOfWeek[dayOfWeek - 1]);
		departDateTextView.setText(threeDayView.getDate());

		routeListView = (ListView) view
				.findViewById(R.id.daily_route_contrast_listview);
		routeListView.setOnTouchListener(this);
		// dailyRoutes and airlines are the same list objects the adapters hold, so onResult
		// refills them in place and only needs notifyDataSetChanged.
		dailyRoutes.clear();
		routeAdapter = new DailyRouteContrastAdapter(activity, dailyRoutes,
				routeChecked);
		routeListView.setAdapter(routeAdapter);

		quotaLayout = View.inflate(activity, R.layout.quota_layout, null);

		concernedFltLayout = View.inflate(activity,
				R.layout.concerned_flt_layout, null);
		airlineListView = (ListView) view
				.findViewById(R.id.daily_route_contrast_airline_listview);
		airlineListView.setOnTouchListener(this);
		airlines.clear();
		airlineAdapter = new AirlineListAdapter(activity, airlines);
		airlineListView.setAdapter(airlineAdapter);

		// 初始化喜爱航段弹出面板
		slidingDrawer = (JSlidingDrawer) view
				.findViewById(R.id.order_modify_information_sliding_drawer);
		slidingDrawer.setOnDrawerItemClickListener(new TabSwitchListener2(this));

		concernedFltAdapter = new ExpandableMenuAdapter(activity, groupMaps,
				childMaps);
		concernedFltAdapter.setGroupToggleListener(this);
		concernedFltExpandList = (ExpandableListView) concernedFltLayout
				.findViewById(R.id.concerned_flt_expendlist);
		concernedFltExpandList.setVerticalScrollBarEnabled(false);
		concernedFltExpandList.setOnChildClickListener(childClickListener);
		concernedFltExpandList.setOnGroupClickListener(this);
		concernedFltExpandList.setAdapter(concernedFltAdapter);
		drawerContent = (FrameLayout) view
				.findViewById(R.id.order_modify_information_sliding_drawer_content);
		// Both drawer pages share one FrameLayout; quotaLayout is added last, so it is drawn above
		// concernedFltLayout.
		drawerContent.addView(concernedFltLayout);
		drawerContent.addView(quotaLayout);

		// 指标名称数据加载
		if (targetNames != null && targetNames.size() > 0) {
			targetNames.clear();
		}
		String[] targetArrays = getResources()
				.getStringArray(
						R.array.daily_route_contrast_target_arrays);

		// targetNames must be complete before bindSectionLayouts runs, because it looks up saved
		// indicator names in this list by position.
		targetNames.addAll(Arrays.asList(targetArrays));
		// 绑定各模块面板从相关布局文件
		bindSectionLayouts(view);
		// 指标名称模块
		quotaListView = (ListView) quotaLayout
				.findViewById(R.id.route_or_flight_quota_list);
		quotaListView.setOnItemClickListener(itemClickListener);
		quotaAdapter = new QuotaAdapter(activity, targetNames, quotaChecked);
		quotaListView.setAdapter(quotaAdapter);
		
		// With groups present, the NAME of group groupIndex is split into departure and arrival
		// codes, for example ABC-XYZ gives ABC and XYZ, and data for that route is requested at
		// once; groupIndex must be a valid position in groupMaps.
		if(!groupMaps.isEmpty()){
			String name =  groupMaps.get(groupIndex).get("NAME");
			deptCode = name.substring(0,3);
			arrCode = name.substring(4);
			requestRouteData();
			// 展开当前关注航段
			concernedFltExpandList.expandGroup(groupIndex);
			concernedFltExpandList.setSelection(groupIndex);
		}

		chartPopwin = new RoutePopupWindow(activity);
		// The popup takes focus and closes on outside touches; its dismissal calls onDismiss,
		// which pauses the chart it belonged to.
		popupWindow = new PopupWindow(activity);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		View popupView = chartPopwin.getRootView();
		popupWindow.setContentView(popupView);
		Drawable drawable = activity.getResources().getDrawable(R.drawable.inventory_monitor_flight_general_frament_popwin_bg);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setWidth(popWinWidth);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(this);
		
		//图表页面滚动View
		viewPager = (ViewPager) view.findViewById(R.id.daily_route_general_viewpager);
		viewPager.setOnTouchListener(this);
		pagerAdapter = new ChartPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		navigationView = (NavigationView) view.findViewById(R.id.daily_route_general_viewpager_index_view);
		// Two index dots, one per chart page, laid out in a single row.
		indexAdapter = new NavigationIndexAdapter(getActivity(),2);
		navigationView.setRowCount(1);
		navigationView.setColumnCount(2);
		navigationView.setAdapter(indexAdapter);
		navigationView.setSelectedIndex(0);
		
		lfChartView = new IntegerLineBarChartView(activity, getResources().getString(R.string.common_seat_rate_text) , getResources()
				.getString(R.string.inventory_monitior_chart_collect_date),
				getResources().getString(R.string.inventory_monitior_chart_plf_symbol),this);
		
		gpChartView = new LineBarChartView(activity, getResources().getString(R.string.daily_route_contrast_indicator_team_of_text),
				getResources().getString(R.string.inventory_monitior_chart_collect_date),
				getResources().getString(R.string.inventory_monitior_chart_rate_symbol),this);
		
		// Page order here, LF chart first and GP chart second, must equal the order of chartViews,
		// since onPageSelected and onDismiss index chartViews by pager position.
		List<View> views = new ArrayList<View>();
		views.add(lfChartView.getRootView());
		views.add(gpChartView.getView());
		pagerAdapter.setViews(views);
		chartViews = new ArrayList<BaseChartView>();
		chartViews.add(lfChartView);
		chartViews.add(gpChartView);

		lfChartView.reset();
		gpChartView.clear2();

		InputTipHelper.showInputTip(activity, startTimeEdit, endTimeEdit, true);

		InputTipHelper.showInputTip(activity, endTimeEdit, startTimeEdit, false);

		// The root view also hides the keyboard on touch through onTouch.
		view.setOnTouchListener(this);
		return view;
	}

	/**
	 * 设置其中一个航段组索引
	 * 
	 * @param groupIndex
	 *            :整型
	 */
	public final void setGroupIndex(final int groupIndex) {
		// Read by onCreateView to pick which concerned group is loaded and expanded first, so it
		// must be set before the view is created and be a valid index into groupMaps.
		this.groupIndex = groupIndex;
	}

	/**
	 * 获取其中一个关注航段组索引
	 * 
	 * @return int
	 */
	public final int getGroupIndex() {
		return groupIndex;
	}

	/**
	 * 获取比较时间
	 * 
	 * @return String
	 */
	public final String getCompareTime() {
		// Reads the live view, so it works only after onCreateView has run; setCompareTime instead
		// stores a seed value.
		return compareTimeView.getText();
	}

	/**
	 * 设置比较时间
	 * 
	 * @param compareTime
	 *            ：比较时间字符串
	 * @return void
	 */
	public final void setCompareTime(final String compareTime) {
		// Stored only as the initial value for onCreateView; once the view exists, this call does
		// not change the field on screen.
		this.compareTime = compareTime;
	}

	/**
	 * 获取开始时间
	 * 
	 * @return String
	 */
	public final String getStartTime() {
		// Returns whatever is typed, possibly empty, without validation; requestRouteData does the
		// checking.
		return startTimeEdit.getText().toString();
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime
	 *            ：开始时间字符串
	 * @return void
	 */
	public final void setStartTime(final String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 获取结束时间
	 * 
	 * @return String
	 */
	public final String getEndTime() {
		return endTimeEdit.getText().toString();
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime
	 *            ：结束时间字符串
	 * @return void
	 */
	public final void setEndTime(final String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 获取比较日期
	 * 
	 * @return String
	 */
	public final String getCompareDate() {
		return compareDateView.getText().toString();
	}

	/**
	 * 设置比较日期
	 * 
	 * @param compareDate
	 *            ：比较日期
	 * @return void
	 */
	public final void setCompareDate(final String compareDate) {
		this.compareDate = compareDate;
	}

	/**
	 * 获取基准日期(数据日期)
	 * 
	 * @return String
	 */
	public final String getBaseDate() {
		// Falls back to today when the three-day view holds an empty string or anything that is
		// not a real yyyy-MM-dd date; the pattern rejects year 0000, day 31 in short months and
		// February days above 28, except the 29th in leap years.
		String tmp = threeDayView.getDate();
		if (TextUtils.isEmpty(tmp)
				|| !Pattern
						.matches(
								"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
								tmp)) {
			tmp = DateUtils2.today();
		}
		return tmp;
	}

	/**
	 * 设置基准日期
	 * 
	 * @param baseDate
	 *            : 基准日期
	 * @return void
	 */
	public final void setBaseDate(final String baseDate) {
		// Only used as the starting date in onCreateView.
		this.baseDate = baseDate;
	}

	/**
	 * 设置已选的航空公司
	 * 
	 * @param airlines
	 *            ：航空公司列表
	 * @return void
	 */
	public final void setSelectedAirlines(final List<String> airlines) {
		// Null empties the selection, unlike setCompareAirlines, which ignores null and keeps its
		// previous list.
		selectedAirlines.clear();

		if (airlines != null) {
			selectedAirlines.addAll(airlines);
		}
	}

	/**
	 * 获取比较航空公司
	 * 
	 * @return List<String>
	 */
	public final List<String> getCompareAirlines() {
		// Reads the selection from the view, so the view must already exist.
		return compareAirlineView.getSelectedItems();
	}

	/**
	 * 绑定布局文件
	 * 
	 * @param v
	 *            : View
	 * @return void
	 */
	private void bindSectionLayouts(View v) {
		// Collects the seven section panels in the order of the indicator-name array, then applies
		// the saved preference, a slash-separated list of indicator names. Every position starts
		// unchecked in both arrays; each saved name found at position i checks i in both, and the
		// panels are then shown or hidden. For example, names at positions 0 and 2 leave only the
		// classes and book panels visible. With no saved preference, all route entries are
		// checked, quota entries stay unchecked and panel visibility is left as inflated.
		sectionLayouts.clear();

		// 班次
		classesLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_classes_layout);
		
		// 布局
		layoutLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_layout_layout);

		// 订座
		bookLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_book_layout);

		// 客公里
		lfLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_lf_layout);

		// 平均
		averageLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_average_layout);

		// 收入
		raskLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_rask_layout);

		// 市场份额
		marketLayout = (LinearLayout) v
				.findViewById(R.id.daily_route_contrast_fragment_market_layout);

		// 各布局面板的顺序必须与指标名称数组中的顺序一致
		sectionLayouts.add(classesLayout);
		sectionLayouts.add(layoutLayout);
		sectionLayouts.add(bookLayout);
		sectionLayouts.add(lfLayout);
		sectionLayouts.add(averageLayout);
		sectionLayouts.add(raskLayout);
		sectionLayouts.add(marketLayout);

		String tmp = AppPreferences.getInstance()
				.getFlightMonitoringRouteQuota();

		// Reset both arrays for every section so entries from an earlier call do not linger.
		for (int i = 0; i < sectionLayouts.size(); i++) {
			routeChecked.put(i, false);
			quotaChecked.put(i, false);
		}
		
		// 判断已保存的指标配置是否为空
		if (!TextUtils.isEmpty(tmp)) {
			String[] quotas = tmp.split("/");
			for (String quota : quotas) {
				int index = targetNames.indexOf(quota);
				routeChecked.put(index, true);
				quotaChecked.put(index, true);
			}
			applySectionVisibility(quotaChecked);

		} else {
			for (int i = 0; i < sectionLayouts.size(); i++) {
				routeChecked.put(i, true);
			}
		}
	}

	/**
	 * 设置各模块显示情况
	 * @param visibility void
	 */
	void applySectionVisibility(final SparseBooleanArray visibility) {
		// Entry i of the array controls panel i; a missing key reads as false, so that panel is
		// hidden.
		for (int i = 0; i < sectionLayouts.size(); i++) {
			sectionLayouts.get(i).setVisibility(
					visibility.get(i) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置比较航空公司列表
	 * 
	 * @param airlines
	 *            ：航空公司列表
	 * @return void
	 */
	public final void setCompareAirlines(final List<String> airlines) {
		// A null list leaves the previous airlines in place.
		if (airlines != null) {
			compareAirlines.clear();
			compareAirlines.addAll(airlines);
		}
	}

	/**
	 * 设置关注航段列表
	 * 
	 * @param flights
	 *            ：航段列表
	 * @return void
	 */
	public final void setConcernedFlights(final List<MConcernedFltVo> flights) {
		// Null input returns early and leaves the existing groups untouched; otherwise the lists
		// are rebuilt in place, keeping the list objects the expandable adapter was given.
		if (flights != null) {
			concernedFlights.clear();
			concernedFlights.addAll(flights);
		} else {
			return;
		}

		if (concernedFlights != null) {
			if (groupMaps == null) {
				groupMaps = new ArrayList<Map<String, String>>();
			} else {
				groupMaps.clear();
			}

			if (childMaps == null) {
				childMaps = new ArrayList<List<Map<String, String>>>();
			} else {
				childMaps.clear();
			}

			// 组
			for (int i = 0; i < concernedFlights.size(); i++) {
				// 组元素
				MConcernedFltVo concernedFltVo = concernedFlights.get(i);
				// Group label is departure, a dash and arrival; onGroupClick and onCreateView cut
				// it apart again at fixed positions, which relies on a three-character departure
				// code.
				Map<String, String> pathMapDept = new HashMap<String, String>();
				pathMapDept.put(
						"NAME",
						new StringBuilder(String.valueOf(concernedFltVo
								.getDept())).append("-")
								.append(concernedFltVo.getArr()).toString());
				groupMaps.add(pathMapDept);

				// One child row per flight number, each stored under the key CONTENT.
				List<String> childTempList = concernedFltVo.getFltNumList();
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int j = 0; j < childTempList.size(); j++) {
					Map<String, String> listMap = new HashMap<String, String>();
					listMap.put("CONTENT", childTempList.get(j));
					list.add(listMap);
				}
				childMaps.add(list);
			}
		}
	}

	/**
	 * 日期选择时间回调接口函数
	 */
	@Override
	public final void onSelected(final String date) {
		// Moves the three-day view to the picked date before reloading, since requestRouteData
		// reads the date back from that view.
		threeDayView.setDate(date);

		// 请求数据
		requestRouteData();
	}

	/**
	 * 请求每日航线对比数据
	 * 
	 * @return void
	 */
	private void requestRouteData() {
		// Loads data only when a network is available; otherwise a toast is shown. A new task is
		// made when none exists or the last one finished or was cancelled, because an AsyncTask
		// instance can execute only once; if a task is still running, the request is dropped
		// without notice. With no concerned groups a dialog is shown instead.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (loadTask == null
					|| loadTask.getStatus() == AsyncTask.Status.FINISHED
					|| loadTask.isCancelled()) {
				loadTask = new DailyRouteContrastTask();
				loadTask.setListener(this);
			}

			if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (groupMaps.isEmpty()) {
					CommonUtils
							.showCommonDialog(
									getFragmentManager(),
									getString(R.string.inventory_monitior_no_concerned_leg_text));
				} else {
					int errorCount = 0;
					
					// 判断日期
					String date = threeDayView.getDate().toString();
					errorCount = !Pattern
							.matches(
									"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
									date) ? 1 : 0;

					// 比较日期
					String compareDate = compareDateView.getText().toString();
					errorCount += !Pattern
							.matches(
									"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
									compareDate) ? 1 : 0;

					// 比较时间清除掉后面的分
					String compareTime = this.compareTimeView.getText()
							.toString().replace(":00", "");

					// 比较航空公司
					String compareAirline = this.compareAirlineView.getText()
							.toString();
					// 开始时间，结束时间
					String startTime = startTimeEdit.getText().toString();
					String endTime = endTimeEdit.getText().toString();
					// Both fields get their normal background before checking, so a highlight from
					// an earlier failed attempt disappears once the input is corrected.
					startTimeEdit
							.setBackgroundResource(R.drawable.bgsp_home_fltnumber_edittext_bg);
					endTimeEdit
							.setBackgroundResource(R.drawable.bgsp_home_fltnumber_edittext_bg);
					// 验证开始时间和结束时间是否合法
					if (!Pattern
							.matches(
									"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
									startTime)
							|| !Pattern
									.matches(
											"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
											endTime)) { // 判断字符串是否符合时间格式
						// 不符合格式的开始时间或结束时间各记一个错误并将编辑框高亮提示
						if (!Pattern
								.matches(
										"[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$",
										startTime)) {
							// Each malformed field counts separately, so two bad times add two
							// errors and turn both fields red.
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

					} else { // 输入的时间均符合格式，判断是否开始时间大于结束时间
						// Reached only when both fields match the pattern of four digits HHMM from
						// 0000 to 2359. The empty alternative between its two bars also matches an
						// empty field, and the isEmpty checks skip such fields here. The order
						// check compares the fields as integers: start 0800 and end 0730 give 800
						// > 730, so one error is counted and only the end field is highlighted.
						if (!TextUtils.isEmpty(startTime)
								&& !TextUtils.isEmpty(endTime)
								&& Integer.parseInt(startTime) > Integer
										.parseInt(endTime)) {
							errorCount++;
							endTimeEdit
									.setBackgroundResource(R.drawable.error_red_popup_bg);
							startTimeEdit
									.setBackgroundResource(R.drawable.bgsp_home_fltnumber_edittext_bg);
						}

					}
					// errorCount is formatted into the hint; for example, a bad compare date plus
					// a bad end time report 2.
					if (errorCount > 0) {
						CommonUtils
								.showCommonDialog(
										getFragmentManager(),
										String.format(
												getResources()
														.getString(
																R.string.common_dialog_error_hint),
												errorCount));
					} else {
					
						// Header shows the route and the requested date with its weekday name.
						legTextView.setText(new StringBuilder(String.valueOf(deptCode))
								.append("-").append(arrCode).toString());
						// 设置星期几
						int dayOfWeek = 0;
						try {
							dayOfWeek = DateUtils2.getDayOfWeek(date,
									"yyyy-MM-dd");
						} catch (ParseException e) {
							AppLogger.e(TAG, e.getMessage());
						}
						String[] daysOfWeek = this.getResources()
								.getStringArray(
										R.array.inventory_monitior_days_of_week);
						departDateTextView.setText(date
								+ daysOfWeek[dayOfWeek - 1]);

						// 加载数据
						loadTask.executeOnExecutor(SkyOneApplication
								.getInstance().getNetworkExecutor(), deptCode,
								arrCode, date, compareDate, compareTime,
								compareAirline, startTime, endTime);
					}
				}
			}
		} else {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, 0);
		}
	}

	/**
	 * 单击事件处理函数
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Only the query button id is handled; other ids fall through.
		switch (v.getId()) {
		case R.id.daily_route_contrast_select_bar_select_button: {
			requestRouteData();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog under TAG; onResult dismisses it first for every result code.
	 */
	@Override
	public final void showProgress() {
		progressDialog.show(getFragmentManager(), TAG);
	}

	/**
	 * Codes -99999, 1 and 3 clear the lists and the header figure, show the message and switch to
	 * the no-data text; 0 copies the task result into the lists, charts and popup and shows the
	 * content; 10001 asks the activity for its session dialog; any other code only closes the
	 * progress dialog.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final void onResult(Integer code, String message) {
		// The state-loss variant lets the dismissal go through even after the fragment state has
		// been saved.
		progressDialog.dismissAllowingStateLoss();
		switch (code) {
		case -99999:
		case 1:
		case 3: {

			plfTextView.setText("");

			dailyRoutes.clear();
			airlines.clear();

			CommonUtils.showCommonDialog(getFragmentManager(), message);

			routeAdapter.notifyDataSetChanged();
			airlineAdapter.notifyDataSetChanged();

			// 显示无数据提示文本
			contentLayout.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
			break;
		}

		case 0: {
			// Reads the result stored on loadTask, the task started by requestRouteData.
			routeInfo = loadTask.getRouteResult();

			plfTextView.setText(routeInfo.getBasicInfo().getLf());

			dailyRoutes.clear();
			dailyRoutes.addAll(routeInfo.getDailyRouteVos());

			// 解析航空公司指标最顶层数据
			airlines.clear();
			// One airline entry per route row, in the same order, so both lists line up; the code
			// 00 is shown with the all-airlines label.
			for (MDailyRouteVo vo : dailyRoutes) {
				String name = vo.getAirline();
				if("00".equals(name)){
					name = getString(R.string.inventory_monitior_all_airlines_text);
				}
				airlines.add(name);
			}
			// 更新数据
			lfChartView.setDailyRouteData(routeInfo.getLfChart());
			gpChartView.bindDailyRouteData(routeInfo.getGpChart());

			routeAdapter.notifyDataSetChanged();
			airlineAdapter.notifyDataSetChanged();

			contentLayout.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.INVISIBLE);
			//绑定每日航线数据
			chartPopwin.loadDailyRouteInfo(routeInfo);
			break;
		}
		case 10001: {
			// Posted to the UI thread through the activity, which builds the dialog for
			// dialog_session_invalid.
			activity.runOnUiThread(activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onDismissed2() {
		// Cancelling with interrupt marks the task cancelled, so the next requestRouteData creates
		// a fresh one.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	/**
	 * 点击关注航段处理函数
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		// 获取起飞地和到达地
		groupIndex = groupPosition;
		// Returns true to consume the click, so the list does not toggle the group itself. Instead
		// the drawer closes, the group's route is loaded, and this group is expanded while every
		// other group collapses.
		slidingDrawer.closeImmediately();
		String name = groupMaps.get(groupPosition).get("NAME");
		deptCode = name.substring(0,3);
		arrCode = name.substring(4);
		requestRouteData();
		for (int j = 0; j < concernedFltAdapter.getGroupCount(); j++) {
			if (j == groupPosition) {
				concernedFltExpandList.expandGroup(j);
			} else {
				concernedFltExpandList.collapseGroup(j);
			}
		}
		return true;
	}

	/**
	 * 图表页面滚动状态变化
	 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		// A nonzero state means dragging or settling; on return to idle, a pending flag re-enables
		// the activity's sliding menu once and is then cleared.
		if(state != 0){
			isScrolling = true;
		}else{
			isScrolling = false;
			if (pendingShow) {
				MainActivity activiy = (MainActivity) getActivity();
				activiy.setSlidingMenuEnabled(true);
				pendingShow = false;
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
		
	}

	/**
	 * 图表页面切换
	 */
	@Override
	public final void onPageSelected(int position) {
		// Resumes the chart of the new page, then dismisses any open popup; dismissal runs
		// onDismiss, which pauses the chart in popupIndex, the page that opened the popup.
		navigationView.setSelectedIndex(position);
		if (position >= 0 && position < chartViews.size()) {
			chartViews.get(position).resume();
		}
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	
	/**
	 * 处理喜爱航班的群组事件
	 */
	@Override
	public final void onGroupToggled(int groupPosition, boolean expanded) {
		// Inverts the group's current state as reported by the adapter.
		if (expanded) {
			concernedFltExpandList.collapseGroup(groupPosition);
		} else {
			concernedFltExpandList.expandGroup(groupPosition);
		}
	}

	/**
	 * Remembers the current page in popupIndex so onDismiss can pause that chart later, passes the
	 * selected value and page to the popup, and shows it centred over the pager, 200 pixels below
	 * centre.
	 */
	@Override
	public final void onSelect(int index, String plf) {
		int pos = viewPager.getCurrentItem();
		popupIndex = pos;
		chartPopwin.selectDate(plf, pos);
		popupWindow.showAtLocation(viewPager,
				Gravity.CENTER, 0, 200);
	}
	
	/**
	 * 监听触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard and pulls focus onto the touched view, so an edit text loses focus;
		// returning false lets normal touch handling continue.
		SoftInputUtils.hideSoftInput(activity);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		return false;
	}

	/**
	 * 设置popwin消失事件
	 */
	@Override
	public void onDismiss() {
		// When the popup closes, the chart of the page that opened it is paused.
		int index = popupIndex;
		// The bounds check skips pausing when popupIndex is outside the two chart pages.
		if (index >= 0 && index < chartViews.size()) {
			BaseChartView chartView = chartViews.get(index);
			chartView.pause();
		}
	}

}
