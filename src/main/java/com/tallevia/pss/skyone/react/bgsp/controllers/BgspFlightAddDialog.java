/*
 * A two-page dialog for adding flights to the flight change held in FlightCache. The select page
 * queries flights by route and date range. Rows are checked one at a time or all together. The
 * direct-add page looks up a single flight by number, date and route. Both lookups run as
 * QueryFlightsTask and AddFlightTask on the application's network executor, and each task is
 * handed this dialog. existingFlights is filled from the host activity's list and shared by both
 * adapters. refreshSeatSummary reruns after every selection change. On confirm, the direct and
 * checked flights go to FlightCache.addFlights and the outcome is passed to the submit listener.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.util.InputValidator;
import com.tallevia.pss.skyone.common.views.ArrowPopup;
import com.tallevia.pss.skyone.common.views.CalendarView;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.common.views.airportselect.AirportSelectView;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPDirectAddFlight;
import com.tallevia.pss.skyone.react.bgsp.model.Classes4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightListItemData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Acts as its own click, touch, list-item and delete listener, so every handler below dispatches
 * on the view id or position it receives.
 */
public class BgspFlightAddDialog extends DialogFragment implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, FlightDeleteListener {

	/**
	 * Log tag used when a date fails to parse or the input tips cannot be attached.
	 */
	static final String TAG = BgspFlightAddDialog.class.getSimpleName();

	// 标题中的选择和直接添加按钮
	transient Button titleSelectButton;
	/**
	 * Package-private so that helper classes given this dialog, such as PageChangeListener, can
	 * reach it.
	 */
	transient Button titleDirectAddButton;
	// 标题栏的取消和确定按钮
	private transient Button cancelButton;
	/**
	 * Confirms the dialog and submits the direct and checked flights through FlightCache.
	 */
	private transient Button ensureButton;

	// 上方的viewpager
	private transient ViewPager viewPager;
	// viewpager管理的两个view
	private transient List<View> pageViews;
	// 选择view
	private transient View selectPageView;
	// 直加view
	private transient View directAddPageView;

	// 主activity，用于获取数据
	transient BGSPActivity activity;

	// 选择列表项
	// 航线始发地、目的地选择按钮
	private transient ImageView legStartImageView;
	private transient ImageView legEndImageView;
	private transient ImageView calendarStartImageView;
	private transient ImageView calendarEndImageView;
	// 航线始发地、目的地
	private transient EditText legStartEditText;
	private transient EditText legEndEditText;
	private transient EditText calendarStartEditText;
	private transient EditText calendarEndEditText;

	/**
	 * The input for flight-number lookups, parsed into airline code, digits and suffix before
	 * AddFlightTask runs.
	 */
	private transient EditText directFlightNumberEditText;

	private transient EditText directLegStartEditText;

	private transient EditText directLegEndEditText;

	private transient ImageView directLegStartImageView;

	private transient ImageView directLegEndImageView;

	private transient ImageView directCalendarStartImageView;

	private transient LinearLayout directCalendarStartPanel;

	private transient EditText directCalendarStartEditText;

	// 航班查询时间
	private transient LinearLayout calendarStartPanel;
	private transient LinearLayout calendarEndPanel;

	// 全选checkbox
	transient CheckBox selectAllCheckBox;
	/**
	 * Package-private progress panels, left for the tasks that receive this dialog to show or
	 * hide.
	 */
	transient LinearLayout selectProgressBar;

	transient LinearLayout directProgressBar;

	// 选择列表
	transient LinearLayout noDataView;

	transient Button selectButton;

	transient Button directAddButton;

	private transient ListView selectListView;
	private transient ListView directListView;
	/**
	 * Fired from onDismiss, whether the dialog closes through cancel, confirm or any other path.
	 */
	private transient ActionCallback dismissListener;
	/**
	 * Notified twice on confirm: onCancel before the cache update, then onError with whatever
	 * string FlightCache.addFlights returns.
	 */
	private transient ResultCallback submitListener;

	/**
	 * Half-second alpha animations, created once in onCreateView.
	 */
	transient AlphaAnimation fadeInAnimation;
	transient AlphaAnimation fadeOutAnimation;

	private transient View rootView;

	/**
	 * Kept so that handlers can hide the soft keyboard of whichever view currently has focus.
	 */
	private transient Dialog dialog;

