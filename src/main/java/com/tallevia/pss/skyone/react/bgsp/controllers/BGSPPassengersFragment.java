/*
 * Drives a passenger screen with three passenger pages (all, project, projected) in a ViewPager
 * kept in step with a TabHost. It loads passengers for one flight segment at a time with a
 * QueryPassengersTask, and onSegmentStatus turns the task's result code into a page mode and
 * reloads the pages. The fragment reads numbered lists from PassengerListCache; every selection
 * index points into list -1. Selection lives in selectedIndexes, selectedExtraIndexes,
 * selectedPassengers and selectedPassengerCount, and selection changes end in notifyPagesChanged,
 * which pushes a merged copy to all three pages. confirmSelection, restoreSelection and
 * markProjected move entries between cached lists and then clear the selection. Search input is
 * debounced on a Timer, and drag callbacks toggle a cover layer and call a PassengerPanelListener.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.AlphabetView;
import com.tallevia.pss.skyone.common.views.CustomViewPager;
import com.tallevia.pss.skyone.common.views.IndexedLabel;
import com.tallevia.pss.skyone.common.views.ArrowPopup;
import com.tallevia.pss.skyone.common.views.InterceptedableTabHost;
import com.tallevia.pss.skyone.common.views.ScrollCallback;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;
import com.tallevia.pss.skyone.common.views.drag.FlightListContainer;
import com.tallevia.pss.skyone.common.views.drag.PageListener;
import com.tallevia.pss.skyone.common.views.drag.PopupTipView;
import com.tallevia.pss.skyone.common.views.drag.SelectionListener;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4M;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;
import com.tallevia.pss.skyone.react.bgsp.views.PassengerListPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for its own pager, tabs, search box, button, alphabet index and drag
 * events, so most behavior arrives through callbacks; the view fields are null until onCreateView
 * runs.
 */
