/*
 * Shows seat control for segments as one page per city pair in a pager that cannot be swiped, with
 * a navigation strip of city pairs above it and popups for a digit pad, a flag editor and two
 * value pads. setData drops segments whose class is not listed, saves each page's scroll position
 * and then calls refreshSegments. refreshSegments rebuilds the pages, computes the per-class
 * capacity maxima of each city pair (populateCapacities) and resets the selection maps. Edits
 * arrive through onOk, applySegmentSelection and applyLegSelection, which record changed item
 * indexes and notify the listener. buildParamModifications later turns those indexes into
 * ParamModification entries. onCreateView must run before setData, which uses segmentViews and
 * layoutInflater set there.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.common.views.CustomViewPager;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.common.views.OnScrollPositionListener;
import com.tallevia.pss.skyone.common.views.RoundedLinearLayout;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModification;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ROVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.SegVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FltMDigit12PadView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FltMSegmentFlagView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.ModifiedDigitPad;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 座位控制 - 断段控制
 */
public class InventoryModifySegmentControlFragment extends Fragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener, OnScrollPositionListener, OkListener {
	
	// 间距
	private static final int POPWIN_PADDING_A = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_popwin_padding_a);
	/**
	 * Pads the flag popup's content, while POPWIN_PADDING_A pads the digit pad and its popup.
	 */
	private static final int POPWIN_PADDING_B = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_popwin_padding_b);
	/**
	 * Horizontal offset given to the flag popup and to both popups built by setupCustomPopWin.
	 */
	private static final int POPWIN_GAP = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
	
	// 父容器根视图
	private transient View rootView;
	
	
	// Popup Window
	transient ModifiedDigitPad leftPad;
	/**
	 * onOk opens leftPad for numeric values and rightPad for the "-" overflow value; only leftPad
	 * shows arrows and has a change listener.
	 */
	transient ModifiedDigitPad rightPad;
	// 数字键盘相对的Popup
	transient CustomPopWin leftPopWin;
	transient CustomPopWin rightPopWin;
	// 共享的数字键盘
	transient FltMDigit12PadView digitPad;
	/**
	 * Popup around the shared digit pad; onOk closes it after every entry.
	 */
	transient CustomPopWin digitPopWin;
	transient FltMSegmentFlagView flagView;
	transient CustomPopWin flagPopWin;
	
	// Params
	private transient ROVo roVo;
	/**
	 * Called by notifySelectionChanged after each value or flag selection change; may stay null.
	 */
	private transient ControlChangeListener selectionListener;
	// 每个城市对对应的页面视图
	transient List<View> segmentViews;
	// 当前页面下标
	transient int currentPage;
	/**
	 * Pager adapter; refreshSegments notifies it after segmentViews has been rebuilt or cleared.
	 */
	private transient SegmentPagerAdapter pagerListener;
	// 城市对导航的Adapter
	private transient NavigationAdapter cityAdapter;
	
	// 临时参数
	transient private LayoutInflater layoutInflater;
	transient List<SegmentItemHolder> segmentItems;
	/**
	 * Its intrinsic width and height are passed to showAtLocation when onOk opens leftPad or
	 * rightPad.
	 */
	transient Drawable markDrawable;
	transient boolean ready;
	transient boolean dragging;
	transient boolean overflowSelected;
	transient boolean editingLocked;
	transient boolean valueRestored;
	transient boolean pendingUpdate;
	/**
	 * Seek bar of the item being edited; onOk moves its progress and its mark.
	 */
	transient CustomSeekBar seekBar;
	/**
	 * Screen position computed by updateAnchorLocation from a view's location plus offsets.
	 */
	transient int anchorX;
	transient int anchorY;
	/**
	 * Segment count divided by the number of city pairs, set in refreshSegments.
	 */
	transient int segmentsPerCity;
	transient int maxBookedSeats;
	/**
	 * Reset to 0 by refreshSegments before the pages are rebuilt.
	 */
	transient int holderIdCounter;
	transient Map<String, String> sellLimitMap;
	transient Map<String, String> grpLimitMap;
	/**
	 * Leg count divided by class count; populateCapacities makes one outer pass per unit of this
	 * value.
	 */
	transient private int legsPerCity;
	// 被修改过标志的项
	transient Map<Integer, Boolean> selectedLegs;
	// 被修改过数值的项
	transient Map<Integer, Boolean> selectedSegments;
	// 对应数字键盘操作的item
	transient SegmentItemHolder currentItem;
	transient boolean hasCarrier;
	/**
	 * Class entries from the ROVo class string split on "/"; classLetters holds the first
	 * character of each in the same order, so a letter's array index becomes its key in
	 * populateCapacities.
	 */
	transient String[] classes;
	transient private String[] classLetters;
	// 每个城市的舱位最大值
	transient private Map<String, Map<String, Integer>> capacityByCity;
	/**
	 * Copy of each column's capacity maxima, keyed by the raw city-pair string and filled at the
	 * end of populateCapacities.
	 */
	transient Map<String, List<Integer>> countsByCity;
	
	private transient CustomViewPager viewPager;
	private transient RoundedLinearLayout navContainer;
	private transient NavigationView navigationView;
	private transient Button leftArrowButton;
	private transient Button rightArrowButton;
	// NoData提示视图
	private transient TextView noDataView;

	/**
	 * Set back to 0 by every page rebuild.
	 */
	transient int scrollPosition;
	// 保存每个页面滚动的位置
	transient int[] scrollPositions;
	/**
	 * Two-element [x, y] popup anchor: x equals anchorX and y is anchorY minus ARROW_TOP_PADDING.
	 */
	transient int[] anchorLocation;
	transient int pendingCount;
	/**
	 * One ColumnData per city pair in city-pair order, each with a name, a labels list and a
	 * values list of per-class maxima.
	 */
	transient private List<ColumnData> segmentGroups;
	// 舱位字母的排序规则
	transient private Map<String, Integer> letterOrder;
	
    // SeekBar 宽
	static final int SEEKBAR_WIDTH = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_seekbar_width);
    // SeekBar修改参数的高
	static final int SEEKBAR_PARAM_HEIGHT = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_modified_custom_seekbar_param_height);
	// SeekBar控件上的文字大小
	static final int SEEKBAR_TEXT_SIZE = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_seekbar_text_size);
	private static final int POPWIN_WIDTH_DIGIT = CommonUtils.getDimensionPx(R.dimen.fltm_digit_12_pad_popwin_width);
	private static final int POPWIN_HEIGHT_DIGIT = CommonUtils.getDimensionPx(R.dimen.fltm_digit_12_pad_popwin_height);
	private static final int POPWIN_WIDTH_FLAG = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_flag_pad_popwindow_width);
	private static final int POPWIN_HEIGHT_FLAG = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_flag_pad_popwindow_height);

	// 箭头距离顶部的距离
	static final int ARROW_TOP_PADDING = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_segment_control_fragment_arrow_top_padding);

	/**
	 * Builds the views, popups and listeners; setData depends on segmentViews and layoutInflater
	 * assigned here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		layoutInflater = inflater;
		segmentGroups = new ArrayList<ColumnData>();
		capacityByCity = new HashMap<String, Map<String, Integer>>();
		countsByCity = new HashMap<String, List<Integer>>();
		anchorLocation = new int[2];
		// letterOrder maps each letter of the string passed below to its position, the rank that
		// sortByLetterOrder sorts by.
		letterOrder = new HashMap<String, Integer>();
		// 字母排序规则
		initLetterOrder("ELPKANRMOCSI");
		
		// 设置视图
		rootView = inflater.inflate(R.layout.inventory_modify_segment_control_fragment, null);
		
		noDataView = (TextView) rootView.findViewById(R.id.fltm_segment_control_no_data_textView);
		// Paging is turned off below, so pages change only when the navigation strip calls
		// onPositionScrolled.
		viewPager = (CustomViewPager) rootView.findViewById(R.id.fltm_segment_control_viewpager);
		// 关闭ViewPage的滑动功能
		viewPager.setPagingEnabled(false);
		navContainer = (RoundedLinearLayout) rootView.findViewById(R.id.fltm_segment_control_fragment_navigation_linearlayout);
		navigationView = (NavigationView) rootView.findViewById(R.id.fltm_segment_control_fragment_navigation_navigationview);
		
		leftArrowButton = (Button) rootView.findViewById(R.id.fltm_segment_control_navigation_left_arrow_button);
		rightArrowButton = (Button) rootView.findViewById(R.id.fltm_segment_control_navigation_right_arrow_button);
		leftArrowButton.setOnClickListener(this);
		rightArrowButton.setOnClickListener(this);
		
		digitPad = (FltMDigit12PadView) inflater.inflate(R.layout.fltm_digit_12_pad, null);
		leftPad = (ModifiedDigitPad) View.inflate(getActivity().getApplicationContext(), R.layout.modified_digit_pad, null);
		rightPad = (ModifiedDigitPad) View.inflate(getActivity().getApplicationContext(),R.layout.modified_digit_pad, null);
		
		flagView = new FltMSegmentFlagView(getActivity());
		digitPad.setPadding(POPWIN_PADDING_A, POPWIN_PADDING_A, POPWIN_PADDING_A, POPWIN_PADDING_A);
		
		leftPad.setArrowsVisible(true);
		rightPad.setArrowsVisible(false);
		
		segmentViews = new ArrayList<View>();
		pagerListener = new SegmentPagerAdapter(this, (byte) 0);
		viewPager.setAdapter(pagerListener);
		// Start on the first city pair; refreshSegments reuses currentPage to keep the selected
		// page across reloads.
		currentPage = 0;
		
		flagView.setFlagChangeListener(new SegmentFlagListener(this));
		digitPad.setOkListener(this);
		leftPad.setSelectListener(new SegmentConfirmListener(this));
		rightPad.setSelectListener(new SegmentDigitConfirmListener(this));
		leftPad.setChangeListener(new SegmentClearListener(this));
		
		// leftPopWin is still null on first creation, so setupCustomPopWin builds a new popup;
		// each array lists the background first, then the left, up, right and down arrow
		// resources.
		leftPopWin = setupCustomPopWin(leftPopWin, leftPad, new int[]{
				R.drawable.modified_digit_pad_normal,
				R.drawable.modified_digit_pad_arrow_left,
				R.drawable.modified_digit_pad_arrow_up,
				R.drawable.modified_digit_pad_arrow_right,
				R.drawable.modified_digit_pad_arrow_down
		});
		rightPopWin = setupCustomPopWin(rightPopWin, rightPad, new int[]{
				R.drawable.modified_digit_pad_normal,
				R.drawable.modified_digit_pad_arrow_left,
				R.drawable.modified_digit_pad_arrow_up,
				R.drawable.modified_digit_pad_arrow_right,
				R.drawable.modified_digit_pad_arrow_down
		});

		// 数字键盘PopupWin
		digitPopWin = new CustomPopWin(getActivity());
		// The last argument is passed on to setPosition.
		setupPopWin(digitPopWin, digitPad, R.drawable.fltm_digit_pad_bg, 101);
		digitPopWin.setArrowResources(
			R.drawable.arrow_black_left,
			R.drawable.arrow_black_up,
			R.drawable.arrow_black_right,
			R.drawable.arrow_black_down
		);
		digitPopWin.setPopupWidth(POPWIN_WIDTH_DIGIT);
		digitPopWin.setPopupHeight(POPWIN_HEIGHT_DIGIT);
		digitPopWin.setContentPadding(POPWIN_PADDING_A, POPWIN_PADDING_A, POPWIN_PADDING_A, POPWIN_PADDING_A);
	
		// Flag PopWindow
		flagPopWin = new CustomPopWin(getActivity());
		setupPopWin(flagPopWin, flagView, R.drawable.popup_full_background, 102);
		flagPopWin.setArrowResources(
			R.drawable.arrow_left,
			R.drawable.arrow_up,
			R.drawable.arrow_right,
			R.drawable.arrow_down
		);
		flagPopWin.setPopupWidth(POPWIN_WIDTH_FLAG);
		flagPopWin.setPopupHeight(POPWIN_HEIGHT_FLAG);
		flagPopWin.setHorizontalOffset(POPWIN_GAP);
		flagPopWin.setContentPadding(POPWIN_PADDING_B, POPWIN_PADDING_B, POPWIN_PADDING_B, POPWIN_PADDING_B);
		
		navContainer.setCornerStyle(0);
		navContainer.setCornerRadius(8.0f);
		navigationView.setMode(1);
		// Three columns fit at once, which is why refreshSegments enables the arrows only for more
		// than three city pairs.
		navigationView.setColumnCount(3);
		cityAdapter = new NavigationAdapter(getActivity());
		navigationView.setAdapter(cityAdapter);
		navigationView.setOnScrollPositionListener(this);
		viewPager.setOnPageChangeListener(this);
		
		// Arrows stay disabled until refreshSegments knows the city-pair count.
		leftArrowButton.setEnabled(false);
		rightArrowButton.setEnabled(false);
		
		return rootView;
	}
	
	/**
	 * 设置selectionListener
	 * @param selectionListener 监听器
	 */
	public final void setSelectionListener(ControlChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	/**
	 * 字母排序规则
	 * @param des 按顺序排列的字母
	 */
	private void initLetterOrder(String des) {
		
		// A letter that appears twice keeps its later position.
		int n = des.length();
		
		for (int i = 0; i < n; i++) {
			letterOrder.put(String.valueOf(des.charAt(i)), i);
		}  
		
	}
	
	/**
	 * 标志修改后更新选择状态
	 * @param holder 当前item
	 */
	void applyLegSelection(SegmentItemHolder holder) {
		// holder.index stays in selectedLegs only while the holder's flags are marked as changed;
		// the map is created in refreshSegments, so a rebuild with classes must come first.
		if (holder.selectedLeg) {
			selectedLegs.put(holder.index, true);
		} else {
			selectedLegs.remove(holder.index);
		}
		notifySelectionChanged();
	}
	
	/**
	 * 通知选择监听器
	 */
	final void notifySelectionChanged() {
		// Fires only when a listener is set; onSelectionChanged is called with no arguments.
		if (selectionListener != null) {
			boolean changed = !selectedSegments.isEmpty() || !selectedLegs.isEmpty();
			Boolean.valueOf(changed);
			selectionListener.onSelectionChanged();
		}
	}

	/**
	 * 断端高亮/恢复
	 * @param holder 当前item
	 */
	void applySegmentSelection(SegmentItemHolder holder) {
		// Counterpart of applyLegSelection for value edits: holder.index stays in selectedSegments
		// while holder.changed is true.
		if (holder.changed) {
			selectedSegments.put(holder.index, true);
		} else {
			selectedSegments.remove(holder.index);
		}
		notifySelectionChanged();
	}
	
	/**
	 * 根据控件在屏幕上的位置计算弹出窗口的锚点
	 * @param view 控件
	 * @param offsetX 横向偏移
	 * @param offsetY 纵向偏移
	 */
	void updateAnchorLocation(View view, int offsetX, int offsetY) {
		// Example: a view at screen (100, 400) with offsets (10, 20) gives anchorX 110, anchorY
		// 420 and anchorLocation [110, 420 - ARROW_TOP_PADDING].
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		anchorX = location[0] + offsetX;
		anchorY = location[1] + offsetY;
		anchorLocation[0] = anchorX;
		anchorLocation[1] = anchorY - ARROW_TOP_PADDING;
	}
	
	/**
	 * 为LeftWindow和RightWindow(含数字键盘)设置背景和参数
	 * @param popWin 布局
	 * @param contentView 数字键盘
	 * @param background 背景
	 * @return 预加载好的配置
	 */
	private CustomPopWin setupCustomPopWin(CustomPopWin popWin, Object contentView, int[] background) {
		// Builds a popup only when popWin is null and otherwise returns it unchanged; a given
		// background array needs five entries, the background followed by the left, up, right and
		// down arrows.
		if (popWin == null) {
			popWin = new CustomPopWin(getActivity());
			popWin.setWindow(getActivity().getWindow());
			popWin.setContentView2((View) contentView);
			popWin.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popWin.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popWin.setTouchable();
			popWin.setModal(true);
			popWin.setOutsideTouchable();
			popWin.setDismissOnOutsideTouch();
			if (null != background) {
				popWin.setBackgroundRes(background[0]);
				popWin.setArrowResources(background[1], background[2], background[3], background[4]);
			}
			popWin.setPosition(101);
			popWin.resetAnimationMode();
			popWin.setHorizontalOffset(POPWIN_GAP);
		}
		return popWin;
	}
	
	/**
	 * 构造CityPairs
	 * @return 导航显示的城市对, 没有数据时为null
	 */
	private List<SegmentGroup> buildCityPairs() {
		// Returns one group per city pair in list order, or null when no ROVo is set; a string of
		// six or more characters gets a dash after the third, e.g. "AAABBB" becomes "AAA-BBB", and
		// shorter or null entries pass through unchanged.
		List<SegmentGroup> cityPairs = null;
		if (roVo != null) {
			cityPairs = new ArrayList<SegmentGroup>();
			List<String> cityPairList = roVo.getCityPairList();
			for (int i = 0; i < cityPairList.size(); i++) {
				String cityPair = cityPairList.get(i);
				if (cityPair != null && cityPair.length() >= 6) {
					cityPair = cityPair.substring(0, 3) + "-" + cityPair.substring(3);
				}
				cityPairs.add(new SegmentGroup(cityPair));
			}
		}
		return cityPairs;
	}

	@Override
	public final void onPositionScrolled(int position) {
		// Carries the navigation selection to the pager; onPageSelected carries it the other way.
		currentPage = position;
		viewPager.setCurrentItem(position);
	}

	@Override
	public final void onPageSelected(int position) {
		// Keeps the navigation highlight on the pager's current page.
		currentPage = position;
		navigationView.setSelectedIndex(position);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 向左点击箭头
		case R.id.fltm_segment_control_navigation_left_arrow_button:
			// true scrolls the strip left and false scrolls it right.
			navigationView.scrollByArrow(true);
			break;		
		// 向右点击箭头
		case R.id.fltm_segment_control_navigation_right_arrow_button:
			navigationView.scrollByArrow(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用仓位map中较大的值更新对应列的最大值
	 * @param index 列下标
	 * @param capacity 容量
	 */
	private void applyCapacityMap(int index, Map<String, Integer> capacity) {
		
		// Raises each column value to the capacity stored under its index string. Example: values
		// [5, 9] with capacity {"0": 7, "1": 3} become [7, 9]; missing keys are skipped, and
		// capacity itself must not be null.
		int count = segmentGroups.get(index).values.size();
		for (int i = 0; i < count; i++) {
			if (capacity.get(String.valueOf(i)) != null) {
				int capacityCountMax = capacity.get(String.valueOf(i));
				if (segmentGroups.get(index).values.get(i) < capacityCountMax) {
					segmentGroups.get(index).values.set(i, capacityCountMax);
				}
			}
		}
	}
	
	/**
	 * 获取每个城市对各舱位的最大值
	 * @param vo ROVo
	 */
	private void populateCapacities(ROVo vo) {
		// 获取航段个数
		int n = vo.getLegList().size();
		// Per leg, keeps the larger of caption and maxCount under city then class letter. Example:
		// caption "30" with maxCount "45" stores 45.
		for (int i = 0; i < n; i++) {
			String key = vo.getLegList().get(i).getCity();
			if (!capacityByCity.containsKey(key)) {
				capacityByCity.put(key, new HashMap<String, Integer>());
			}
			// 获取舱位等级
			String leg = vo.getLegList().get(i).getLeg();
			// Both values are parsed with Integer.valueOf, so a non-numeric string throws
			// NumberFormatException.
			int caption = Integer.valueOf(vo.getLegList().get(i).getCaption());
			int maxCount = Integer.valueOf(vo.getLegList().get(i).getMaxCount());
			// 取两者中较大的值
			if (caption < maxCount) {
				caption = maxCount;
			}
			capacityByCity.get(key).put(leg, caption);
		}
		// 基于索引值将字母转换成对应的数字
		for (String key : capacityByCity.keySet()) {
			// Renames class-letter keys to index strings. Example: with classLetters ["F", "Y"],
			// {"F": 8, "Y": 120} becomes {"0": 8, "1": 120}, the keys that applyCapacityMap looks
			// up.
			for (int i = 0; i < classLetters.length; i++) {
				capacityByCity.remove(classLetters[i]);
				capacityByCity.get(key).put(String.valueOf(i), capacityByCity.get(key).get(classLetters[i]));
				capacityByCity.get(key).remove(classLetters[i]);
			}
		}
		// 梯形降序
		int interval = triangularRoot(segmentGroups.size());
		int index = 0;
		// The city pairs are expected in triangular order, with each origin followed by its
		// farther destinations and three-letter city codes. For pairs AB, AC, BC,
		// triangularRoot(3) gives 2. Pass one labels AB with A's capacities, then extends AC with
		// the leg BC and B's capacities. Pass two labels BC with B's capacities. A multi-leg pair
		// therefore ends up with the maximum over the legs it spans.
		for (int i = 0; i < legsPerCity; i++) {
			interval--;
			String outCityPair = vo.getCityPairList().get(index);
			segmentGroups.get(index).labels.add(outCityPair);
			// 按出发城市取最大值
			String originCity = outCityPair.substring(0, 3);
			applyCapacityMap(index, capacityByCity.get(originCity));
			index++;
			for (int j = 0; j < interval; j++) {
				segmentGroups.get(index).labels.addAll(segmentGroups.get(index - 1).labels);
				// 取前一个和本行后一个重组城市对
				String cityPair = segmentGroups.get(index).labels.get(segmentGroups.get(index).labels.size() - 1).substring(3);
				String cityPairKey = segmentGroups.get(index).name.substring(3);
				segmentGroups.get(index).labels.add(cityPair + cityPairKey);
				applyCapacityMap(index, capacityByCity.get(cityPair));
				index++;
			}
		}
		// Existing names are overwritten, so each column's latest maxima are what remain.
		for (int i = 0; i < segmentGroups.size(); i++) {
			countsByCity.put(segmentGroups.get(i).name, new ArrayList<Integer>());
			countsByCity.get(segmentGroups.get(i).name).addAll(segmentGroups.get(i).values);
		}
	}
	
	/**
	 *
	 * <p>
	 * 通过采用交换字符串字符位置的方法对已构造好的字符串
     * 以某种排序规则进行升序排列
	 * </p>
	 * 
	 * @param des 待排序的字符串
	 * @return 排序后的字符串
	 */
    public final String sortByLetterOrder(String des) {  
  
        // Sorts characters by their letterOrder rank through pairwise swaps. Example: "LE"
        // compares L (1) with E (0) and swaps to "EL". Every character must be in letterOrder,
        // otherwise get returns null and intValue throws.
        int n = des.length();  
  
        for (int i = 0; i < n - 1; i++) {  
            for (int j = i + 1; j < n; j++) {  
                String s1 = des.substring(i, i + 1);  
                String s2 = des.substring(j, j + 1);  

                // s1 and s2 are re-read from des on every pass, so after a swap the new character
                // at i is compared with the rest.
                if (letterOrder.get(s1).intValue() > letterOrder.get(s2).intValue()) {  
                    StringBuffer sb = new StringBuffer(des);
                    sb.deleteCharAt(i);  
                    sb.insert(i, s2);  
                    sb.deleteCharAt(j); 
                    sb.insert(j, s1);  
  
                    des = sb.toString();  
                }  
            }  
        }  
  
        return des;  
    } 

	/**
	 * 构造参数
	 * @param providerId 起始序号
	 * @return 参数
	 */
	public final List<ParamModification> buildParamModifications(int providerId) {
		// Value edits come first, one entry each with action "lsv", then one entry per added or
		// removed flag. Indexes run consecutively from providerId: starting at 5 with two value
		// edits and one flag change gives 5, 6 and 7.
		List<ParamModification> params = new ArrayList<ParamModification>();

		// 数值修改
		if (selectedSegments != null) {
			// HashMap iteration order is unspecified, so entries are not sorted by item index.
			for (Map.Entry<Integer, Boolean> entry : selectedSegments.entrySet()) {
				// Map keys are used as positions in segmentItems.
				SegmentItemHolder item = segmentItems.get(entry.getKey());
				
				ParamModification param = new ParamModification();
				param.setIndex(providerId);
				param.setArea("seg"); 
				param.setActionType("lsv"); // 修改方式
				param.setDayChange(item.dayChange); // 偏移量
				param.setAirportOrPair(item.airportOrPair); // 航段or航线
				param.setDirection("");
				param.setCompartmentOrClasses(item.compartmentOrClasses); // 舱位or子舱位
				param.setCapacity("");
				// "-" is rewritten to "0" on the item itself, so its valueText stays "0"
				// afterwards.
				if ("-".equals(item.valueText)) {
					item.valueText = "0";
				}
				param.setModValue(item.valueText); // 值
				param.setExtraType("");
				params.add(param);
				providerId++;
			}
		}
		
		// 标志修改
		if (selectedLegs != null) {
			for (Map.Entry<Integer, Boolean> entry : selectedLegs.entrySet()) {
				SegmentItemHolder item = segmentItems.get(entry.getKey());
				List<ValueState> entries = buildModifyEntries(item);
				int size = entries.size();
				for (int i = 0; i < size; i++) {
					ParamModification param = new ParamModification();
					param.setIndex(providerId);
					param.setArea("seg");
					// The action type comes from the flag letter, so a flag outside P, K and L
					// yields a null action.
					param.setActionType(entries.get(i).value); // 修改方式
					param.setDayChange(item.dayChange); // 偏移量
					param.setAirportOrPair(item.airportOrPair); // 航段or航线
					param.setDirection("");
					param.setCompartmentOrClasses(item.compartmentOrClasses); // 舱位or子舱位
					param.setCapacity("");
					// "true" for a flag that was added and "false" for one that was removed.
					param.setModValue(String.valueOf(entries.get(i).enabled));
					param.setExtraType("");
					params.add(param);
					providerId++;
				}
			}
		}
		return params;
	}
	
	
	/**
	 * 清除数值修改的选择
	 */
	public final void clearSelections() {
		// Clears only value edits; flag selections in selectedLegs remain.
		if (selectedSegments != null) {
			selectedSegments.clear();
		}
	}
	
	/**
	 * 总个数
	 * @return selection个数
	 */
	public final int getSelectionCount() {
		// Returns 0 when either map is still null, i.e. before a rebuild with classes.
		return selectedSegments == null || selectedLegs == null ? 0 : selectedSegments.size() + selectedLegs.size();
	}
	
	
	/**
	 * 比较原始标志和当前标志, 生成被去掉(false)和被加上(true)的标志
	 * @param holder 当前holder
	 * @return 标志的修改
	 */
	private static List<ValueState> buildModifyEntries(SegmentItemHolder holder) {
		// Compares holder.code (original flags) with holder.name (current flags). Example: code
		// "PK" and name "KL" give P removed (false, "indN") and L added (true, "indI"). Each
		// occurrence is checked on its own, so a duplicate letter yields one entry per occurrence.
		List<ValueState> entries  = new ArrayList<ValueState>();
		
		String originFlags = holder.code;
		String currentFlags = holder.name;
		
		int n = originFlags.length();
		int m = currentFlags.length();
		
		for (int i = 0; i < n; i++) {
			String originFlag = originFlags.substring(i, i + 1);
			boolean exists = false;
			for (int j = 0; j < m; j++) {
				String currentFlag = currentFlags.substring(j, j + 1);
				if (originFlag.equals(currentFlag)) {
					exists = true;
				}
			}
			if (!exists) {
				String actionType = null;
				switch (originFlag.charAt(0)) {
				case 'P':
					actionType = "indN";
					break;
				case 'K':
					actionType = "indW";
					break;
				case 'L':
					actionType = "indI";
					break;
				default:
					break;
				}
				entries.add(new ValueState(false, actionType));
			}
		}
		
		// Second pass: flags present now but absent originally are added with true.
		for (int i = 0; i < m; i++) {
			String currentFlag = currentFlags.substring(i, i + 1);
			boolean exists = false;
			for (int j = 0; j < n; j++) {
				String originFlag = originFlags.substring(j, j + 1);
				if (currentFlag.equals(originFlag)) {
					exists = true;
				}
			}
			if (!exists) {
				String actionType = null;
				switch (currentFlag.charAt(0)) {
				case 'P':
					actionType = "indN";
					break;
				case 'K':
					actionType = "indW";
					break;
				case 'L':
					actionType = "indI";
					break;
				default:
					break;
				}
				entries.add(new ValueState(true, actionType));
			}
		}
		
		return entries;
	}

	/**
	 * 刷新视图
	 * @param inflater 布局
	 * @param vo ROVo
	 */
	private void refreshSegments(LayoutInflater inflater, final ROVo vo) {
		//循环遍历航段完成视图构建
		if (vo.getSegList().isEmpty()) {
			// Shows the no-data view and returns, leaving earlier pages, selections and arrows as
			// they were.
			noDataView.setVisibility(View.VISIBLE);
			return;
		}
		noDataView.setVisibility(View.GONE);
		hasCarrier = !"".equals(vo.getCarrier());

		if (segmentViews != null) {
			segmentViews.clear();
		}
		segmentGroups = new ArrayList<ColumnData>();
		
		// pageCount also divides the segment count below, so a non-empty segment list needs at
		// least one city pair or the division throws ArithmeticException.
		int pageCount = roVo.getCityPairList().size();
		// Allocated on the first refresh and grown when a later refresh has more pages.
		if (scrollPositions == null) {
			// Grows but never shrinks, so setData can store one position per existing page.
			scrollPositions = new int[pageCount];
		} else if (scrollPositions.length < pageCount) {
			scrollPositions = Arrays.copyOf(scrollPositions, pageCount);
		}

		// 航段个数/航线个数
		segmentsPerCity = roVo.getSegList().size() / pageCount;
		cityAdapter.setItems(buildCityPairs());
		cityAdapter.notifyDataSetChanged();
		// 判断导航两侧箭头是否可用
		if (cityAdapter.getCount() > 3) {
			// Mirrors the three navigation columns: arrows only when the strip can scroll.
			leftArrowButton.setEnabled(true);
			rightArrowButton.setEnabled(true);
		} else {
			leftArrowButton.setEnabled(false);
			rightArrowButton.setEnabled(false);
		}
		// Without classes the pages stay cleared and no capacities or selection maps are rebuilt.
		if (TextUtils.isEmpty(roVo.getClasses())) {
			pagerListener.notifyDataSetChanged();
			return;
		}
		
		classes = roVo.getClasses().split("/");
		// Example: 6 legs with 3 classes give legsPerCity 2.
		legsPerCity = roVo.getLegList().size() / classes.length;

		
		classLetters = new String[classes.length];
		for (int i = 0; i < classes.length; i++) {
			classLetters[i] = classes[i].substring(0, 1);
		}
		for (int i = 0; i < pageCount; i++) {
			String pair = vo.getCityPairList().get(i);
			segmentGroups.add(new ColumnData(pair, classes.length));
		}
		// Must follow the setup above, since populateCapacities reads segmentGroups, classLetters
		// and legsPerCity.
		populateCapacities(vo);
		// New pages start with an empty item list, counter 0 and no selections.
		segmentItems = new ArrayList<SegmentItemHolder>();
		holderIdCounter = 0;
		selectedLegs = new HashMap<Integer, Boolean>();
		selectedSegments = new HashMap<Integer, Boolean>();
		
		for (int i = 0; i < pageCount; i++) {
			// One page per city pair, built in order so that page i matches city pair i.
			SegmentControlPage builder = new SegmentControlPage(
				this,
				getActivity(),
				inflater,
				i,
				vo
			);
			segmentViews.add(builder.getView());
		}
		scrollPosition = 0;
		// Restores the page selected before the reload on both the navigation strip and the pager.
		navigationView.setSelectedIndex(currentPage);
		pagerListener.notifyDataSetChanged();
		viewPager.setCurrentItem(currentPage);
	}
	
	/**
	 * @param popWin Popwindow布局
	 * @param digitPad 内容视图
	 * @param popWinBgRes Popwindow背景
	 * @param dismiss 位置参数
	 */
	private void setupPopWin(CustomPopWin popWin, View digitPad, int popWinBgRes, int dismiss) {
		popWin.setPopupWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popWin.setTouchable();
		popWin.setModal(true);
		popWin.setOutsideTouchable();
		popWin.setDismissOnOutsideTouch();
		popWin.setBackgroundRes(popWinBgRes);
		// The argument named dismiss is used as the popup position.
		popWin.setPosition(dismiss);
		popWin.setWindow(getActivity().getWindow());
		popWin.setContentView2(digitPad);
	}

	/**
	 * 求满足 1 + 2 + ... + n == row 的 n
	 * @param row 总个数
	 * @return n
	 */
	private static int triangularRoot(int row) {
		// Adds 1, 2, 3, and so on until the sum equals row. Example: 6 gives 1, 3, 6 and returns
		// 3. row must be a triangular number of at least 1, otherwise no sum matches and the loop
		// does not end.
		int amount = 0;
		int n = 0;
		int column = 0;
		
		// 梯形行
		while (true) {
			column++;
			amount += column;
			if (amount == row) {
				n = column ;
				break;
			}
		}

		return n;
	}
	
	public final void setData(ROVo vo) {
		
		this.roVo = vo;
		// 移除不在舱位列表里的航段
		if (!TextUtils.isEmpty(roVo.getClasses()) && roVo.getSegList() != null) {
			// Keeps a segment only if its seg string occurs in the class string with slashes
			// removed. Example: classes "Y/B/M" give "YBM", so seg "B" stays and "Q" is removed.
			List<SegVo> removeList = new ArrayList<SegVo>();
			String classList = roVo.getClasses().replace("/", "");
			for (SegVo segvo : roVo.getSegList()) {
				if (!classList.contains(segvo.getSeg())) {
					removeList.add(segvo);
				}
			}
			// Removes the segments from the passed ROVo's own list.
			roVo.getSegList().removeAll(removeList);
		}
		
		// 记录每个页面的滚动位置
		for (int i = 0; i < segmentViews.size(); i++) {
			// Each page's first child is a ScrollView; positions are saved before refreshSegments
			// replaces the pages.
			LinearLayout panel = (LinearLayout) segmentViews.get(i);
			ScrollView scrollView = (ScrollView) panel.getChildAt(0);
			scrollPositions[i] = scrollView.getScrollY();
		}
		refreshSegments(layoutInflater, roVo);
	}

	@Override
	public final void onOk() {
		// 获取数字键盘输入的值, 超过999按1000处理
		int result = digitPad.getValue();
		// Example: an entry of 1500 becomes 1000 and is shown as "-".
		if (result > 999) {
			result = 1000;
		}
		// At or below minValue only the mark moves. valueText keeps its old value,
		// yet the selection below still follows result.
		if (result > currentItem.minValue) {
			// Overflow branch: the item displays "-" and is flagged as overflowed.
			if (result > 999) {
				// 大于3位数
				if (seekBar.getMarkValue() > currentItem.minValue) {
					// A mark already above minValue is cleared; otherwise the mark is set to the
					// entered value.
					seekBar.clearMark();
				} else {
					seekBar.setMarkValue(1000);
				}
				seekBar.setProgress(1000);
				currentItem.valueView.setText("-");
				currentItem.valueText = "-";
				currentItem.overflowed = true;
			} else {
				// 小于等于3位数
				if(seekBar.getMarkValue() > currentItem.minValue){
					seekBar.clearMark();
				} else{
					seekBar.setMarkValue(result);
				}
				seekBar.setProgress(result);
				currentItem.valueView.setText(String.valueOf(result));
				currentItem.valueText = String.valueOf(result);
				currentItem.overflowed = false;
			}
			// Closes rightPopWin and the digit pad; leftPopWin is not closed, so if it is already
			// open only its texts are updated.
			if(rightPopWin.isShowing()){
				rightPopWin.dismiss();
			}
			if(digitPopWin.isShowing()){
				digitPopWin.dismiss();
			}
			// 值为"-"时打开右侧键盘, 否则打开左侧键盘
			if(("-").equals(currentItem.valueText)){
				// rightPad is used only when the value is "-"; both pads are anchored at
				// anchorLocation and offset by the mark drawable's size.
				if(!rightPopWin.isShowing()){
					rightPopWin.showAtLocation(seekBar.getWindowToken(), anchorLocation, markDrawable.getIntrinsicWidth(), markDrawable.getIntrinsicHeight());
				}
				rightPad.setValueText(currentItem.valueText);
				rightPad.setLabelText(currentItem.label);
			} else {
				if(!leftPopWin.isShowing()){
					leftPopWin.showAtLocation(seekBar.getWindowToken(), anchorLocation, markDrawable.getIntrinsicWidth(), markDrawable.getIntrinsicHeight());
				}
				leftPad.setValueText(currentItem.valueText);
				leftPad.setLabelText(currentItem.label);
			}
		} else {
			// At or below minValue only the mark moves; valueView, progress and valueText keep
			// their old state.
			seekBar.setMarkValue(result);
		}
		// 值与默认值不同时改变颜色并更新选择状态
		currentItem.valueView.setTextColor(result == currentItem.defaultValue ? 0xFF5C697F : 0xFFFB7F49);
		// Example: with defaultValue 20, entering 20 clears changed and any other value sets it,
		// and the text color switches to match.
		currentItem.changed = result != currentItem.defaultValue;

		// Updates selectedSegments and notifies the listener before the digit pad closes.
		applySegmentSelection(currentItem);
		// 关闭数字键盘
		digitPopWin.dismiss();
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// empty
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// empty
	}
}