	// 默认当前航班第一段起飞时间
	private transient String defaultDate;
	/**
	 * Index into the old segments, taken from the activity, that picks the default start and end
	 * airports.
	 */
	private transient int segmentIndex;
	// 选择开关航段
	transient String startAirport;
	transient String endAirport;
	// 日期选择框
	private transient ArrowPopup dateChoosePopup;
	private transient ArrowPopup airportSelectPopup;
	private transient CalendarView calendarView;
	private transient AirportSelectView airportSelectView;

	private transient TextView seatTextView;
	/**
	 * Rebuilt from scratch on every refreshSeatSummary call, never appended across calls.
	 */
	private transient String seatSummary = "";

	/**
	 * Compartment names read from a resource array. Their positions become the values in
	 * compartmentIndexMap.
	 */
	private transient String[] compartmentOrder;
	transient Map<String, Integer> compartmentIndexMap;

	/**
	 * Backing list of selectAdapter. It is cleared before each query and re-sorted by
	 * sortSelectableFlights.
	 */
	transient List<FlightInfo4M> selectableFlights;
	/**
	 * Backing list of directAdapter. onDelete removes from it by position in step with
	 * directAddedFlights.
	 */
	transient List<FlightInfo4M> directFlights;
	/**
	 * The flights the user has ticked on the select page. It excludes existingFlights whenever
	 * select-all fills it.
	 */
	private transient List<FlightInfo4M> checkedFlights;
	private transient List<FlightInfo4M> addedFlights;
	/**
	 * Key set for duplicate checks on the direct page. It must stay index-aligned with
	 * directFlights because onDelete removes the same position from both.
	 */
	transient List<BGSPDirectAddFlight> directAddedFlights;
	private transient List<FlightInfo4M> existingFlights;// 改签过程中没有选中但是后来添加的航班，这部分航班不能再被选到改签目标中。

	transient String pendingKey;
	/**
	 * Tracks how many select rows count as checked, and drives the select-all checkbox in
	 * onItemClick.
	 */
	transient int checkedCount;

	// listview适配器
	transient FlightListAdapter selectAdapter;
	transient FlightAddListAdapter directAdapter;

	private transient String airlineCode;
	private transient String calendarStartDate;
	private transient String calendarEndDate;
	// 查询航班们任务
	private transient QueryFlightsTask selectTask;
	// 添加航班任务
	private transient AddFlightTask directTask;
	// 直接添加航班信息
	private transient String directFlightNumber;
	/**
	 * Hyphen-free date, airline code, digits and suffix from the last direct-add attempt,
	 * package-private so AddFlightTask can read them.
	 */
	transient String directCalendarStartDate;
	transient String directAirlineCode;
	transient String directFlightDigits;
	transient String directFlightSuffix;

