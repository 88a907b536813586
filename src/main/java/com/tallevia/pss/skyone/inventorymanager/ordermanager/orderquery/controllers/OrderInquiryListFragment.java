/*
 * Fragment that lists PNR query results under header controls that filter and sort them.
 * onResultSelected receives each result set. It resets sorting, rebuilds the subclass list and the
 * per-subclass passenger counts, recreates the passenger type, cabin and name popups, and fills
 * PnrListAdapter. It then tells the owning OrderInquiryFragment whether to show the list or the
 * empty state. Sort header clicks cycle the name or order number order and reapply the adapter's
 * filter using the shared passengerTypeCounts, seatTypeCounts and searchText. Typing a name
 * schedules a search 200 ms later on a Timer, replacing any pending one.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.FFVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.MLResultsVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.views.CustomListviewInPopwinLayout;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderInquiryListFragment extends Fragment implements TextWatcher, View.OnClickListener, ResultsListener {
	/**
	 * These labels and popup sizes are resolved once, when the class loads, through the
	 * application object, so they do not follow a later resource change such as a locale switch.
	 */
	private static final String selectAllText = ActivityStackManager.getApplication().getString(R.string.common_select_all_text);
	private static final String individualText = ActivityStackManager.getApplication().getString(R.string.common_individual_passager);
	private static final String teamText = ActivityStackManager.getApplication().getString(R.string.common_team_text);
	private static final int serialNumberPopHeight = CommonUtils.getDimensionPx(R.dimen.order_inquiry_list_fragment_serial_number_popwindow_height);
	private static final int serialNumberPopWidth = CommonUtils.getDimensionPx(R.dimen.order_inquiry_list_fragment_serial_number_popwindow_width);
	private static final int passengerNamePopHeight = CommonUtils.getDimensionPx(R.dimen.order_inquiry_list_fragment_passenger_name_popwindow_height);
	private static final int passengerNamePopWidth = CommonUtils.getDimensionPx(R.dimen.order_inquiry_list_fragment_passenger_name_popwindow_width);
	private static final int seatTypeMaxHeight = CommonUtils.getDimensionPx(R.dimen.order_inquiry_list_fragment_seat_type_popwindow_max_height);
	private static final int seatTypeEachHeight = CommonUtils.getDimensionPx(R.dimen.order_inquiry_list_fragment_seat_type_popwindow_each_height);
	/**
	 * Fields without private can be read and changed by other classes of this package.
	 */
	transient TextView serialNumberTextView;
	transient TextView seatTypeTextView;
	private transient TextView nameTextView;
	private transient ImageView nameSortImage;
	transient boolean nameSortAscending;
	transient boolean orderNumberSortAscending;
	transient PnrListAdapter orderListAdapter;
	private transient EditText nameEdit;
	/**
	 * Name filter text passed to every applyFilterAndSort call; it is empty by default.
	 */
	transient String searchText = "";
	private OrderInquiryFragment emptyStateListener;
	private transient ImageView orderNumberSortImage;
	/**
	 * Current sort column. Only one of name and order number sorts at a time: each sort click
	 * handler resets the other column's arrow and flag.
	 */
	SortType sortType = SortType.NONE;
	transient Handler handler;
	private transient MainActivity mainActivity;
	private transient CustomPopWin seatTypePopWin, nameTextPopWin, serialNumberPopWin;
	
	/**
	 * Subclass letters shown in the cabin popup. They are replaced only when a result arrives with
	 * searchMethod 0, so other search methods reuse the previous list.
	 */
	private transient List<String> subClasses;
	/**
	 * Passenger totals per subclass, built by countSubClasses and read by formatSubClassLabel for
	 * the popup labels.
	 */
	private transient Map<String, Integer> subClassCounts;
	private transient OptionCheckAdapter passengerTypeAdapter;
	private transient OptionCheckAdapter seatTypeAdapter;
	/**
	 * Filter state maps passed to applyFilterAndSort. They are cleared and refilled in place, so
	 * any holder of the same instance sees the new content.
	 */
	transient Map<String, Integer> passengerTypeCounts;
	transient Map<String, Integer> seatTypeCounts;
	private transient int[] seatTypeLocation, serialNumberLocation;
	private transient Rect seatTypeBounds, serialNumberBounds;
	private transient Timer timer;
	private transient TimerTask searchTask;
	private transient LoadingStateListener searchStateListener;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, @SuppressWarnings("unused") Bundle savedInstanceState) {
		// The cast requires the host activity to be MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.order_inquiry_order_list_fragment, container, false);		
		
		//姓名右侧升序/降序红箭头
		nameSortImage = (ImageView) view.findViewById(R.id.order_inquiry_order_list_title_name_sort_imageview);
		//姓名下拉列表控件
		nameTextView = (TextView) view.findViewById(R.id.order_inquiry_order_list_title_name_textview);
		nameTextView.setOnClickListener(this);
		nameSortImage.setOnClickListener(this);
		serialNumberTextView = (TextView) view.findViewById(R.id.order_inquiry_order_list_title_serial_number_textview);
		serialNumberTextView.setOnClickListener(this);
		
		//订单编号升序/降序红箭头
		view.findViewById(R.id.order_inquiry_order_list_title_order_number_sort_textview).setOnClickListener(this);
		orderNumberSortImage = (ImageView) view.findViewById(R.id.order_inquiry_order_list_title_order_number_sort_imageview);
		orderNumberSortImage.setOnClickListener(this);
		
		//座位类型
		seatTypeTextView = (TextView) view.findViewById(R.id.order_inquiry_order_list_title_seat_type_textview);
		seatTypeTextView.setOnClickListener(this);
		
		//循环利用变量，分别保存位置和矩形，不再重复创建
		seatTypeLocation = new int[2];
		serialNumberLocation = new int[2];
		seatTypeBounds = new Rect();
		serialNumberBounds = new Rect();
		
		subClasses = new ArrayList<String>();
		subClassCounts = new HashMap<String, Integer>();
		// A fresh Timer is needed for each view, because onDestroyView cancels the previous one.
		timer = new Timer();
		handler = new SearchHandler(this);
		
		passengerTypeAdapter = new OptionCheckAdapter(getActivity(),
				new HashMap<String, Integer>(), new ArrayList<String>());
		//设置单击"乘客类型"下拉列表项的响应事件
		passengerTypeAdapter.setOnOptionCheckedListener(new SerialNumberResultHandler(this));
		
		//座位类型下拉列表
		seatTypeAdapter = new OptionCheckAdapter(getActivity(),
				new HashMap<String, Integer>(), new ArrayList<String>());
		//设置单击"座位类型"下拉列表项的响应事件
		seatTypeAdapter.setOnOptionCheckedListener(new CabinResultHandler(this));
		
		//无PNR，未Share PNR
		LinearLayout noRecordLinearlayout = (LinearLayout) view.findViewById(R.id.order_inquiry_order_list_detail_empty_linearlayout);
		ListView orderListView = (ListView) view.findViewById(R.id.order_inquiry_order_list_listview);
		orderListAdapter = new PnrListAdapter(mainActivity, this);
		//当没数据绑定到adapter的时候，显示空记录的view，其他情况下都不显示
		orderListView.setEmptyView(noRecordLinearlayout);
		//绑定adapter
		orderListView.setAdapter(orderListAdapter);
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Cancelling drops any pending delayed search once the view is gone; a cancelled Timer
		// cannot schedule again, which is why onCreateView creates a new one.
		timer.cancel();
		super.onDestroyView();
	}
	
	/**
	 * Builds the cabin popup rows in subClasses order after a leading select-all row. Select-all
	 * gets state 3, each subclass also found in the current results gets 2, and the rest get 0;
	 * the same map seeds seatTypeCounts. Labels come from formatSubClassLabel, so subClassCounts
	 * must already hold the current counts.
	 */
	private void buildSubClassPopup(MLResultsVo results) {
		//形如[J, C, D]的子舱位列表
		List<String> resultSubClasses = getSubClasses(results);
		Map<String, Integer> counts = new HashMap<String, Integer>();
		List<String> orderedKeys = new ArrayList<String>();
		int subClassCount =  subClasses.size();
		//在所有子舱位列表前端添加全部选项
		orderedKeys.add(selectAllText);
		counts.put(selectAllText, 3);
		for(int subIndex = 0; subIndex < subClassCount; subIndex++) {
			String current = subClasses.get(subIndex);
			boolean addedToHasPassengers = false;
			if(resultSubClasses.contains(current)) {
				orderedKeys.add(formatSubClassLabel(current));
				counts.put(formatSubClassLabel(current), 2);
				addedToHasPassengers = true;
			}
			if(!addedToHasPassengers) {
				orderedKeys.add(formatSubClassLabel(current));
				counts.put(formatSubClassLabel(current), 0);
			}
		}
		//如果舱位超过10个高度只显示10个
		int dropDownHeight = subClassCount > 10 ? seatTypeMaxHeight : (subClassCount + 2) * seatTypeEachHeight;
		seatTypeAdapter.setData(counts, orderedKeys);
		if (seatTypeCounts == null) {
			seatTypeCounts = new HashMap<String, Integer>();
		} else {
			seatTypeCounts.clear();
		}
		seatTypeCounts.putAll(counts);
		// A new popup is built on every call and replaces the previous one that header clicks
		// open.
		seatTypePopWin = createPopWin(new CustomListviewInPopwinLayout(getActivity(), seatTypeAdapter), passengerNamePopWidth, dropDownHeight);
	}

	@Override
	public final void onResultSelected(MLResultsVo results,int searchMethod) {
		//所有排序按钮初始状态
		orderNumberSortAscending = false;
		nameSortAscending = false;
		orderNumberSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
		nameSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
		sortType = SortType.NONE;
		
		// Only search method 0 rebuilds subClasses. The first FF entry's configuration, when
		// present, supplies one subclass per extracted letter; otherwise the distinct subclasses
		// of the returned PNRs are used.
		if(searchMethod == 0) {//方式一查询
			List<String> subclasses = new ArrayList<String>();
			List<FFVo> ffVo = results.getFfResultVo().getFfList();
			//[J, C, D]，从舱位配置中获得子舱位，否则从已搜索到的PNR中获得子舱位配置
			if(ffVo != null && !ffVo.isEmpty() && ffVo.get(0) != null &&
			   ffVo.get(0).getConfiguration() != null) {
				String configuration = ffVo.get(0).getConfiguration();
				//调用common工具类提取子舱位配置并往数组中添加元素[J, C, D, Y]
				String letters = CommonUtils.extractLetters(configuration);
				for (int letterIndex = 0; letterIndex < letters.length(); letterIndex++) {
					subclasses.add(String.valueOf(letters.charAt(letterIndex)));
				}
			} else {
				subclasses = getSubClasses(results);
			}
			this.subClasses = subclasses;
		}
		
		//按乘客类型统计子舱位字母的个数，返回形如{J=1, D=1, C=10}的Map对象
		subClassCounts = countSubClasses(results);
		Map<String, Integer> counts = new HashMap<String, Integer>();
		List<String> passengerTypes = new ArrayList<String>();
		passengerTypes.add(teamText);
		passengerTypes.add(individualText);
		//添加完选项之后，设置所有选项为默认状态
		counts.put(teamText, 2);
		counts.put(individualText, 2);
		//保存旅客类型的默认数据到OptionCheckAdapter中
		passengerTypeAdapter.setData(counts, passengerTypes);
		
		if (passengerTypeCounts == null) {
			passengerTypeCounts = new HashMap<String, Integer>();
		} else {
			passengerTypeCounts.clear();
		}
		//往passengerTypeCounts中保存默认的旅客类型列表数据
		passengerTypeCounts.putAll(counts);
		//根据旅客类型，创建弹出窗口
		serialNumberPopWin = createPopWin(new CustomListviewInPopwinLayout(getActivity(), passengerTypeAdapter), serialNumberPopWidth, serialNumberPopHeight);
		//输入姓名
		View textInquiryView = getActivity().getLayoutInflater().inflate(R.layout.order_inquiry_text_inquire, null);
		nameEdit = (EditText) textInquiryView.findViewById(R.id.order_inquiry_text_inquire_edittext);
		//设置弹出窗口的全局属性
		nameTextPopWin = createPopWin(textInquiryView, passengerNamePopWidth, passengerNamePopHeight);
		//设置EditText的内容改变时监听器"姓名"
		nameEdit.addTextChangedListener(this);
		//设置姓名输入框的文字转换方式
		nameEdit.setTransformationMethod(new InputTransformation());
		
		buildSubClassPopup(results);
		
		//人名下拉列表的默认值
		nameTextView.setText(R.string.order_inquiry_name_text);
		//旅客类型的默认值
		serialNumberTextView.setText(R.string.order_inquiry_order_list_title_serial_number_label);
		//座位类型的默认值
		seatTypeTextView.setText(R.string.common_flight_cabin_text);
		//将分组数据保存到orderListAdapter中
		orderListAdapter.setResults(results);
		// emptyStateListener must have been set through setEmptyStateListener before results
		// arrive.
		if(!orderListAdapter.hasItems()) {
			//未找到记录，在订单列表页面显示"订单列表无记录"
			emptyStateListener.setContentVisibility(View.GONE, View.VISIBLE);
		} else {
			//找到记录之后，在订单列表页面显示搜索到的订单列表
			emptyStateListener.setContentVisibility(View.VISIBLE, View.GONE);
		}
	}
	
	/**
	 * 设置"正在查询数据"界面的可见性
	 */
	public final void setSearchVisible(boolean visible) {
		// With no listener registered the call does nothing.
		if(searchStateListener != null) {
			searchStateListener.onLoadingChanged(visible);
		}
	}
	
	/**
	 * 创建弹出窗口，添加内容视图并设置属性
	 */
	private CustomPopWin createPopWin(View contentView, int width, int height) {
		//设置弹出窗口的全局属性
		CustomPopWin popWin = new CustomPopWin(getActivity());
		// These WRAP_CONTENT sizes are overridden by the explicit width and height set after the
		// content view.
		popWin.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popWin.setTouchable();
		//设置模态框
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		//设置背景
		popWin.setBackgroundRes(R.drawable.popup_full_background);
		popWin.setPosition(100);
		popWin.setWindow(getActivity().getWindow());
		//添加内容视图
		popWin.setContentView2(contentView);
		
		//设置三角箭头的风格
		popWin.setArrowResources(
				R.drawable.arrow_left, R.drawable.arrow_up, 
				R.drawable.arrow_right, R.drawable.arrow_down);
		
		//控制弹出窗口的高度和宽度
		popWin.setPopupWidth(width);
		popWin.setPopupHeight(height);
		
		//设置 PopWindows 与目标控件 view 之间的水平方向的偏移量
		popWin.setHorizontalOffset(CommonUtils.getDimensionPx(R.dimen.common_popwin_gap));
		
		return popWin;
	}
	
	/**
	 * 从查询结果的PNR列表中获得不重复的子舱位
	 * @param results
	 * @return List<String>
	 */
	private static List<String> getSubClasses(MLResultsVo results) {
		// Keeps first-seen order without duplicates; for example, PNR subclasses C, J, C give [C,
		// J], and an empty PNR list gives an empty result.
		List<String> result = new ArrayList<String>();
		for (int index = 0, size = results.getPnrList().size(); index < size; index++) {
			String current = results.getPnrList().get(index).getSubClass();
			if (!result.contains(current)) {
				result.add(current);
			}
		}
		return result;
	}
	
	/**
	 * Totals passengers per subclass. A passenger number ending in a digit counts as one
	 * passenger. One ending in G, in either case, adds the number formed from the digits of its
	 * passenger state, and one ending in any other non-digit adds nothing. Example: two
	 * digit-ending rows in J plus a G row in C whose state digits give 10 yield {J=2, C=10}.
	 */
	private static Map<String, Integer> countSubClasses(MLResultsVo results){
		Map<String, Integer> counts = new HashMap<String, Integer>();
		int passengerStateCount = 0;
		int count;
		for (int index = 0, size = results.getPnrList().size(); index < size; index++) {
			String current = results.getPnrList().get(index).getSubClass();
			boolean containsPassengerState = false;
			if(endsWithLetter(results.getPnrList().get(index).getPassengerNbr())) {
				containsPassengerState = true;
				String passengerState = results.getPnrList().get(index).getPassengerState();
				// Reassigned only for rows ending in a non-digit and read only in that same
				// iteration, so a value from an earlier row never carries over.
				passengerStateCount = CommonUtils.extractDigitsAsInt(passengerState);
			}

			if(containsPassengerState) {
				//旅客编号最后一个字符为G，乘客类别为团队
				String passengerType = results.getPnrList().get(index).getPassengerNbr();
				if(passengerType.substring(passengerType.length() - 1, passengerType.length()).equalsIgnoreCase("G")) {
					if(!counts.containsKey(current)) {
						counts.put(current, passengerStateCount);
					} else {
						count = counts.get(current);
						count += passengerStateCount;
						counts.put(current, count);
					}
				}
				//乘客类别为个人
			} else {
				if(!counts.containsKey(current)) {
					counts.put(current, 1); 
				} else {
					counts.put(current, counts.get(current) + 1);
				}
			}
		}
		return counts;
	}
	
	/**
	 * 生成子舱位下拉列表项的文字：子舱位后面补齐空格再加上人数
	 * @param subClass
	 */
	private String formatSubClassLabel(String subClass) {
		// Pads the subclass with spaces so the count fills a four-character field: C with 12 gives
		// "C  12" and C with 1 gives "C   1". A count of four or more digits gets no padding, and
		// a subclass missing from subClassCounts shows 0.
		StringBuffer buffer = new StringBuffer(subClass);
		int passengerNumber = subClassCounts.containsKey(subClass) ? subClassCounts.get(subClass) : 0;
		//4-业务数标识的长度
		for(int i = 0; i < 4 - String.valueOf(passengerNumber).length(); i++) {
			buffer.append(" ");
		}
		//在诸如"A   "的后面添加业务数passengerNumber，形成"A   1"的样式
		buffer.append(passengerNumber);
		return buffer.toString();
	}

	@Override
	public void beforeTextChanged(@SuppressWarnings("unused") CharSequence s,
			@SuppressWarnings("unused") int start, @SuppressWarnings("unused") int count,
			@SuppressWarnings("unused") int after) {

	}

	@Override
	public void onTextChanged(@SuppressWarnings("unused") CharSequence s,
			@SuppressWarnings("unused") int start, @SuppressWarnings("unused") int before,
			@SuppressWarnings("unused") int count) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		//当输入框值改变时
		String name = nameEdit.getText().toString();
		// Only the header look changes here; the search itself is deferred to the task scheduled
		// below.
		if(!TextUtils.isEmpty(name)) {
			//输入内容之后将"姓名"改为有下划线的
			nameTextView.setText(Html.fromHtml("<u>" + getString(R.string.common_people_name_text) + "</u>"));
		} else {
			//如果输入框内容为空，变为无下划线的"姓名"
			nameTextView.setText(getString(R.string.common_people_name_text));
		}

		if(searchTask != null) {
			//取消尚未执行的搜索任务
			searchTask.cancel();
		}
		// purge removes cancelled tasks from the timer queue so repeated typing does not pile them
		// up. Each keystroke restarts the 200 ms wait, so only the last edit in a burst runs a
		// search.
		timer.purge();
		//创建一个Task
		searchTask = new DelayedSearchTask(this, s);
		//Task等待200毫秒后执行
		timer.schedule(searchTask, 200L);
	}
	
	/**
	 * 判断旅客编号的最后一个字符是否不是数字
	 * @param passengerType
	 * @return 最后一个字符不是数字时为true
	 */
	private static boolean endsWithLetter(String passengerType) {
		// Requires a non-empty string: an empty passenger number throws
		// StringIndexOutOfBoundsException. Any non-digit last character counts as a letter,
		// including a lone sign such as - or +, since parseInt rejects those.
		String character = passengerType.substring(passengerType.length() - 1);
		boolean isLetter = true;
		try {
			Integer.parseInt(character);
			isLetter = false;
		} catch(NumberFormatException e) {
		}
		return isLetter;
	}
	
	public final void setEmptyStateListener(OrderInquiryFragment fragment) {
		this.emptyStateListener = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		//单击“姓名”右侧的升序/降序红箭头的响应事件
		case R.id.order_inquiry_order_list_title_name_sort_imageview:
			//处理对姓名的排序
			if(orderListAdapter.hasItems()) {
				// Hides the loading screen before the adapter reorders the list.
				setSearchVisible(false);
				// Each click cycles from another column or NONE to ascending, then descending,
				// then NONE. The adapter receives the negated flag, which is true for both
				// descending and NONE.
				if(sortType == SortType.NAME) {
					if(nameSortAscending) {
						nameSortAscending = false;
					} else {
						sortType = SortType.NONE;
					}
				} else {
					sortType = SortType.NAME;
					nameSortAscending = true;
				}
				if(sortType == SortType.NAME) {
					if(nameSortAscending) {
						//向上的红色箭头
						nameSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_ascending_order_icon);
					} else {
						//向下的红色箭头
						nameSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_descending_order_icon);
					}
				} else {
					//红色圆圈
					nameSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
				}
				//处理PNR
				orderListAdapter.applyFilterAndSort(sortType, !nameSortAscending, passengerTypeCounts, seatTypeCounts, searchText);
				// Clears the order number arrow and flag, so only the name column shows a
				// direction.
				orderNumberSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
				//重置订单编号的排序
				orderNumberSortAscending = false;
			}
			break;
		// The popups are created in onResultSelected. Before the first result they are null and
		// these clicks throw.
		case R.id.order_inquiry_order_list_title_serial_number_textview:
			serialNumberPopWin.show(v);
			break;
		case R.id.order_inquiry_order_list_title_seat_type_textview:
			seatTypePopWin.show(v);
			break;
		//单击姓名下拉列表的响应事件
		case R.id.order_inquiry_order_list_title_name_textview:
			nameTextPopWin.show(v);
			break;
		case R.id.order_inquiry_order_list_title_order_number_sort_imageview:
		case R.id.order_inquiry_order_list_title_order_number_sort_textview:
			//订单编号升序、降序的重复代码
			if(orderListAdapter.hasItems()) {
				// Same three-step cycle as the name sort, applied to the PNR column; both the
				// arrow image and the header text trigger it.
				setSearchVisible(false);
				if(sortType == SortType.PNR) {
					if(orderNumberSortAscending) {
						orderNumberSortAscending = false;
					} else {
						sortType = SortType.NONE;
					}
				} else {
					sortType = SortType.PNR;
					orderNumberSortAscending = true;
				}
				if(sortType == SortType.PNR) {
					if(orderNumberSortAscending) {
						orderNumberSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_ascending_order_icon);
					} else {
						orderNumberSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_descending_order_icon);
					}
				} else {
					orderNumberSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
				}
				orderListAdapter.applyFilterAndSort(sortType, !orderNumberSortAscending, passengerTypeCounts, seatTypeCounts, searchText);
				nameSortImage.setBackgroundResource(R.drawable.flight_inquiry_sort_no_order_icon);
				nameSortAscending = false;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取被选中的PNR
	 * @return PnrQueryVo
	 */
	public final PnrQueryVo getSelectedPnr() {
		return orderListAdapter.getCheckedPnr();
	}
	
	/**
	 * 设置查询状态监听器
	 */
	public final void setSearchStateListener(LoadingStateListener listener) {
		this.searchStateListener = listener;
	}

}