public class BGSPPassengersFragment extends Fragment implements ViewPager.OnPageChangeListener, TextWatcher,
		View.OnClickListener, View.OnTouchListener, TabHost.OnTabChangeListener, ScrollCallback,
		PageListener, SelectionListener, SelectionCallback,
		RefreshCallback, PassengerToggleListener {

	/** log tag */
	static final String TAG = BGSPPassengersFragment.class
			.getSimpleName();

	/** activity主界面 */
	private transient BGSPActivity activity = null;

	/** 搜索延时计时器 */
	private transient Timer searchTimer = null;

	/** 当前选中航段索引 */
	private transient int selectedSegment = 0;

	/** 后台加载任务 */
	private transient SparseArray<QueryPassengersTask> segmentLoaders = null;

	/** 已选乘机人索引列表 */
	private transient List<Integer> selectedIndexes = null;

	/** 已选其他乘机人索引列表 */
	private transient List<Integer> selectedExtraIndexes = null;

	/** 已选乘机人信息 */
	private transient List<PassInfo4M> selectedPassengers = null;

	/** 已选乘机人总数 */
	transient int selectedPassengerCount = 0;

	/** 字母颜色标记 */
	private transient List<IndexedLabel> alphabetTags = null;

	/** 分页Indicator */
	private transient TabHost tabHost = null;

	/** 分页标签容器 */
	private transient TabWidget tabWidget = null;

	/** 分页View */
	transient CustomViewPager viewPager = null;

	/** 分页适配器 */
	private transient PassengerPagerAdapter pageAdapter = null;

	/** 当前分页 */
	transient PassengerListPage currentPage = null;

	/** 全部分页 */
	transient PassengerListPage allPage = null;

	/** 未提供分页 */
	transient PassengerListPage projectPage = null;

	/** 已提供分页 */
	transient PassengerListPage projectedPage = null;

	/** 滚动条组件 */
	transient AlphabetView alphabetView = null;

	/** 改乘选择回调通知 */
	private transient com.tallevia.pss.skyone.react.bgsp.controllers.SelectionListener selectionObserver = null;

	/** 乘机人列表滚动状态监听器 */
	private transient PassengerScrollListener filterObserver = null;

	/** 航班选择器 */
	transient FlightListContainer flightListContainer = null;

	/** 航班列表接口 */
	private transient PageListener currentFlightList = null;

	transient PopupTipView scrollListener = null;

	/** 搜索框 */
	private transient EditText searchEditText = null;

	/** 排序下拉框 */
	transient ArrowPopup sortPopup = null;

	/** 排序下拉框适配器 */
	transient SortOptionAdapter sortAdapter = null;

	/** 排序按钮 */
	transient Button searchButton = null;

	/** 最后输入时间 */
	private transient long lastInputTime = 0;

	/** 搜索延时任务 */
	private transient TimerTask searchTask = null;

	/**
	 * Returned by isDragPending; no code in this class assigns it after initialization.
	 */
	transient boolean pendingRefresh = false;

	transient boolean suppressSearch = false;

	/**
	 * Created in onCreateView as a SearchHandler holding this fragment.
	 */
	transient Handler handler = null;

	/**
	 * The root view itself; onDone turns on interception of all touches through it.
	 */
	transient InterceptedableTabHost interceptTabHost = null;

	/**
	 * Shown while a drag comes from the flight list and hidden again when the drag exits.
	 */
	private transient RelativeLayout coverLayout;

	/** 字母索引 */
	transient List<String> indexLetters = null;

	/**
	 * Set through setFlightSelector; the drag callbacks call it without a null check, so it must
	 * be set before any drag.
	 */
	transient PassengerPanelListener flightSelector;
	/**
	 * Built at construction, registered with BGSPActivity in onActivityCreated and removed in
	 * onDestroy.
	 */
	private transient OnTouchInterceptor activityCallback = new PassengersTouchListener(
			this);

	/**
	 * Optional; onDone checks it for null before use.
	 */
	transient PassengerModeListener callback;

	/**
	 * Builds the whole UI in one pass, and makes fresh selection lists, a new timer and a new
	 * handler for each new view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bgsp_passengers_fragment,
				container, false);
		// The inflated root must itself be an InterceptedableTabHost or this cast throws.
		interceptTabHost = (InterceptedableTabHost) view;
		tabHost = (TabHost) view
				.findViewById(R.id.bgsp_passengers_tabhost);
		viewPager = (CustomViewPager) view
				.findViewById(R.id.bgsp_passengers_viewpager);
		coverLayout = (RelativeLayout) view.findViewById(R.id.cover_layout);
		// The listener is registered before any tab exists; a standard TabHost moves to tab 0 when
		// the first tab is added, which can call onTabChanged, so the pages and pager adapter are
		// built before the addTab calls.
		tabHost.setOnTabChangedListener(this);
		// A standard TabHost needs setup() before addTab.
		tabHost.setup();
		// Looked up in the fragment's own view: Robolectric's TabHost finds its widget only through the
		// activity, which does not hold this view yet.
		tabWidget = (TabWidget) view.findViewById(android.R.id.tabs);
		// Holds one task per segment index; loadSegment reuses it until it finishes.
		segmentLoaders = new SparseArray<QueryPassengersTask>();
		selectedIndexes = new LinkedList<Integer>();
		selectedExtraIndexes = new LinkedList<Integer>();
		Bitmap letterBg = BitmapFactory.decodeResource(getActivity()
				.getResources(), R.drawable.letter_choosen_bg);
		alphabetView = (AlphabetView) view
				.findViewById(R.id.bgsp_passengers_alphabet_index_widget);
		alphabetView.setLetterBitmap(letterBg);
		alphabetView.setListener(this);
		alphabetView.startDragging();
		activity = (BGSPActivity) getActivity();
		searchEditText = (EditText) view
				.findViewById(R.id.bgsp_passengers_search_editext);
		searchEditText.addTextChangedListener(this);
		String hintStr = getResources().getString(
				R.string.bgsp_passengers_search_edittext_hint);
		SpannableString sp = new SpannableString(hintStr);
		StyleSpan span = new StyleSpan(Typeface.ITALIC);
		sp.setSpan(span, 0, sp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchEditText.setHint(sp);
		searchButton = (Button) view
				.findViewById(R.id.bgsp_passengers_search_button);
		searchButton.setOnClickListener(this);
		sortPopup = new ArrowPopup(searchButton, false);
		String[] passengerSortTypes = getResources().getStringArray(
				R.array.passenger_sort_type);
		sortAdapter = new SortOptionAdapter(getActivity(),
				passengerSortTypes);
		selectedPassengers = new LinkedList<PassInfo4M>();
		searchTimer = new Timer();
		handler = new SearchHandler(this);
		allPage = new PassengerListPage(this, 3);
		projectPage = new PassengerListPage(this, 0);
		projectedPage = new PassengerListPage(
				this, 1);
		// The all page gets listener code 100, while the project and projected pages share 101.
		allPage.setLongClickListener(new PassengerLongClickListener(this, 100));
		projectPage.setLongClickListener(new PassengerLongClickListener(this,
				101));
		projectedPage.setLongClickListener(new PassengerLongClickListener(this,
				101));
		// Pages go in the order all, project, projected, so pager positions 0, 1 and 2 match the
		// tab order and the positions used in onTabChanged.
		List<View> pages = new ArrayList<View>();
		pages.add(allPage.getPageView());
		pages.add(projectPage.getPageView());
		pages.add(projectedPage.getPageView());
		pageAdapter = new PassengerPagerAdapter();
		pageAdapter.setPages(pages);
		// onTouch hides the soft keyboard and returns false, so swipes still reach the pager.
		viewPager.setOnTouchListener(this);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		// Mode 4 is set only here, before any data loads; loadSegment and onSegmentStatus later
		// switch the pages to modes 0 to 3.
		setPagesMode(4);
		// Only the middle tab is built with hideDividers false, so it alone shows its left and
		// right dividers.
		View indicatorView = createTabIndicatorView(
				tabWidget,
				getResources().getString(R.string.common_all_text),
				R.drawable.bgsp_passengers_tab_indicator_all_selector, true);
		indicatorView.setId(R.id.bgsp_passengers_tab_all_view);
		// Tab tags are PassengerFilterType values, which onTabChanged maps back with fromValue;
		// every tab shares R.id.temp as content because the ViewPager shows the pages.
		tabHost.addTab(tabHost.newTabSpec(
				PassengerFilterType.ALL.getValue()).setIndicator(indicatorView)
				.setContent(R.id.temp));
		indicatorView = createTabIndicatorView(
				tabWidget,
				getResources().getString(
						R.string.bgsp_passengers_project_tab_label),
				R.drawable.bgsp_passengers_tab_indicator_project_selector,
				false);
		indicatorView.setId(R.id.bgsp_passengers_tab_project_view);
		tabHost.addTab(tabHost.newTabSpec(PassengerFilterType.PROJECT.getValue())
				.setIndicator(indicatorView).setContent(R.id.temp));
		indicatorView = createTabIndicatorView(
				tabWidget,
				getResources().getString(
						R.string.bgsp_passengers_projected_tab_label),
				R.drawable.bgsp_passengers_tab_indicator_projected_selector,
				true);
		indicatorView.setId(R.id.bgsp_passengers_tab_projected_view);
		tabHost.addTab(tabHost.newTabSpec(PassengerFilterType.PROJECTED.getValue())
				.setIndicator(indicatorView).setContent(R.id.temp));
		sortPopup.setContentLayout(R.layout.bgsp_home_flight_type_listview);
		sortPopup.setMaxSize(150, -1);
		ListView listView = (ListView) sortPopup.getContentView()
				.findViewById(R.id.bgsp_home_flight_type_listview);
		listView.setAdapter(sortAdapter);
		listView.setOnItemClickListener(new PassengerItemClickListener2(this));
		tabHost.setCurrentTab(0);
		// One shared label list goes to all three pages and, in onActivityCreated, to the alphabet
		// view.
		alphabetTags = new ArrayList<IndexedLabel>();
		int alphabetNoTipColor = getResources().getColor(
				R.color.bgsp_passengers_list_alphabet_red);
		int alphabetTipColor = getResources().getColor(
				R.color.bgsp_passengers_list_alphabet_orange);
		int alphabetBookLevelColor = getResources().getColor(
				R.color.bgsp_passengers_list_alphabet_blue);
		alphabetTags.add(new IndexedLabel("R", alphabetNoTipColor));
		alphabetTags.add(new IndexedLabel("Y", alphabetTipColor));
		alphabetTags.add(new IndexedLabel("B", alphabetBookLevelColor));
		allPage.setAlphabetTags(alphabetTags);
		projectedPage.setAlphabetTags(alphabetTags);
		projectPage.setAlphabetTags(alphabetTags);
		return view;
	}

	/**
	 * Runs after onCreateView, so the pages exist; it picks index letters for the current airline,
	 * hooks into BGSPActivity and starts loading the selected segment.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The airline code is upper-cased before lookup, and a null code is looked up as a null
		// key; if no list is found, the pages receive null index letters.
		String airline = FlightCache.getInstance().getFlightChangeMessage().getData().getAirlineCode();
		indexLetters = PassengerClassUtils.getCompartmentClassMap().get(
				null == airline ? null : airline.toUpperCase());
		// "#" is appended to the looked-up list itself, and only when that list is non-empty, so
		// it becomes the last index letter.
		if (indexLetters != null && !indexLetters.isEmpty()) {
			indexLetters.add("#");
		}
		allPage.setIndexLetters(indexLetters);
		projectedPage.setIndexLetters(indexLetters);
		projectPage.setIndexLetters(indexLetters);
		alphabetView.setEntries(alphabetTags);
		Activity activity = getActivity();
		// Only a BGSPActivity host gets the touch hook and supplies flightListContainer, which the
		// drag callbacks use without a null check.
		if (activity instanceof BGSPActivity) {
			((BGSPActivity) activity).addTouchListener(activityCallback);
			flightListContainer = ((BGSPActivity) activity)
					.getViewManager();
		}
		// selectedSegment is 0 on first creation, so the first segment loads unless it was changed
		// before this point.
		loadSegment(this.selectedSegment);
	}

	/**
	 * Undoes the registration from onActivityCreated; the cast assumes the host is still a
	 * BGSPActivity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (activityCallback != null) {
			((BGSPActivity) getActivity())
					.removeTouchListener(activityCallback);
		}
	}

	/**
	 * 创建Tab标签View
	 */
	private View createTabIndicatorView(ViewGroup parent, CharSequence text,
			int backgroundResource, boolean hideDividers) {
		// The parent argument only supplies the inflater's context; the layout is inflated against
		// tabWidget without attaching it, and addTab adds it later through setIndicator.
		AppLogger.debug(TAG, "createTabIndicatorView %s", text);
		View tabIndicator = ((LayoutInflater) parent.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.bgsp_passengers_tab_indicator, tabWidget,
						false);
		tabIndicator.setBackgroundResource(backgroundResource);
		tabIndicator.getBackground().setDither(true);
		final TextView tv = (TextView) tabIndicator
				.findViewById(android.R.id.title);
		tv.setText(text);
		// hideDividers controls both divider images together.
		tabIndicator.findViewById(R.id.bgsp_passengers_tab_divider_left_imageview).setVisibility(
				hideDividers ? View.GONE : View.VISIBLE);
		tabIndicator.findViewById(R.id.bgsp_passengers_tab_divider_right_imageview).setVisibility(
				hideDividers ? View.GONE : View.VISIBLE);
		return tabIndicator;
	}

	/**
	 * 页签标签改变时响应该方法
	 */
	@Override
	public void onTabChanged(String tabId) {
		AppLogger.debug(TAG, tabId);
		// Maps the tab tag to a pager position and current page; an unknown tag keeps the previous
		// currentPage. Setting the pager item can call onPageSelected, which sets the same tab
		// again.
		switch (PassengerFilterType.fromValue(tabId)) {
			case ALL:
				viewPager.setCurrentItem(0);
				currentPage = allPage;
				break;
			case PROJECT:
				viewPager.setCurrentItem(1);
				currentPage = projectPage;
				break;
			case PROJECTED:
				viewPager.setCurrentItem(2);
				currentPage = projectedPage;
				break;
			default:
				break;
			}
		// When the new page reports shouldClearLetter, the alphabet view is given an empty letter.
		if(currentPage.shouldClearLetter()){
			alphabetView.selectLetter("");
		}
		SoftInputUtils.hideSoftInput(activity);
		// refresh(false) redraws the page now shown; data changes go through refreshPages, which
		// uses refresh(true).
		currentPage.refresh(false);
	}

	@Override
	public void onDestroyView() {
		// Only RUNNING tasks are cancelled, with interruption allowed; pending or finished ones
		// stay in the array.
		for (int i = 0; i < segmentLoaders.size(); i++) {
			QueryPassengersTask task = segmentLoaders.valueAt(i);
			if (task != null
					&& task.getStatus() == QueryPassengersTask.Status.RUNNING) {
				task.cancel(true);
			}
		}
		// A cancelled Timer drops any scheduled search; onCreateView makes a new one for the next
		// view.
		searchTimer.cancel();
		super.onDestroyView();
	}

	/**
	 * 查询乘机人信息
	 */
	public final void loadSegment(final int segmentIndex) {
		// Clears the selection and notifies selectionObserver before anything else, even when no
		// load starts.
		resetSelection(true);
		int segIndex = segmentIndex;
		// A negative index reloads the segment already selected.
		if (segIndex < 0) {
			segIndex = selectedSegment;
		}
		if (selectedSegment >= 0) {
			// When the cache already holds this segment, the pages switch to mode 1 and scrolling
			// is enabled before any request.
			if (PassengerListCache.getInstance().isCurrent(segIndex)) {
				setPagesMode(1);
				if (filterObserver != null) {
					filterObserver.setScrollable(true);
				}
			}
			if (NetworkUtil.isNetworkAvailable(activity)) {
				// An AsyncTask runs only once, so a missing or FINISHED task is replaced, while a
				// RUNNING one is kept and no second request starts. Example: segment 1 with a
				// finished task gets a new task stored at key 1 and run with the departure
				// airport, arrival airport and scheduled date of oldSegs.get(1).
				QueryPassengersTask task = segmentLoaders.get(segIndex);
				if (task == null
						|| task.getStatus() == AsyncTask.Status.FINISHED) {
					task = new QueryPassengersTask((BGSPActivity) getActivity(),
							segIndex);
					segmentLoaders.put(segIndex, task);
				}
				if (task.getStatus() != AsyncTask.Status.RUNNING) {
					// selectedSegment changes only when a request actually starts.
					selectedSegment = segIndex;
					FlightChangeMessage4M relValue = FlightCache
							.getInstance().getFlightChangeMessage()
							.getData();
					SegmentVo4M currentSegNew = relValue.getOldSegs().get(selectedSegment);
					task.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
							relValue.getAirlineCode(),
							relValue.getFltNumber(),
							relValue.getFltSuffix(),
							currentSegNew.getSegDeptAirport(),
							currentSegNew.getSegArrvAirport(),
							currentSegNew.getSegSchDeptDate());
				}
			} else if (PassengerListCache.getInstance().isCurrent(segIndex)) {
				// Without a network, the toast and mode 2 appear only if the cache holds this
				// segment; otherwise nothing loads and the pages keep their mode.
				CommonUtils.showToast(
						R.drawable.network_not_avail_icon,
						R.string.common_network_not_avail, 1);
				setPagesMode(2);
			}

		}
	}

	/**
	 * 加载结束
	 */
	public final void onSegmentStatus(final int selectedSegment, final int messageType) {
		// The parameter selectedSegment shadows the field and is used only to find the task.
		// Codes: -1 and unknown codes give mode 3; 0 gives mode 3 if list -1 is empty, else mode 0
		// with reloaded pages; 1 and 3 depend on the task's error text; 10001 opens the
		// session-invalid dialog without changing the mode.
		resetSelection(true);
		switch (messageType) {
		case -1:
			setPagesMode(3);
			break;
		case 0:
			if (PassengerListCache.getInstance().getPassengers(-1).size() == 0) {
				setPagesMode(3);
				break;
			}
			setPagesMode(0);
			// All three pages reload before refreshPages, which also updates the scroll observer.
			projectedPage.reload();
			projectPage.reload();
			allPage.reload();
			refreshPages();
			break;
		case 1:
		case 3: {
			// The task for this index must still be in segmentLoaders; an error text equal to the
			// no-passengers string gives mode 3, and any other text or none gives mode 2.
			QueryPassengersTask task = segmentLoaders.get(selectedSegment);
			String errorText = task.getErrorMessage();
			if (errorText != null && errorText.equals(getResources().getString(R.string.bgsp_passengers_no_passengers))) {
				setPagesMode(3);
			} else {
				setPagesMode(2);
			}
			break;
		}
		case 10001:
			activity.runOnUiThread(activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:
			setPagesMode(3);
		}
	}

	/**
	 * 分页切换时同步页签
	 */
	@Override
	public final void onPageSelected(int position) {
		// Swiping the pager keeps the tab row in step; this can call onTabChanged, which refreshes
		// the page shown.
		tabHost.setCurrentTab(position);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 设置选择回调接口
	 */
	public final void setSelectionObserver(
			com.tallevia.pss.skyone.react.bgsp.controllers.SelectionListener selectionObserver) {
		this.selectionObserver = selectionObserver;
	}

	/**
	 * 获取当前的选中项
	 */
	@Override
	public final List<Integer> getSelectedIndexes() {
		// Returns the live list, not a copy, so a caller that keeps it sees later changes and
		// clears.
		return selectedIndexes;
	}

	/**
	 * True while a long-press drag of selected passengers is pending.
	 */
	public final boolean isDragPending() {
		return pendingRefresh;
	}

	/**
	 * 判断是否是当前页
	 */
	public final boolean isCurrentPage(PassengerListPage atTo) {
		// Uses equals on the given page, so a null argument throws; while currentPage is null the
		// answer is false.
		return atTo.equals(currentPage);
	}

	/**
	 * 刷新页面数据
	 */
	public final void refreshPages() {
		// Scrolling is allowed only while cached list 1 is empty.
		if (filterObserver != null) {
			filterObserver.setScrollable(PassengerListCache.getInstance()
					.getPassengers(1).size() <= 0);
		}
		allPage.refresh(true);
		projectPage.refresh(true);
		projectedPage.refresh(true);
	}

	/**
	 * 清空已经选中的乘机人信息列表
	 */
	private void resetSelection(boolean refresh) {
		// Clears both index lists, the passenger list and the count together so they stay
		// consistent; a refresh value of true also notifies selectionObserver.
		selectedIndexes.clear();
		selectedExtraIndexes.clear();
		selectedPassengers.clear();
		selectedPassengerCount = 0;
		notifyPagesChanged(refresh);
	}

	/**
	 * 将选中的乘机人从列表0移入列表1
	 */
	public final void confirmSelection() {
		// Indexes point into list -1; an entry moves from list 0 to list 1 only if it was in list
		// 0, so repeats and entries already moved are skipped. Example: selection [2, 5] with
		// entry 5 already in list 1 moves only entry 2.
		List<Integer> selected = selectedIndexes;
		if (selected != null && selected.size() > 0) {
			List<PnrInSeg4M> objects = PassengerListCache
					.getInstance().getPassengers(-1);
			// The casts require the cache to return LinkedList instances.
			List<PnrInSeg4M> oldFromList = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(0);
			List<PnrInSeg4M> oldToLieIst = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(1);
			for (Integer position : selected) {
				int index = position;
				if (oldFromList.remove(objects.get(index))) {
					oldToLieIst.add(objects.get(index));
				}
			}
			// Moved entries are appended at the end, so list 1 is re-sorted by name.
			Collections.sort(oldToLieIst, new PassengerNameComparator());
			// selected is the same object as selectedIndexes, so it is cleared only after the
			// loop; clearing it during iteration would throw ConcurrentModificationException.
			resetSelection(false);
			refreshPages();
		}
	}

	/**
	 * 将指定乘机人从列表1移回列表0
	 */
	@Override
	public final void restoreSelection(List<Integer> targetIndexes) {
		// Reverses confirmSelection for a caller-given index list: entries found in list 1 go back
		// to list 0, which is then re-sorted by name.
		List<Integer> selected = targetIndexes;
		if (selected != null && selected.size() > 0) {
			List<PnrInSeg4M> objects = PassengerListCache
					.getInstance().getPassengers(-1);
			List<PnrInSeg4M> oldFromList = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(1);
			List<PnrInSeg4M> oldToLieIst = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(0);
			for (Integer position : selected) {
				int index = position;
				if (oldFromList.remove(objects.get(index))) {
					oldToLieIst.add(objects.get(index));
				}
			}
			Collections.sort(oldToLieIst, new PassengerNameComparator());
			resetSelection(false);
			refreshPages();
		}
	}

	/**
	 * 乘机人项点击结束的回调接口
	 */
	@Override
	public final void onPassengerToggled(int passengerIndex, PassInfo4M selectedPassenger, boolean selected) {
		// A toggle on the project page first switches the view to the all page, so allPage is the
		// page told about the selection below.
		if (currentPage.equals(projectPage)) {
			tabHost.setCurrentTab(0);
			viewPager.setCurrentItem(0);
			currentPage = allPage;
		}
		// Updates selectedIndexes and the count; out-of-range or repeated indexes are ignored
		// there.
		updateSelection(passengerIndex, selected, false);
		if (selected) {
			if (!selectedPassengers.contains(selectedPassenger)) {
				selectedPassengers.add(selectedPassenger);
			}
			currentPage.selectPassenger(passengerIndex, selectedPassenger);
		} else {
			// Deselecting drops every PassInfo4M of the entry at passengerIndex from
			// selectedPassengers, not only the one passed in.
			removePassengers(passengerIndex);
		}
		// Pages are updated, but selectionObserver is not notified.
		notifyPagesChanged(false);
	}

	@Override
	public final void onPassengerToggled(int selectedSeg, BGSPPassengerListItemData passenger, boolean selected, boolean twincode2) {
		// Replaces the selection within this entry: all of its passengers are removed, then only
		// the given one is added back. Example: for an entry with three passengers, selecting one
		// leaves just that one in selectedPassengers.
		updateSelection(selectedSeg, selected, twincode2);
		removePassengers(selectedSeg);
		if (selected) {
			selectedPassengers.add(passenger.getPassInfo4M());
		}
		notifyPagesChanged(true);

	}

	/**
	 * With twincode2 set, the index goes to selectedExtraIndexes and the count is untouched;
	 * otherwise it goes to selectedIndexes and the count grows by the passenger count of that list
	 * -1 entry. Out-of-range or repeated selections are ignored.
	 */
	private void updateSelection(int index, boolean selected, boolean twincode2) {
		if (twincode2) {
			if (selected) {
				List<PnrInSeg4M> oldFromList = PassengerListCache
						.getInstance().getPassengers(-1);
				if (index >= 0 && index < oldFromList.size()) {
					if (!selectedExtraIndexes.contains(index)) {
						selectedExtraIndexes.add(index);
					}
				}
			} else if (index >= 0 && selectedExtraIndexes.contains(index)) {
				// remove gets the position from indexOf because remove(int) on a List<Integer>
				// removes by position, not by value. Example: removing 3 from [7, 3] removes
				// position 1.
				selectedExtraIndexes.remove(selectedExtraIndexes.indexOf(index));
			}
		} else {
			if (selected) {
				List<PnrInSeg4M> oldFromList = PassengerListCache
						.getInstance().getPassengers(-1);
				if (index >= 0 && index < oldFromList.size()) {
					if (!selectedIndexes.contains(index)) {
						selectedPassengerCount += oldFromList
								.get(index).getPassengerInSeg().size();
						selectedIndexes.add(index);
					}
				}
			} else {
				deselectIndex(index);
			}
		}

	}

	/**
	 * The argument is an index into list -1 with no range check, so get throws for a bad index.
	 */
	private void removePassengers(int selectedSeg) {
		List<PnrInSeg4M> objects = PassengerListCache
				.getInstance().getPassengers(-1);
		for (PassInfo4M itmpd : objects.get(selectedSeg).getPassengerInSeg()) {
			selectedPassengers.remove(itmpd);
		}


	}

	/**
	 * 界面的所有的分页刷新
	 */
	public final void notifyPagesChanged(boolean isFinger) {
		// selectionObserver receives the live selectedIndexes, and only when isFinger is true.
		if (isFinger) {
			if (selectionObserver != null) {
				selectionObserver.onSelectionChanged(selectedIndexes);
			}
		}
		// Pages get a merged copy of both index lists, which can hold the same index twice, plus
		// the shared selectedPassengers list.
		List<Integer> selectedTmp = new ArrayList<Integer>();
		selectedTmp.addAll(selectedIndexes);
		selectedTmp.addAll(selectedExtraIndexes);
		allPage.setSelection(selectedTmp, selectedPassengers);
		projectedPage.setSelection(selectedTmp, selectedPassengers);
		projectPage.setSelection(selectedTmp, selectedPassengers);
	}

	/**
	 * 取消选择乘机人
	 */
	private void deselectIndex(int position) {
		// The count drops by the entry's current passenger count, so it matches the amount added
		// only if the entry did not change between select and deselect.
		List<PnrInSeg4M> oldFromList = PassengerListCache
				.getInstance().getPassengers(-1);
		if (position >= 0 && selectedIndexes.contains(position)) {
			selectedIndexes.remove(selectedIndexes.indexOf(position));
			selectedPassengerCount -= oldFromList.get(position)
					.getPassengerInSeg().size();
		}
	}

	/**
	 * 乘机人选择状态改变
	 */
	public final void selectPassengers(boolean selected, List<BGSPPassengerListItemData> list) {

		// Each item is found in list -1 by its PnrInSeg4M using equals; null items and items not
		// found are skipped.
		List<PnrInSeg4M> oldFromList = PassengerListCache
				.getInstance().getPassengers(-1);
		for (BGSPPassengerListItemData tempItemData1 : list) {
			if (tempItemData1 != null) {
				int pos = oldFromList.indexOf(tempItemData1
						.getPnrInSeg4M());
				if (pos >= 0) {
					if (selected) {
						if (pos >= 0 && pos < oldFromList.size()) {
							// An index that is already selected is left as it is, and its
							// passenger is not added again.
							if (!selectedIndexes.contains(pos)) {
								if (!selectedPassengers.contains(tempItemData1.getPassInfo4M())) {
									selectedPassengers.add(tempItemData1.getPassInfo4M());
								}
								selectedPassengerCount += oldFromList
										.get(pos).getPassengerInSeg().size();
								selectedIndexes.add(pos);
							}
						}
					} else {
						// Deselecting removes only this item's passenger, then the whole index
						// together with its count.
						if(selectedPassengers.contains(tempItemData1.getPassInfo4M())){
							selectedPassengers.remove(tempItemData1.getPassInfo4M());
						}
						deselectIndex(pos);
					}
				}
			}
		}
		// The batch ends with one notification, which also reaches selectionObserver.
		notifyPagesChanged(true);
	}

	/**
	 * 所有分页模式刷新
	 */
	private void setPagesMode(int mode) {
		// Sets the same mode on all three pages; modes are set only from onCreateView, loadSegment
		// and onSegmentStatus.
		allPage.setMode(mode);
		projectedPage.setMode(mode);
		projectPage.setMode(mode);
	}

	/**
	 * 标记为已提供状态
	 */
	public final void markProjected(List<Integer> selectedIndexes) {
		// The parameter shadows the field of the same name. Entries move from list 1 to list 2,
		// only the entries that moved are also removed from list 3, and list 2 is then re-sorted
		// by name.
		List<Integer> selected = selectedIndexes;
		if (selected != null && selected.size() > 0) {
			List<PnrInSeg4M> objects = PassengerListCache
					.getInstance().getPassengers(-1);
			List<PnrInSeg4M> projectedList = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(2);
			List<PnrInSeg4M> projectList = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(1);
			List<PnrInSeg4M> twincode0List = (LinkedList<PnrInSeg4M>) PassengerListCache
					.getInstance().getPassengers(3);
			for (Integer position : selected) {
				int index = position;
				if (projectList.remove(objects.get(index))) {
					projectedList.add(objects.get(index));
					twincode0List.remove(objects.get(index));
				}
			}
			Collections.sort(projectedList, new PassengerNameComparator());
			resetSelection(false);
			refreshPages();
		}
	}

	/**
	 * 滚动条位置改变
	 */
	@Override
	public final void onDragStart(PageListener target) {
		((BGSPActivity) getActivity()).setPrimaryCode(100);
		// The cover and onSelectionStart apply only while the flight list container is showing and
		// the drag comes from a BGSPFlightListFragment; the activity's primary code is set to 100
		// on every start and move, and back to -1 on exit.
		if (flightListContainer.isShowing()
				&& target instanceof BGSPFlightListFragment) {
			coverLayout.setVisibility(View.VISIBLE);
			flightSelector.onSelectionStart();
		}
	}

	/**
	 * 滚动停止时显示提示
	 */
	@Override
	public final void onDragMove(PageListener target, int arg1, int arg2) {
		((BGSPActivity) getActivity()).setPrimaryCode(100);
		// Repeats the start handling on every move, so onSelectionStart can run many times during
		// one drag.
		if (flightListContainer.isShowing()
				&& target instanceof BGSPFlightListFragment) {
			coverLayout.setVisibility(View.VISIBLE);
			flightSelector.onSelectionStart();
		}
	}

	/**
	 * 航班滚动条停止滚动
	 */
	@Override
	public final void onDragExit(SelectionListener flight, boolean useDataProxy) {
		((BGSPActivity) getActivity()).setPrimaryCode(-1);
		// Exit hides the cover and calls onSelectionChanged wherever the drag began.
		coverLayout.setVisibility(View.GONE);
		this.flightSelector.onSelectionChanged();
	}

	/**
	 * 航班列表获得焦点
	 */
	@Override
	public final boolean canAcceptDrop(PageListener target) {
		// Every target is accepted, and the last one is kept for onDragEnd.
		currentFlightList = target;
		return true;
	}

	/**
	 * 设置航班选择跳管理器
	 */
	public final void setFlightListContainer(FlightListContainer selector) {
		this.flightListContainer = selector;
	}

	/**
	 * 点击航班选项设置当前航班
	 */
	@Override
	public final void onDragEnd(SelectionListener flight) {
		// Only a recorded BGSPFlightListFragment has its list state reset; the tip is shown in
		// every case.
		if (currentFlightList instanceof BGSPFlightListFragment) {
			BGSPFlightListFragment tmp = (BGSPFlightListFragment) currentFlightList;
			tmp.resetListState();
		}
		flightSelector.showTip(flight);
	}

	@Override
	public final View getListPanel() {
		// getView is null before onCreateView and after the view is destroyed.
		return getView();
	}

	/**
	 * 设置滚动条是否可用状态监听
	 */
	public final void setFilterObserver(
			PassengerScrollListener filterObserver) {
		this.filterObserver = filterObserver;
	}

	/**
	 * 触摸分页时隐藏软键盘
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Returns false so the touch is not consumed and the pager still scrolls.
		SoftInputUtils.hideSoftInput(activity);
		return false;
	}

	/**
	 * 设置航班选择回调
	 */
	public final void setFlightSelector(PassengerPanelListener flightPanel) {
		this.flightSelector = flightPanel;
	}

	/**
	 * 滑动到指定位置
	 */
	@Override
	public final void onLetterTouched(int position) {
		currentPage.scrollToPosition(position);
	}

	/**
	 * 刷新了浮动字母
	 */
	@Override
	public final void onTouchReleased() {
		currentPage.refreshFloatingLetter();
	}

	/**
	 * 获取字母
	 */
	public final String getAlphabetLabel(int position) {
		return alphabetView.getLetter(position);
	}

	/**
	 * 选择滚动到某字母
	 */
	public final void scrollToLetter(String name) {
		alphabetView.selectLetter(name);
	}

	/**
	 * 清空搜索文本框
	 */
	public final void clearSearch() {
		// Setting empty text fires afterTextChanged, which still schedules a search task; the page
		// filters are cleared at once without waiting for it.
		searchEditText.setText("");
		allPage.setFilterText("");
		projectPage.setFilterText("");
		projectedPage.setFilterText("");
	}

	public final void setCallback(PassengerModeListener callback) {
		this.callback = callback;
	}

	/**
	 * 通信已经结束
	 */
	@Override
	public final void onDone() {
		// Re-enables editing on the current page, and on callback when one is set.
		currentPage.setEditable(true);
		interceptTabHost.setInterceptAll(true);
		if (callback != null) {
			callback.setEditable(true);
		}
	}

	@Override
	public void afterTextChanged(Editable txt) {
		// time is only logged.
		long inputTime = System.currentTimeMillis();
		long time = inputTime - lastInputTime;
		AppLogger.error(TAG, "time:" + time);
		// Each change cancels the pending search, so a search runs 200 ms after the last edit.
		// Example: edits at 0 and 150 ms leave one search at 350 ms.
		if (searchTask != null) {
			searchTask.cancel();
		}
		String beforeStr = txt.toString();
		// Only the first "|" is deleted in each call, but editing the Editable calls this watcher
		// again, so "a|b|" becomes "ab|" and then "ab" through the nested call.
		if (beforeStr.contains("|")) {
			int theIndex = beforeStr.indexOf("|");
			txt.delete(theIndex, theIndex + 1);
		}
		// purge removes cancelled tasks from the timer's queue.
		searchTimer.purge();
		searchTask = new SearchTimerTask(this, txt);
		searchTimer.schedule(searchTask, 200);
		lastInputTime = inputTime;
	}

	@Override
	public void beforeTextChanged(CharSequence txt, int start,
			int before, int count) {
	}

	@Override
	public void onTextChanged(CharSequence txt, int start, int before,
			int count) {
	}

	@Override
	public void onClick(View view) {
		// Clicks that SoftInputUtils reports as repeated are ignored.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}
		switch (view.getId()) {
		// Only the search button is handled here: it hides the keyboard and opens the sort popup.
		case R.id.bgsp_passengers_search_button:
			SoftInputUtils.hideSoftInput(activity);
			sortPopup.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 类型编号转换: 1转为2, 2转为3, 其余为0
	 */
	static int convertType(int type) {
		int result = 0;
		switch (type) {
		case 1:
			result = 2;
			break;
		case 2:
			result = 3;
			break;
		default:
			break;
		}
		return result;
	}

}