	/**
	 * 创建对话框
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Uses the dialog theme, and setCanceledOnTouchOutside(false) keeps a stray tap from
		// discarding the user's selections.
		dialog = new Dialog(getActivity(), R.style.bgsp_flight_detail_dialog_theme);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 创建dialog内容view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a BGSPActivity, or this cast throws ClassCastException.
		activity = (BGSPActivity) getActivity();
		// All lists are created fresh here, so they exist only after the view is built. Any
		// handler or task that runs earlier would see null.
		selectableFlights = new ArrayList<FlightInfo4M>();
		directFlights = new ArrayList<FlightInfo4M>();
		checkedFlights = new ArrayList<FlightInfo4M>();
		addedFlights = new ArrayList<FlightInfo4M>();
		pageViews = new ArrayList<View>();
		directAddedFlights = new ArrayList<BGSPDirectAddFlight>();
		existingFlights = new ArrayList<FlightInfo4M>();
		rootView = inflater.inflate(R.layout.bgsp_flight_add_fragment, null);
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(500);
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(500);
		// Select starts as the highlighted title button, matching the pager's first page.
		titleSelectButton = (Button) rootView.findViewById(R.id.bgsp_flight_add_title_select_button);
		titleDirectAddButton = (Button) rootView.findViewById(R.id.bgsp_flight_add_title_direct_add_button);
		cancelButton = (Button) rootView.findViewById(R.id.bgsp_flight_add_title_cancel_button);
		ensureButton = (Button) rootView.findViewById(R.id.bgsp_flight_add_ensure_button);
		seatTextView = (TextView) rootView.findViewById(R.id.seat_textview);

		titleSelectButton.setOnClickListener(this);
		titleSelectButton.setSelected(true);
		titleDirectAddButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);

		// Touch listeners on the title buttons stop both tabs from being pressed at once; see
		// onTouch.
		titleSelectButton.setOnTouchListener(this);
		titleDirectAddButton.setOnTouchListener(this);

		//初始化航班日期选择框
		dateChoosePopup = new ArrowPopup(titleSelectButton, false);
		dateChoosePopup.enableWindowLocation();
		dateChoosePopup.setMaxSize(347, 308);
		dateChoosePopup.setContentLayout(R.layout.date_choose_calendarview);
		dateChoosePopup.setContentBackground(R.drawable.popup_full_background);
		calendarView = (CalendarView)dateChoosePopup.getContentView().findViewById(R.id.date_choosen_calendarview);
		airportSelectPopup = new ArrowPopup(titleSelectButton, false);
		airportSelectPopup.enableWindowLocation();
		airportSelectPopup.setMaxSize(310, 440);
		airportSelectPopup.setContentLayout(R.layout.custom_popup_window_airport_select_view);
		airportSelectPopup.setContentBackground(R.drawable.popup_full_background);
		airportSelectView = (AirportSelectView)airportSelectPopup.getContentView().findViewById(R.id.airport_select_view);
		//默认查找当前航班第一段的日期到当前航段之间的旧航班
		defaultDate = FlightCache.getInstance().getFlightChangeMessage().getData()
				.getOldSegs().get(0).getSegSchDeptDate();
		// The default query start date is the first old segment's scheduled departure, passed
		// through CommonUtils.formatCompactDate.
		defaultDate = CommonUtils.formatCompactDate(defaultDate);
		//查询航段
		segmentIndex = activity.getCurrentSegment();
		//默认为原票当前航段
		startAirport = FlightCache.getInstance().getFlightChangeMessage().getData()
				.getOldSegs().get(segmentIndex).getSegDeptAirport();
		// Reads from the old segment chosen by segmentIndex, so the route fields start on the leg
		// currently being changed.
		endAirport = FlightCache.getInstance().getFlightChangeMessage().getData()
				.getOldSegs().get(segmentIndex).getSegArrvAirport();

		// existingFlights must be filled before the adapters receive it, and before
		// refreshSeatSummary counts its seats.
		addFlightsFromList(activity.checkPasswordValidation().getAdapterFlightItems());
		compartmentOrder = activity.getResources().getStringArray(R.array.compartment_order);
		// An array of three names maps them to 0, 1 and 2 in compartmentIndexMap.
		buildCompartmentIndex();
		// Runs after seatTextView is found, because it writes the summary straight into that view.
		refreshSeatSummary();
		viewPager = (ViewPager) rootView.findViewById(R.id.bgsp_flight_add_viewpager);
		LayoutInflater pageInflater = getActivity().getLayoutInflater();
		selectPageView = pageInflater.inflate(R.layout.bgsp_flight_add_viewpager_select_add_view, null);
		selectProgressBar = (LinearLayout) selectPageView.findViewById(R.id.bgsp_flight_add_select_progressbar);
		selectButton = (Button) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_select_button);
		legStartImageView = (ImageView) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_leg_start_imageview);
		legEndImageView = (ImageView) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_leg_end_imageview);

		calendarStartImageView = (ImageView) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_calendar_start_imageview);
		calendarEndImageView = (ImageView) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_calendar_end_imageview);

		legStartEditText = (EditText) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_leg_start_edittext);
		legEndEditText = (EditText) selectPageView.findViewById(R.id.bgsp_flight_add_select_selectbar_leg_end_edittext);
		selectAllCheckBox = (CheckBox) selectPageView
				.findViewById(R.id.bgsp_flight_add_selectall_checkbox);
		calendarEndEditText = (EditText) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_calendar_end_edittext);
		calendarEndPanel = (LinearLayout) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_calendar_end_panel);

		calendarStartEditText = (EditText) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_calendar_start_edittext);
		calendarStartPanel = (LinearLayout) selectPageView
				.findViewById(R.id.bgsp_flight_add_select_selectbar_calendar_start_panel);
		selectListView = (ListView) selectPageView.findViewById(R.id.bgsp_flight_add_select_listview);
		noDataView = (LinearLayout) selectPageView.findViewById(R.id.bgsp_flight_add_list_no_data_view);

		legStartEditText.setText(startAirport);
		legEndEditText.setText(endAirport);
		// InputTransformation changes how the airport codes are displayed. The raw text is read
		// back and upper-cased before any query.
		legStartEditText.setTransformationMethod(new InputTransformation());
		legEndEditText.setTransformationMethod(new InputTransformation());
		calendarStartEditText.setText(defaultDate);
		// 日历输入框使用数字键盘
		calendarStartEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		calendarEndEditText.setInputType(InputType.TYPE_CLASS_PHONE);

		// 设置listview适配器
		selectAdapter = new FlightListAdapter(getActivity(), selectableFlights);
		// The same existingFlights instance is given to both adapters, so both reflect any change
		// to it.
		selectAdapter.setAddedFlights(existingFlights);
		selectListView.setAdapter(selectAdapter);

		// 设置监听
		legStartImageView.setOnClickListener(this);
		legEndImageView.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		calendarStartImageView.setOnClickListener(this);
		calendarEndImageView.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		selectListView.setOnItemClickListener(this);
		selectListView.setOnTouchListener(this);

		// Attaches input-tip popups to the select page's date fields. PopWinException is caught
		// inside, so a failure only loses the tips.
		showInputErrorTips(calendarStartPanel, calendarStartEditText);
		showInputErrorTips(calendarEndPanel, calendarEndEditText);

		directAddPageView = pageInflater.inflate(R.layout.bgsp_flight_add_viewpager_direct_add_view, null);
		directProgressBar = (LinearLayout)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_progressbar);
		directFlightNumberEditText = (EditText)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_flightnumber_edittext);
		directLegStartEditText = (EditText)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_leg_start_edittext);
		directLegEndEditText = (EditText)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_leg_end_edittext);
		directLegStartImageView = (ImageView)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_leg_start_imageview);
		directLegEndImageView = (ImageView)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_leg_end_imageview);
		directCalendarStartImageView= (ImageView)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_calendar_start_imageview);
		directCalendarStartPanel = (LinearLayout)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_calendar_start_panel);
		directCalendarStartEditText= (EditText)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_calendar_start_edittext);
		directAddButton = (Button)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_selectbar_add_button);
		directListView = (ListView)directAddPageView.findViewById(R.id.bgsp_flight_add_direct_listview);

		// The direct page starts on the same route as the select page. Later edits on one page do
		// not change the other.
		directLegStartEditText.setText(startAirport);
		directLegEndEditText.setText(endAirport);
		directFlightNumberEditText.setTransformationMethod(new InputTransformation());
		directLegStartEditText.setTransformationMethod(new InputTransformation());
		directLegEndEditText.setTransformationMethod(new InputTransformation());
		directCalendarStartEditText.setText(defaultDate);
		// 日历输入框使用数字键盘
		directCalendarStartEditText.setInputType(InputType.TYPE_CLASS_PHONE);

		directAdapter = new FlightAddListAdapter(getActivity(), directFlights);
		// The direct adapter reports row deletions back through onDelete.
		directAdapter.setSelectionListener(this);
		directAdapter.setAddedFlights(existingFlights);
		directListView.setAdapter(directAdapter);

		directCalendarStartImageView.setOnClickListener(this);
		directLegEndImageView.setOnClickListener(this);
		directLegStartImageView.setOnClickListener(this);
		directAddButton.setOnClickListener(this);
		directListView.setOnTouchListener(this);

		showInputErrorTips(directCalendarStartPanel, directCalendarStartEditText);

		// Page order matters: index 0 is the select page and index 1 the direct page, matching
		// setCurrentItem in onClick and onResume.
		pageViews.add(selectPageView);
		pageViews.add(directAddPageView);
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setOnTouchListener(this);
		rootView.setOnTouchListener(this);
		return rootView;

	}

	/**
	 * 对选择列表排序并重置全部选中状态
	 */
	static void sortSelectableFlights(BgspFlightAddDialog flightAddDialog) {
		// Orders the query results with DepartureTimeComparator, then resets the selection map.
		// After sorting, the old index-to-checked mapping no longer matches any row.
		Collections.sort(flightAddDialog.selectableFlights, new DepartureTimeComparator(flightAddDialog));
		Map<Integer, Boolean> selection = new HashMap<Integer, Boolean>();
		int size = flightAddDialog.selectableFlights.size();
		for (int i = 0; i < size; i++) {
			// A map holding false for every index 0..size-1, so that onItemClick's get(position)
			// finds an entry for each row.
			selection.put(i, false);
		}
		flightAddDialog.selectAdapter.setSelection(selection);
	}

