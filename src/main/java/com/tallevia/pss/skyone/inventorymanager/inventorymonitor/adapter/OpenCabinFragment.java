/*
 * Shows open-cabin flight data for one route and flight number picked from a sliding drawer,
 * paging results from a background task into a list with a load-more footer. setConcernedFlts
 * fills the parallel groupData and childData lists (routes and their flight numbers), and
 * onCreateView wires the drawer, the quota list and the flight list, starting a query at once if
 * routes are already known. loadFlights validates the date and runs an OpenCabinLoadTask whose
 * onResult replaces or extends the flights list. flightChecked and quotaChecked hold, per section
 * index, which sections are shown and which quotas are ticked; OpenCabinItemClickListener keeps
 * them and a saved preference in step.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Fragment;
import android.os.AsyncTask.Status;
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
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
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
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.JSlidingDrawer;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MOpenCabinVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.OpenCabinFltVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as listener for its own views, the load task, the loading dialog, the drawer menu adapter
 * and the flight adapter, so clicks, results and refresh requests all come back to this fragment.
 */
public class OpenCabinFragment extends Fragment implements OnClickListener,
		OnTouchListener, OnGroupClickListener,
		DismissListener, TaskResultListener,
		DataRefreshListener, OnCabinClickedListener, GroupToggleListener {

	private static final String LOG_TAG = OpenCabinFragment.class
			.getSimpleName();

	private MainActivity mainActivity;
	private TextView flightNumberView, currentDateView, departDateView,
			loadFactorView;
	private CustomDateEditText departDateEdit;
	Button sevenDayButton;
	private Button selectButton;
	private LinearLayout listLayout;
	private TextView noDataView;
	private ListView flightListView;
	CabinFlightAdapter flightAdapter;
	private Button loadMoreButton;
	private List<OpenCabinFltVo> flights;

	private OpenCabinLoadTask loadTask;
	private LoadingDialogFragment loadingDialog;

	private OpenCabinSeatFragment cabinDetailFragment;
	private OpenCabinSeatFragment2 cabinFilterFragment;

	int daysIndex;
	View quotaView;
	View concernedView;
	JSlidingDrawer drawer;
	QuotaAdapter quotaAdapter;
	ExpandableMenuAdapter concernedAdapter;
	private ListView quotaList;
	CustomPopWin dayPopWin;
	HomepageSwitchListAdapter daysAdapter;

	/**
	 * Popup sizes are read once when the class is initialized and are shared by every instance.
	 */
	private static final int popWinWidth = CommonUtils
			.getDimensionPx(R.dimen.inventory_monitor_flight_general_fragment_popwin_width);
	private static final int popWinHeight = CommonUtils
			.getDimensionPx(R.dimen.inventory_monitor_flight_general_fragment_popwin_height);
	/* 上面弹出框与Header之间的预留区域 */
	private static final int popWinGap = CommonUtils
			.getDimensionPx(R.dimen.common_popwin_gap);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host activity to be a MainActivity.
		mainActivity = (MainActivity) getActivity();
		// A fresh list per created view, so results from an earlier view never carry over.
		flights = new ArrayList<>();
		// The dialog is given this fragment as its DismissListener, which links it to
		// onDismissed2.
		loadingDialog = new LoadingDialogFragment(this);

		View view = inflater.inflate(R.layout.open_cabin_fragment, container,
				false);
		listLayout = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_layout);
		noDataView = (TextView) view
				.findViewById(R.id.open_cabin_fragment_no_data_layout);
		flightNumberView = (TextView) view
				.findViewById(R.id.open_cabin_head_flt_number_textview);
		currentDateView = (TextView) view
				.findViewById(R.id.open_cabin_head_current_date_textview);
		departDateView = (TextView) view
				.findViewById(R.id.open_cabin_head_depart_date_textview);
		loadFactorView = (TextView) view
				.findViewById(R.id.open_cabin_head_lf_textview);

		departDateEdit = (CustomDateEditText) view
				.findViewById(R.id.open_cabin_select_bar_depart_date_view);
		departDateEdit.setAttachActivity(mainActivity);
		// queryDate starts as today unless setQueryDate ran before the view was built.
		departDateEdit.setText(queryDate);
		sevenDayButton = (Button) view
				.findViewById(R.id.open_cabin_select_bar_seven_day_button);
		selectButton = (Button) view
				.findViewById(R.id.open_cabin_select_bar_select_button);
		sevenDayButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		// 更新当前日期
		String today = DateUtils2.today();
		int dayOfWeek;
		try {
			dayOfWeek = DateUtils2.getDayOfWeek(today, "yyyy-MM-dd");
		} catch (ParseException e) {
			AppLogger.log(LOG_TAG, e.getMessage());
			dayOfWeek = 0;
		}
		String[] daysOfWeek = getResources().getStringArray(
				R.array.inventory_monitior_days_of_week);
		// The weekday names array is indexed with dayOfWeek - 1, so getDayOfWeek's result is
		// treated as 1-based.
		currentDateView.setText(today + daysOfWeek[dayOfWeek - 1]);
		// 日期选择器
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(
				R.layout.bgsp_home_flight_type_listview, null);
		String[] days = getResources().getStringArray(
				R.array.inventory_monitior_days_to_today);
		// daysIndex picks both the button label and the highlighted row in the popup, so a value
		// set through setDaysIndex before the view exists shows up here.
		sevenDayButton.setText(days[daysIndex].toString());
		daysAdapter = new HomepageSwitchListAdapter(getActivity(),
				Arrays.asList(days));
		daysAdapter.setSelectedPosition(daysIndex);
		ListView daysListView = (ListView) popupView
				.findViewById(R.id.bgsp_home_flight_type_listview);
		daysListView.setAdapter(daysAdapter);
		daysListView.setOnItemClickListener(new ItemSelectListener(this));
		dayPopWin = new CustomPopWin(getActivity());
		dayPopWin.setTouchable();
		dayPopWin.setModal(true);
		dayPopWin.setOutsideTouchable();
		dayPopWin.setDismissOnOutsideTouch();
		dayPopWin.setBackgroundRes(R.drawable.popup_full_background);
		dayPopWin.setPosition(100);
		dayPopWin.setWindow(getActivity().getWindow());
		dayPopWin.setContentView2(popupView);
		dayPopWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
				R.drawable.arrow_right, R.drawable.arrow_down);
		dayPopWin.setPopupWidth(popWinWidth);
		dayPopWin.setPopupHeight(popWinHeight);
		dayPopWin.setHorizontalOffset(popWinGap);
		// 选择是否过滤舱位部分
		quotaView = View.inflate(this.mainActivity, R.layout.quota_layout, null);
		// 常用航班信息页面
		concernedView = View.inflate(this.mainActivity,
				R.layout.concerned_flt_layout, null);

		// 可拉伸可伸缩的自定义类
		drawer = (JSlidingDrawer) (view
				.findViewById(R.id.order_modify_information_sliding_drawer));
		// 监听抽屉的点击事件，用于切换内容项
		drawer.setOnDrawerItemClickListener(new TabSwitchListener(this));
		// The adapter receives the same list objects that setConcernedFlts clears and refills, so
		// it sees new routes after notifyDataSetChanged.
		concernedAdapter = new ExpandableMenuAdapter(this.mainActivity,
				groupData, childData);
		concernedAdapter.setGroupToggleListener(this);
		concernedList = (ExpandableListView) concernedView
				.findViewById(R.id.concerned_flt_expendlist);
		// 去除竖直滚动条
		concernedList.setVerticalScrollBarEnabled(false);
		concernedList.setOnChildClickListener(childClickListener);
		concernedList.setOnGroupClickListener(this);
		concernedList.setAdapter(concernedAdapter);

		drawerContent = (FrameLayout) view
				.findViewById(R.id.order_modify_information_sliding_drawer_content);
		drawerContent.addView(concernedView);
		drawerContent.addView(quotaView);

		// Cleared before refilling so that rebuilding the view does not add the target names
		// twice.
		if (quotaTargets != null && quotaTargets.size() > 0) {
			quotaTargets.clear();
		}

		String[] targets = getResources().getStringArray(
				R.array.daily_flight_contrast_target_arrays);
		quotaTargets.addAll(Arrays.asList(targets));
		// Must follow the addAll above, because initSections maps saved target names to indexes
		// with quotaTargets.indexOf.
		this.initSections(view);

		quotaList = (ListView) quotaView
				.findViewById(R.id.route_or_flight_quota_list);
		quotaList.setOnItemClickListener(quotaClickListener);
		// Created after initSections so the adapter starts from the checked states it restored.
		quotaAdapter = new QuotaAdapter(this.mainActivity, quotaTargets,
				quotaChecked);
		quotaList.setAdapter(quotaAdapter);

		// When routes were supplied before the view was built, the saved group and flight are
		// restored, the group expanded and scrolled to, and a query started.
		if (!groupData.isEmpty()) {
			concernedAdapter.setSelectedContent(selectedFlt);
			concernedAdapter.notifyDataSetChanged();
			concernedList.expandGroup(selectedGroup);
			concernedList.setSelection(selectedGroup);
			loadFlights();
		}

		flightListView = (ListView) view
				.findViewById(R.id.open_cabin_fragment_listview);
		flightListView.setOnTouchListener(this);
		// The adapter shares flightChecked, so section toggles reach the flight rows through
		// notifyDataSetChanged.
		flightAdapter = new CabinFlightAdapter(mainActivity, flightChecked);
		flightAdapter.setCabinListener(this);
		View loadMore = mainActivity.getLayoutInflater().inflate(
				R.layout.open_cabin_fragment_load_more_view, null, false);
		loadMoreButton = (Button) loadMore
				.findViewById(R.id.open_cabin_frament_load_more_button);
		// The footer is added before setAdapter, which older platform versions require for header
		// and footer views.
		flightListView.addFooterView(loadMore);
		loadMoreButton.setOnClickListener(this);
		flightListView.setAdapter(flightAdapter);

		// The five cabin layouts each open the filter fragment for their own cabin code in
		// onClick; the touch listeners only hide the keyboard.
		view.findViewById(R.id.open_cabin_fragmengt_pa_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_f_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_cj_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_w_layout)
				.setOnClickListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_y_layout)
				.setOnClickListener(this);

		view.findViewById(R.id.open_cabin_fragmengt_pa_layout).setOnTouchListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_f_layout).setOnTouchListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_cj_layout).setOnTouchListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_w_layout).setOnTouchListener(this);
		view.findViewById(R.id.open_cabin_fragmengt_y_layout).setOnTouchListener(this);
		view.setOnTouchListener(this);

		return view;
	}

	/**
	 * Collects the six section layouts and restores which are shown from the saved quota
	 * preference. The position in sectionLayouts is the key used in both SparseBooleanArrays, so
	 * the order of the target names resource must match layout, book, rate, rask, team, cabin.
	 */
	private void initSections(View view) {
		layoutSection = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_layout_layout);
		bookSection = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_book_layout);
		rateSection = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_rate_layout);
		raskSection = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_rask_layout);
		teamSection = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_team_layout);
		cabinSection = (LinearLayout) view
				.findViewById(R.id.open_cabin_fragment_cabin_layout);
		// Cleared first so a rebuilt view does not append a second set of six layouts.
		sectionLayouts.clear();
		sectionLayouts.add(layoutSection);
		sectionLayouts.add(bookSection);
		sectionLayouts.add(rateSection);
		sectionLayouts.add(raskSection);
		sectionLayouts.add(teamSection);
		sectionLayouts.add(cabinSection);

		String flightQuota = AppPreferences.getInstance()
				.getFlightMonitoringFlightQuota();

		// Every index starts unchecked, so a section missing from the saved string stays hidden.
		for (int i = 0; i < sectionLayouts.size(); i++) {
			flightChecked.put(i, false);
			quotaChecked.put(i, false);
		}

		// With saved text such as the targets at index 1 and 3 joined as "X/Y/", split drops the
		// trailing empty piece, both maps get true at 1 and 3, and only those two sections are
		// shown.
		if (!TextUtils.isEmpty(flightQuota)) {
			String[] flights = flightQuota.split("/");
			int len = flights.length;
			for (int i = 0; i < len; i++) {
				String target = flights[i];
				int index = quotaTargets.indexOf(target);
				flightChecked.put(index, true);
				quotaChecked.put(index, true);
			}
			applySectionVisibility(quotaChecked);
		} else {
			// Nothing saved means every section is shown while no quota row is ticked; section
			// visibility is left as the layout set it.
			for (int i = 0; i < sectionLayouts.size(); i++) {
				flightChecked.put(i, true);
			}
		}
	}

	/**
	 * Shows or hides each section by the flag stored at its index; a missing key reads as false,
	 * which hides that section.
	 */
	void applySectionVisibility(SparseBooleanArray quotaCheckedMap) {
		for (int i = 0; i < sectionLayouts.size(); i++) {
			sectionLayouts.get(i).setVisibility(
					quotaCheckedMap.get(i) ? View.VISIBLE : View.GONE);
		}
	}

	public final void setDaysIndex(int daysIndex) {
		this.daysIndex = daysIndex;
	}

	public final int getDaysIndex() {
		return this.daysIndex;
	}

	// 选中的组
	int selectedGroup;

	public final void setSelectedGroup(int selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	public final int getSelectedGroup() {
		return this.selectedGroup;
	}

	// 选中的子节点内容
	String selectedFlt = "";

	public final String getSelectedFlt() {
		return this.selectedFlt;
	}

	public final void setSelectedFlt(String selectedFlt) {
		this.selectedFlt = selectedFlt;
	}

	/**
	 * Refreshed from the date field on every loadFlights call, even when the text then fails
	 * validation.
	 */
	private String queryDate = DateUtils2.today();
	private String deptCode;
	private String arrCode;
	private String daysLabel;
	/**
	 * 1-based page requested next; reset to 1 for a new query and raised only by load more.
	 */
	int pageNo = 1;
	private int pageSize = 10;
	private List<LinearLayout> sectionLayouts = new ArrayList<>();
	private LinearLayout layoutSection;
	private LinearLayout bookSection;
	private LinearLayout rateSection;
	private LinearLayout raskSection;
	private LinearLayout teamSection;
	private LinearLayout cabinSection;

	/**
	 * quotaChecked records the rows ticked in the quota list; flightChecked records the sections
	 * actually shown, which is every section when nothing is ticked.
	 */
	SparseBooleanArray flightChecked = new SparseBooleanArray();
	SparseBooleanArray quotaChecked = new SparseBooleanArray();
	// 常用航班信息相关类
	private FrameLayout drawerContent;

	private ExpandableListView concernedList;
	private List<MConcernedFltVo> concernedFlts = new ArrayList<>();
	private List<String> fltNumbers = new ArrayList<>();
	int selectedIndex = -1;

	/**
	 * Parallel lists: groupData[i] holds the route under NAME and childData[i] holds that route's
	 * flight numbers under CONTENT.
	 */
	private List<Map<String, String>> groupData = new ArrayList<>();
	List<List<Map<String, String>>> childData = new ArrayList<>();
	List<String> quotaTargets = new ArrayList<>();

	private OnChildClickListener childClickListener = new OpenCabinChildClickListener(
			this);

	private OnItemClickListener quotaClickListener = new OpenCabinItemClickListener(
			this);

	/**
	 * A null argument is ignored; otherwise the elements are copied into this fragment's own list.
	 */
	public final void setFltNumbers(List<String> fltNumbers) {
		if (fltNumbers != null) {
			this.fltNumbers.clear();
			this.fltNumbers.addAll(fltNumbers);
		}
	}

	/**
	 * Rebuilds groupData and childData in place from the given routes, one group per route and one
	 * child per flight number. A null argument leaves the current data untouched.
	 */
	public final void setConcernedFlts(List<MConcernedFltVo> concernedFlts) {
		if (concernedFlts != null) {
			this.concernedFlts.clear();
			this.concernedFlts.addAll(concernedFlts);

			if (this.concernedFlts != null) {
				if (this.groupData == null) {
					this.groupData = new ArrayList<Map<String, String>>();
				} else {
					this.groupData.clear();
				}

				if (this.childData == null) {
					this.childData = new ArrayList<List<Map<String, String>>>();
				} else {
					this.childData.clear();
				}

				for (int i = 0; i < this.concernedFlts.size(); i++) {
					MConcernedFltVo concernedFlt = this.concernedFlts.get(i);

					Map<String, String> route = new HashMap<>();
					// NAME is "dept-arr", the form loadFlights splits back into two codes.
					route.put("NAME", concernedFlt.getDept() + "-"
							+ concernedFlt.getArr());

					this.groupData.add(route);

					List<String> fltNumList = concernedFlt.getFltNumList();
					List<Map<String, String>> fltNums = new ArrayList<>();

					for (int j = 0; j < fltNumList.size(); j++) {
						Map<String, String> fltNum = new HashMap<>();
						fltNum.put("CONTENT", fltNumList.get(j));
						fltNums.add(fltNum);
					}

					this.childData.add(fltNums);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Drops a click that SoftInputUtils judges to be a repeat.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}

		switch (view.getId()) {
		case R.id.open_cabin_select_bar_seven_day_button:
			dayPopWin.show(sevenDayButton);
			break;

		case R.id.open_cabin_select_bar_select_button:
			// Any open seat fragment is popped first so the new result list is not hidden behind
			// it.
			if ((cabinDetailFragment != null && cabinDetailFragment.isVisible())
					|| (cabinFilterFragment != null && cabinFilterFragment
							.isVisible())) {
				getFragmentManager().popBackStack();
			}

			pageNo = 1;
			loadFlights();
			break;

		case R.id.open_cabin_frament_load_more_button:
			// Load more asks for the next page, and onResult appends it. The page is taken back
			// when no request was started.
			OpenCabinLoadTask previousTask = loadTask;
			Status previousStatus = previousTask == null ? null : previousTask
					.getStatus();
			pageNo++;
			loadFlights();
			if (loadTask == null || loadTask.getStatus() != Status.RUNNING
					|| (loadTask == previousTask && previousStatus == Status.RUNNING)) {
				pageNo--;
			}
			break;

		// Cabin codes by layout: pa 0, f 1, w 2, cj 3, y 4.
		case R.id.open_cabin_fragmengt_cj_layout:
			showFilterFragment(3);
			break;

		case R.id.open_cabin_fragmengt_pa_layout:
			showFilterFragment(0);
			break;

		case R.id.open_cabin_fragmengt_f_layout:
			showFilterFragment(1);
			break;

		case R.id.open_cabin_fragmengt_w_layout:
			showFilterFragment(2);
			break;

		case R.id.open_cabin_fragmengt_y_layout:
			showFilterFragment(4);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onGroupToggled(int groupPosition, boolean isExpand) {
		if (isExpand) {
			concernedList.collapseGroup(groupPosition);// 折叠
		} else {
			concernedList.expandGroup(groupPosition);// 展开
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		selectedGroup = groupPosition;

		RouteHomeFragment fragment = new RouteHomeFragment();
		fragment.setCabinClass(groupPosition);
		fragment.addConcernedData(concernedFlts, fltNumbers);
		// resolveQueryDate falls back to today when the date field is empty or invalid.
		fragment.setFlightDate(resolveQueryDate());
		fragment.setFlightType(daysIndex);

		getFragmentManager()
				.beginTransaction()
				.replace(R.id.main_content_framelayout, fragment, LOG_TAG)
				.commitAllowingStateLoss();

		return true;
	}

	// 查询数据
	void loadFlights() {
		if (!NetworkUtil.isNetworkAvailable(mainActivity)) {
			CommonUtils.showToast(R.drawable.network_not_avail_icon,
					R.string.common_network_not_avail, Toast.LENGTH_SHORT);
			return;
		}

		// 任务未创建、已结束或已取消时新建
		if (loadTask == null || loadTask.getStatus() == Status.FINISHED
				|| loadTask.isCancelled()) {
			loadTask = new OpenCabinLoadTask();
			loadTask.setListener(this);
		}

		if (loadTask.getStatus() == Status.RUNNING) {
			return;
		}

		queryDate = departDateEdit.getText().toString();

		// The pattern accepts only yyyy-MM-dd calendar dates, including 29 February in leap years;
		// flag is 0 on a match and 1 otherwise.
		int flag = Pattern
				.matches(
						"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
						queryDate) ? 0 : 1;
		// The label of the chosen day range, with any "+" removed, is sent as a query parameter.
		daysLabel = sevenDayButton.getText().toString().replace("+", "");

		if (flag > 0) {
			// The error hint is formatted with flag, which is always 1 on this branch.
			CommonUtils.showCommonDialog(getFragmentManager(),
					String.format(
							this.getResources().getString(
									R.string.common_dialog_error_hint), flag));
		} else {
			int dayOfWeek;
			try {
				dayOfWeek = DateUtils2.getDayOfWeek(queryDate, "yyyy-MM-dd");
			} catch (ParseException e) {
				AppLogger.log(LOG_TAG, e.getMessage());
				dayOfWeek = 0;
			}
			String[] daysOfWeek = getResources().getStringArray(
					R.array.inventory_monitior_days_of_week);
			departDateView.setText(queryDate + daysOfWeek[dayOfWeek - 1]);
			flightNumberView.setText(selectedFlt);
			// The route of the selected group, which a flight picked in the drawer may change.
			// NAME is built in setConcernedFlts as dept + "-" + arr. The split assumes a
			// 3-character departure code, e.g. "PEK-SHA" gives "PEK" and "SHA".
			String route = groupData.get(selectedGroup).get("NAME");
			deptCode = route.substring(0, 3);
			arrCode = route.substring(4);

			// Parameters in order: departure, arrival, date, day range, flight number, page size
			// and page number, all as strings.
			loadTask.executeOnExecutor(
					SkyOneApplication.getInstance().getNetworkExecutor(),
					new String[] { deptCode, arrCode, queryDate, daysLabel,
							selectedFlt, pageSize + "", pageNo + "" });
		}
	}

	/**
	 * Opens a new filter fragment over the current flights for one cabin code, with this fragment
	 * as its callback.
	 */
	private void showFilterFragment(int cabinCode) {
		cabinFilterFragment = new OpenCabinSeatFragment2();
		cabinFilterFragment.setFlights(flights, cabinCode);
		cabinFilterFragment.setCallback(this);
		mainActivity.addFragment(R.id.open_cabin_fragment_framelayout,
				cabinFilterFragment, LOG_TAG);
	}

	@Override
	public final void showProgress() {
		loadingDialog.show(getFragmentManager(), LOG_TAG);
	}

	@Override
	public final void onResult(Integer flag, String message) {
		loadingDialog.dismissAllowingStateLoss();

		switch (flag) {
		// These codes show the no-data view, clear the load factor and display the message.
		case -99999:
		case 1:
		case 3:
			listLayout.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
			loadFactorView.setText("");
			CommonUtils.showCommonDialog(getFragmentManager(), message);
			break;
		case 0:
			MOpenCabinVo vo = loadTask.getOpenCabinData();
			int pageCount = vo.getPage().getPageInfo().getTotalPageCount();

			// Example: with 3 pages in total, pages 1 and 2 keep the load-more button visible and
			// page 3 hides it.
			if (pageNo < pageCount) {
				loadMoreButton.setVisibility(View.VISIBLE);
			} else {
				loadMoreButton.setVisibility(View.GONE);
			}

			// Page 1 replaces the list and later pages append to it.
			if (pageNo == 1) {
				flights.clear();
			}

			flights.addAll(vo.getPage().getData());

			if (flights.isEmpty()) {
				listLayout.setVisibility(View.INVISIBLE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				listLayout.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.INVISIBLE);
			}

			flightAdapter.setFlights(flights);
			loadFactorView.setText(vo.getLf());
			break;
		case 10001:
			// Code 10001 posts the dialog created for dialog_session_invalid.
			mainActivity.runOnUiThread(mainActivity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDismissed2() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}

	@Override
	public final void onRefresh() {
		if ((cabinDetailFragment != null && cabinDetailFragment.isVisible())
				|| (cabinFilterFragment != null && cabinFilterFragment
						.isVisible())) {
			getFragmentManager().popBackStack();
		}

		pageNo = 1;
		loadFlights();
	}

	@Override
	public final void onCabinSelected(int cabinCode) {
		SoftInputUtils.hideSoftInput(mainActivity);
		flightListView.setFocusable(true);
		flightListView.setFocusableInTouchMode(true);
		flightListView.requestFocus();

		cabinDetailFragment = new OpenCabinSeatFragment();
		cabinDetailFragment.showFlights(flights, cabinCode);
		cabinDetailFragment.setCallback(this);
		mainActivity.addFragment(R.id.open_cabin_fragment_framelayout,
				cabinDetailFragment, LOG_TAG);
	}

	/**
	 * Returns the date field's text when it is a valid yyyy-MM-dd date and today otherwise. Unlike
	 * loadFlights, it shows no error and does not change the queryDate field.
	 */
	public final String resolveQueryDate() {
		String queryDate = departDateEdit.getText().toString();

		if (TextUtils.isEmpty(queryDate)
				|| !Pattern
						.matches(
								"^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
								queryDate)) {
			queryDate = DateUtils2.today();
		}

		return queryDate;
	}

	/**
	 * Only affects the field's initial text if called before onCreateView; later, loadFlights
	 * reads the date from the field.
	 */
	public final void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		SoftInputUtils.hideSoftInput(mainActivity);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		return false;
	}
}