	/**
	 * 设置dismiss监听
	 */
	public final void setDismissListener(ActionCallback listener) {
		dismissListener = listener;
	}

	/**
	 * 设置提交监听
	 */
	public final void setSubmitListener(ResultCallback listener) {
		submitListener = listener;
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every click first hides the keyboard of the focused view, so a popup or list is not
		// covered by the keyboard.
		SoftInputUtils.hideSoftInput(dialog.getCurrentFocus());
		switch (v.getId()) {

		// 标题栏
		case R.id.bgsp_flight_add_title_cancel_button:
			dialog.dismiss();
			break;
		case R.id.bgsp_flight_add_title_select_button:
			viewPager.setCurrentItem(0);
			break;
		case R.id.bgsp_flight_add_title_direct_add_button:
			viewPager.setCurrentItem(1);
			break;
		case R.id.bgsp_flight_add_select_selectbar_leg_start_imageview:
			showAirportSelect(legStartImageView, legStartEditText);
			break;
		case R.id.bgsp_flight_add_select_selectbar_leg_end_imageview:
			showAirportSelect(legEndImageView, legEndEditText);
			break;

		case R.id.bgsp_flight_add_select_selectbar_calendar_start_imageview:
			showCalendar(calendarStartImageView, calendarStartEditText);
			break;

		case R.id.bgsp_flight_add_select_selectbar_calendar_end_imageview:
			showCalendar(calendarEndImageView, calendarEndEditText);
			break;
		case R.id.bgsp_flight_add_select_selectbar_select_button:
			// isRepeatedClick throttles rapid taps, so one press launches at most one query.
			if (!SoftInputUtils.isRepeatedClick()) {
				// Results and the checked count are cleared before the network check, so the list
				// is emptied even if no query starts.
				selectableFlights.clear();
				checkedCount = 0;
				if (NetworkUtil.isNetworkAvailable(activity)) {
					// A null, finished or cancelled task is replaced. A new task is PENDING and
					// passes the RUNNING check below, while a task still running is left alone.
					if (selectTask == null
							|| selectTask.getStatus() == AsyncTask.Status.FINISHED
							|| selectTask.isCancelled()) {
						selectTask = new QueryFlightsTask(this);
					}
					if (selectTask.getStatus() != AsyncTask.Status.RUNNING) {
						airlineCode = FlightCache.getInstance().getFlightChangeMessage().getData()
								.getAirlineCode();
						startAirport = legStartEditText.getText().toString();
						endAirport = legEndEditText.getText().toString();
						// Both airport codes must pass the format check and differ ignoring case,
						// so "abc" against "ABC" is rejected.
						if (
						// 验证起止机场
						CommonUtils.isValidAirlineCode(startAirport)
								&& CommonUtils.isValidAirlineCode(endAirport)
								&& !CommonUtils.isSameIgnoreCase(startAirport, endAirport)
								){
							String calendarStartText = calendarStartEditText
									.getText().toString();
							if (CommonUtils.isValidDate(calendarStartText)) {
								// calendarStartDate is stripped of hyphens, so YYYY-MM-DD becomes
								// YYYYMMDD, the form the task receives.
								if (!TextUtils.isEmpty(calendarStartText)) {
									calendarStartDate = calendarStartText.replaceAll("-", "");
								}
								String calendarEndText = calendarEndEditText
										.getText().toString();
								if (!TextUtils.isEmpty(calendarEndText)) {
									// A non-empty end date must match the hyphenated
									// year-month-day pattern; otherwise an error toast is shown
									// and no query runs.
									if (!Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
											calendarEndText)) {
										CommonUtils.showToast(
												R.drawable.ic_indicator_input_error,
												R.string.common_please_input_correct_date,
												Toast.LENGTH_SHORT);
									} else {
										calendarEndDate = calendarEndText.replaceAll("-", "");
										// The query runs only when the start date is not after the
										// end date. Otherwise nothing is launched and no message
										// is shown.
										if (CommonUtils.isDateNotAfter(calendarStartDate, calendarEndDate)) {
											// 启动任务
											selectTask.executeOnExecutor(
													SkyOneApplication.getInstance().getNetworkExecutor(),
													new String[]{airlineCode,
															startAirport.toUpperCase(),
															endAirport.toUpperCase(), calendarStartDate,
															calendarEndDate});
										}
									}
								} else {
									// A blank end date is sent as an empty string, and the query
									// runs with only the start date.
									calendarEndDate = "";
									// 启动任务
									selectTask.executeOnExecutor(
											SkyOneApplication.getInstance().getNetworkExecutor(),
											new String[]{airlineCode,
													startAirport.toUpperCase(),
													endAirport.toUpperCase(), calendarStartDate,
													calendarEndDate});
								}
							}
						}
					}
				} else {
					CommonUtils.showToast(R.drawable.network_not_avail_icon,
							R.string.common_network_not_avail,
							Toast.LENGTH_SHORT);
				}
				// 清空选中
				checkedFlights.clear();
				refreshSeatSummary();
				selectAllCheckBox.setChecked(false);
			}
			break;
		case R.id.bgsp_flight_add_ensure_button:
			// Builds the submission: direct flights minus existing ones, then the checked flights.
			// removeAll alters directFlights itself, not a copy.
			addedFlights.clear();
			directFlights.removeAll(existingFlights);
			addedFlights.addAll(directFlights);
			addedFlights.addAll(checkedFlights);
			if(submitListener != null) {
				submitListener.onCancel();
			}
			// The activity's current adapter positions are stored in FlightCache before
			// addFlights, which runs after them.
			FlightCache.getInstance().setCachePositions(activity.checkPasswordValidation().getAdapterPositions());
			FlightCache.getInstance().setFlightPositions(activity.checkPasswordValidation().getAdapterKeyPositions());
			String errorInfo = FlightCache.getInstance().addFlights(addedFlights);
			if(submitListener != null) {
				submitListener.onError(errorInfo);
			}
			// Closes through DialogFragment.dismiss, so onDismiss runs the dismiss listener and
			// cancels both tasks.
			dismiss();
			break;

		case R.id.bgsp_flight_add_direct_selectbar_leg_start_imageview:
			showAirportSelect(directLegStartImageView, directLegStartEditText);
			break;
		case R.id.bgsp_flight_add_direct_selectbar_leg_end_imageview:
			showAirportSelect(directLegEndImageView, directLegEndEditText);
			break;
		case R.id.bgsp_flight_add_direct_selectbar_calendar_start_imageview:
			showCalendar(directCalendarStartImageView, directCalendarStartEditText);
			break;
		case R.id.bgsp_flight_add_direct_selectbar_add_button:
			if (!SoftInputUtils.isRepeatedClick()) {
				if (NetworkUtil.isNetworkAvailable(activity)) {
					if (directTask == null
							|| directTask.getStatus() == AsyncTask.Status.FINISHED
							|| directTask.isCancelled()) {
						directTask = new AddFlightTask(this);
					}
					// Only a task that is not running may start, since executing a running
					// AsyncTask again throws.
					if (directTask.getStatus() != AsyncTask.Status.RUNNING) {
						directFlightNumber = directFlightNumberEditText.getText().toString();
						//验证航班号
						if (CommonUtils.isValidCode(directFlightNumber)){
							// Splits the flight number. If the first two characters are taken as
							// the code, "AB1234C" gives code "AB", digits "1234" and, since the
							// last character is not a digit, suffix "C".
							directAirlineCode = InputValidator.extractMatches(directFlightNumber, "^[0-9a-zA-Z]{2}");
							directFlightDigits = directFlightNumber.replace(directAirlineCode, "");
							directFlightSuffix = "";
							int flightDigitsLength = directFlightDigits.length();
							if (!Character.isDigit(directFlightDigits.charAt(flightDigitsLength - 1))) {
								directFlightSuffix = directFlightDigits.substring(flightDigitsLength - 1);
								directFlightDigits =directFlightDigits.replace(directFlightSuffix, "");
							}
						}else{
							break;
						}
						String calendarStartText = directCalendarStartEditText
								.getText().toString();
						if (CommonUtils.isValidDate(calendarStartText)) {
							if (!TextUtils.isEmpty(calendarStartText)) {
								directCalendarStartDate = calendarStartText.replaceAll("-", "");
							}
						}else{
							break;
						}
						startAirport = directLegStartEditText.getText().toString();
						endAirport = directLegEndEditText.getText().toString();
						if (CommonUtils.isValidAirlineCode(startAirport)
								&& CommonUtils.isValidAirlineCode(endAirport)
								&& !CommonUtils.isSameIgnoreCase(startAirport, endAirport)
								){
							// 验证是否为重复添加
							BGSPDirectAddFlight tmpFlight = new BGSPDirectAddFlight(
									directAirlineCode.toUpperCase(), directFlightDigits,
									directFlightSuffix.toUpperCase(), directCalendarStartDate,
									startAirport.toUpperCase(),endAirport.toUpperCase());
							if (directAddedFlights.contains(tmpFlight)) {
								CommonUtils.showToast(
										R.drawable.ic_indicator_input_error,
										R.string.bgsp_flight_add_input_repeat_dialog,
										Toast.LENGTH_SHORT);
							}else{
								// Six arguments in a fixed order: airline code, digits, suffix,
								// date, start airport and end airport.
								directTask.executeOnExecutor(
										SkyOneApplication.getInstance().getNetworkExecutor(),
										new String[]{
												directAirlineCode.toUpperCase(),
												directFlightDigits,
												directFlightSuffix.toUpperCase(),
												directCalendarStartDate,
												startAirport.toUpperCase(),
												endAirport.toUpperCase()});
							}
						}
					}
				} else {
					CommonUtils.showToast(R.drawable.network_not_avail_icon,
							R.string.common_network_not_avail,
							Toast.LENGTH_SHORT);
				}
			}

			break;
		case R.id.bgsp_flight_add_selectall_checkbox:
			// Select-all marks only rows whose view type is not 0 as selected. checkedFlights
			// becomes every result except those already in existingFlights.
			int size = selectableFlights.size();
			if (selectAllCheckBox.isChecked()) {
				for (int i = 0; i < size; i++) {
					selectAdapter.getSelection().put(i,
							selectAdapter.getItemViewType(i) != 0);
					selectAdapter.notifyDataSetChanged();
				}
				// checkedCount is set to the full result size, which is what onItemClick compares
				// with to keep the select-all box ticked.
				checkedCount = size;
				checkedFlights.clear();
				checkedFlights.addAll(selectableFlights);
				checkedFlights.removeAll(existingFlights);
			} else {
				for (int i = 0; i < size; i++) {
					selectAdapter.getSelection().put(i, false);
					selectAdapter.notifyDataSetChanged();
				}
				// On unticking, the count falls back to the adapter's added count rather than 0.
				// onItemClick's select-all comparison depends on that baseline.
				checkedCount = selectAdapter.getAddedCount();
				checkedFlights.clear();
			}
			refreshSeatSummary();
			break;

		default:
			;
		}
	}

	/**
	 * Opens the shared calendar popup for field t. DatePickedListener receives t, so the picked
	 * date goes to the field whose icon was tapped.
	 */
	private void showCalendar(View v, EditText t) {
		if (!SoftInputUtils.isRepeatedClick()) {
			calendarView.setDateListener(new DatePickedListener(this, t));
			String dateStr = t.getText().toString();
			// A valid field date preselects that day in the calendar, and anything else passes -1
			// instead. A parse failure is only logged and the popup still opens.
			if (Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
					dateStr)) {
				try {
					long time = DateUtils2.parseDate(dateStr).getTime();
					calendarView.setSelectedMillis(time);
				} catch (ParseException e) {
					AppLogger.logError(TAG, e.getMessage());
				}
			} else {
				calendarView.setSelectedMillis(-1);
			}
			dateChoosePopup.setAnchorView(v);
			dateChoosePopup.show();
		}
	}

	/**
	 * Binds the shared airport picker to field t before showing it, and refreshes its content
	 * after the popup is visible.
	 */
	private void showAirportSelect(View v, EditText t) {
		if (!SoftInputUtils.isRepeatedClick()) {
			airportSelectPopup.setAnchorView(v);
			airportSelectView.bindEditText(t);
			airportSelectPopup.show();
			airportSelectView.refresh();
		}
	}

	/**
	 * 销毁组件事件
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every dismissal. Both tasks are cancelled with interruption, and the task fields
		// keep their cancelled instances, which onClick replaces on the next use.
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onAction();
		}
		if (selectTask != null) {
			selectTask.cancel(true);
		}
		if (directTask != null) {
			directTask.cancel(true);
		}
	}

	/**
	 * 触控事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Returns false after disabling or enabling a button, so the touch still reaches normal
		// click handling.
		SoftInputUtils.hideSoftInput(dialog.getCurrentFocus());
		switch (v.getId()){
		case R.id.bgsp_flight_add_title_select_button:
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While one title button is held down the other is disabled. ACTION_UP re-enables
				// it and falls through to the empty default.
				titleDirectAddButton.setEnabled(false);
				break;
			case MotionEvent.ACTION_UP:
				titleDirectAddButton.setEnabled(true);
			default:
			}
			break;
		case R.id.bgsp_flight_add_title_direct_add_button:
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				titleSelectButton.setEnabled(false);
				break;
			case MotionEvent.ACTION_UP:
				titleSelectButton.setEnabled(true);
			default:
			}
			break;
		default:
		}
		return false;
	}

	@Override
	public final void onDelete(int position) {
		SoftInputUtils.hideSoftInput(dialog.getCurrentFocus());
		directFlights.remove(position);
		directAddedFlights.remove(position);
		directAdapter.notifyDataSetChanged();
		refreshSeatSummary();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows of view type 0 do not react to taps. For other rows the stored flag is flipped and
		// the flight is added to or removed from checkedFlights.
		if (selectAdapter.getItemViewType(position) != 0) {
			selectAdapter.getSelection().put(position, !selectAdapter.getSelection().get(position));
			selectAdapter.notifyDataSetChanged();
			if (checkedFlights.contains(selectableFlights.get(position))) {
				checkedFlights.remove(selectableFlights.get(position));
				checkedCount--;
			} else {
				checkedFlights.add(selectableFlights.get(position));
				checkedCount++;
			}
			// The select-all box is ticked exactly when checkedCount equals the number of results.
			selectAllCheckBox.setChecked((checkedCount == selectableFlights
					.size() ? true : false));
			refreshSeatSummary();
		}			
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns the pager to the select page.
		viewPager.setCurrentItem(0);
	}

	/**
	 * Totals open seats per compartment over existing, direct and checked flights. Two flights
	 * with opn 3 and 2 in one compartment give 5 for it.
	 */
	final void refreshSeatSummary() {
		seatSummary = "";
		Map<String, Integer> seatCountMap = new HashMap<String, Integer>();
		// A HashSet, so a flight held in more than one list is counted once under FlightInfo4M's
		// equals and hashCode.
		Set<FlightInfo4M> tempFlights = new HashSet<FlightInfo4M>();
		tempFlights.addAll(existingFlights);
		tempFlights.addAll(directFlights);
		tempFlights.addAll(checkedFlights);
		for (FlightInfo4M flight : tempFlights) {
			// Flights with no response data have no cabin list and are skipped.
			if (flight.getRoResponse() == null) {
				continue;
			}

			for (Classes4M cabin : flight.getRoResponse().getClasses()) {
				String compartment = cabin.getName();
				int count = cabin.getOpn();
				// Compartments with zero or negative opn are left out of the map, so they never
				// show in the summary.
				if (count > 0) {
					seatCountMap.put(
							compartment,
							seatCountMap.containsKey(compartment) ? seatCountMap.get(compartment) + count : count);
				}
			}
		}

		// 按舱位排序
		Set<Entry<String, Integer>> entrySet = seatCountMap.entrySet();
		// ValueComparator, given this dialog, fixes the order of the entries. Each entry adds its
		// name and then its total, so compartment Y with 5 seats adds "Y5".
		TreeSet<Entry<String, Integer>> tset = new TreeSet<Entry<String, Integer>>(new ValueComparator(this));
		tset.addAll(entrySet);
		for (Entry<String, Integer> entry : tset) {
			seatSummary += entry.getKey() + entry.getValue();
		}

		seatTextView.setText(seatSummary);
	}

	/**
	 * Unwraps the FlightInfo4M of each activity list item into existingFlights. It appends and
	 * does not clear first.
	 */
	private void addFlightsFromList(List<FlightListItemData> flightList) {
		for(FlightListItemData e : flightList) {
			existingFlights.add(e.getmFlightInfo4M());
		}
	}

	/**
	 * Replaces compartmentIndexMap with a name-to-position lookup. If a name appears twice in the
	 * array, its later position wins.
	 */
	private void buildCompartmentIndex() {
		compartmentIndexMap = new HashMap<String, Integer>();
		for (int i = 0, size = compartmentOrder.length; i < size; i++) {
			compartmentIndexMap.put(compartmentOrder[i], i);
		}
	}
	/**
	 * 输入框提示
	 * @param parent
	 * @param editText
	 */
	private void showInputErrorTips(final ViewGroup parent,
			final EditText editText) {
		// Each call builds its own tips view and InputTipsCallback, so every date field has its
		// own tip popup bound to its own panel and EditText.
		final Resources resources = getResources();
		final View view = View.inflate(getActivity(), R.layout.tips_in_textview, null);
		final TextView tipsTextView = (TextView) view
				.findViewById(R.id.input_error_tips);	
		try {
			CommonUtils.attachInputTipsDefault(getActivity().getWindow(), view, parent, editText, new InputTipsCallback(this, tipsTextView, resources, parent, editText));
		} catch (PopWinException e) {
			AppLogger.logException(TAG, e);
		}
	}
}
