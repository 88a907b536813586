/*
 * Builds and fills the leg-control screen for one flight's inventory modification. It has three
 * paged views (flight details with per-leg seek bars, per-class tables, and a pie-chart summary)
 * and shows popup windows holding digit pads and info text. onCreateView must run first: it loads
 * the labels, views and popups that bindFlightInfo later fills from a ROVo. Seek-bar edits pass
 * through the shared seekBar, popupLocation and enable flags. onConfirm hands the value from the
 * second digit pad to the 10-key pad, and onReset and onClear write pad values back into the seek
 * bar.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPie;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.common.views.CustomViewPager;
import com.tallevia.pss.skyone.common.views.SeekBarMarkInfo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.LegVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModification;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.RORsVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ROVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FltMDigit10PadView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.FltMTableWidget;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.ModifiedDigitPad;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnClearListener;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.OnConfirmListener;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.ResetListener;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views.TabSelectListener;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own icon clicks, for the table widget's tab buttons and for the
 * digit pads' reset, confirm and clear events, so every pad callback runs against this fragment's
 * shared seekBar field.
 */
public class InventoryModifyLegControlFragment extends Fragment
	implements View.OnClickListener, ResetListener, TabSelectListener, OnConfirmListener, OnClearListener
{
	/**
	 * Popup spacing values are read once from dimension resources when the class loads; the gap
	 * and edge-gap constants use the same resource.
	 */
	private static final int POPWIN_GAP_PX = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
	private static final int POPWIN_CONTENT_PADDING = CommonUtils.getDimensionPx(R.dimen.common_popwin_contant_padding);
	private static final int POPWIN_EDGE_GAP = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);

	/**
	 * Sizing values passed unchanged to each leg's CustomSeekBar.setSizing in addLegSeekBars.
	 */
	private static final int SEEKBAR_PARAM_WIDTH = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_modified_custom_seekbar_param_width);
	private static final int SEEKBAR_PARAM_HEIGHT = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_modified_custom_seekbar_param_height);
	private static final int SEEKBAR_TEXT_SIZE = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_modified_custom_seekbar_param_textsize);
	private static final float SEEKBAR_CONTENT_OFFSET_X = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_modified_custom_seekbar_param_seekbar_content_offset_x);

	/**
	 * Pie geometry and text values; bindFlightInfo passes the radius, frame and start-distance
	 * values to pie.setData.
	 */
	private static final int PIE_OUT_RADIUS = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_outradius);
	private static final int PIE_IN_RADIUS = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_inradius);
	private static final int PIE_FRAME = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_frame);
	private static final int PIE_TEXT_SIZE = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_pie_parameter_text_size);
	private static final int PIE_START_DISTANCE = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_start_point_distance);
	private static final int PIE_TEXT_X_INCREMENT = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_pie_parameter_text_x_increment);
	private static final int PIE_TEXT_Y_INCREMENT = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_pie_parameter_text_y_increment);
	private static final int PIE_TEXT_SPACING = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_pie_parameter_space_between_text);

	/**
	 * Intrinsic size of the info-icon drawable, measured in onCreateView and used to anchor the
	 * text popup over the tapped icon.
	 */
	private transient int iconWidth;
	private transient int iconHeight;

	/**
	 * Intrinsic size of the seek-bar thumb drawable, used as the anchor size when onConfirm shows
	 * the 10-key pad popup.
	 */
	transient int thumbWidth;
	transient int thumbHeight;

	/**
	 * Subtracted from the thumb's screen y in updatePopupLocation so the 10-key popup's arrow sits
	 * above the thumb.
	 */
	static final int ARROW_TOP_PADDING = CommonUtils.getDimensionPx(R.dimen.flight_manager_modify_leg_control_fragment_modified_arrow_top_padding);
	
	/**
	 * Set by bindFlightInfo when only the first page is shown; when true, no leg seek bars are
	 * built and the leg totals stay zero.
	 */
	private transient boolean legListSkipped;
	
	private transient String plfLabel;
	private transient String teamButtonLabel;
	private transient String inlandLabel;
	private transient String limitButtonLabel;
	private transient String flightTypeTLabel;
	private transient String browTypeBLabel;
	private transient String openLabel;
	private transient String closeLabel;
	private transient String directionInLabel;
	private transient String departButtonLabel;
	private transient String browTypeALabel;
	private transient String flightTypeZLabel;
	private transient String flightTypeNLabel;
	private transient String internationalLabel;
	transient String seekbarMaxLabel;
	private transient String orderedLabel;
	private transient String teamLabel;
	private transient String airplaneTypeLabel;
	private transient String controlDivisionLabel;
	/**
	 * Maps the ROVo type code to a display label; the empty code maps to the international label,
	 * and any other code finds no entry, so get returns null.
	 */
	private transient Map<String, String> typeLabelMap;
	
	/**
	 * Reset to zero on each bind.
	 */
	private transient int pendingCount;
	/**
	 * Counts class rows added during the current bind, so the first row can hide its divider line;
	 * it must be reset before addClassTables runs.
	 */
	private transient int classRowCount;
	/**
	 * Leg totals summed by addLegSeekBars and read by bindFlightInfo for the pie and counters;
	 * they accumulate, so they are zeroed at the start of every bind.
	 */
	private transient int sellCountTotal;
	private transient int grpBookedTotal;
	private transient int selledTotal;
	
	/**
	 * Sum of leg capacities; it is the pie's total and the divisor for the load-factor percent.
	 */
	private transient int captionTotal;
	
	/**
	 * Cleared while a pad is in use (onConfirm clears the 10-key flag, onClear clears the
	 * second-pad flag) and set back by onReset or the static enable helpers.
	 */
	transient boolean digit10PadEnabled = true;
	transient boolean secondDigitPadEnabled = true;
	
	/**
	 * False when the last entered value exceeded the seek bar's maximum and was recorded as an
	 * overflow, true when it fit within the range.
	 */
	transient boolean seekbarValueChanged;
	/**
	 * Screen coordinates shared between updatePopupLocation, which writes them, and onConfirm,
	 * which shows the 10-key popup there.
	 */
	transient int[] popupLocation;
	
	/**
	 * Live list returned by getParamModifications; it is created empty in onCreateView.
	 */
	transient List<ParamModification> paramModifications;
	
	/**
	 * 总页面TableWidget
	 */
	transient FltMTableWidget tableWidget;
	
	private transient CustomViewPager viewPager;
	
	/**
	 * Backing list handed to the ViewPagerAdapter; bindFlightInfo edits it in place and then
	 * notifies the adapter, so it must stay the same instance.
	 */
	private transient List<View> pageViews;
	
	private transient View firstView;
	private transient View secondView;
	private transient View thirdView;
	
	/**
	 * viewPager第二个页面的ScrollView
	 */
	private transient ScrollView secondViewScroll;
	
	/**
	 * 航班号TextView
	 */
	private transient TextView flightNumberText;
	/**
	 * 舱位TextView
	 */
	private transient TextView spaceText;
	/**
	 * 航班类型TextView
	 */
	private transient TextView flightTypeText;
	/**
	 * 机型TextView
	 */
	private transient TextView airplaneTypeText;
	/**
	 * 城市对TextView
	 */
	private transient TextView cityPairText;
	
	/**
	 * Shows the brow-type label chosen in bindFlightInfo.
	 */
	private transient TextView nestText;
	/**
	 * 领先期TextView
	 */
	private transient TextView aheadDaysText;
	/**
	 * 控制单位TextView
	 */
	private transient TextView controlDivisionText;
	/**
	 * 承运航班TextView
	 */
	private transient TextView carrierFlightText;
	/**
	 * ASR TextView
	 */
	private transient TextView asrText;
	/**
	 * 预定TextView
	 */
	private transient TextView orderedCountText;
	/**
	 * 团队TextView
	 */
	private transient TextView teamCountText;
	/**
	 * 可售TextView
	 */
	private transient TextView sellCountText;
	
	/**
	 * 客座率TextView
	 */
	private transient TextView selledPercentText;
	
	/**
	 * 显示弹窗TextView
	 */
	private transient TextView popupText;
	
	/**
	 * seekbar layout
	 */
	private transient LinearLayout seekbarLayout;
	/**
	 * 舱位layout
	 */
	private transient LinearLayout secondViewLayout;
	
	/**
	 * Only emptied on each bind.
	 */
	private transient LinearLayout serverLayout;
	
	/**
	 * 自定义Pie
	 */
	private transient CustomPie pie;

	/**
	 * 机型信息图标
	 */
	private transient ImageView airplaneImage;
	/**
	 * 控制单位信息图标
	 */
	private transient ImageView controlDivisionImage;

	/**
	 * 控制单位弹窗文本
	 */
	private transient String controlDivisionPopupText;
	
	/**
	 * 机型弹窗文本
	 */
	private transient String airplanePopupText;
	
	/**
	 * Host activity, cast in onCreateView; later calls use it for inflaters, resources and the
	 * window, so the host must be a MainActivity.
	 */
	private transient MainActivity mainActivity;

	/**
	 * Stored by setModifyCallback.
	 */
	transient ModifyCallback modifyListener;
	
	/**
	 * 自定义数字键盘
	 */
	transient ModifiedDigitPad digitPad;
	/**
	 * 第二个自定义数字键盘
	 */
	transient ModifiedDigitPad secondDigitPad;
	
	/**
	 * 10宫格键盘
	 */
	transient FltMDigit10PadView digit10Pad;
	
	/**
	 * 自定义数字键盘popwin
	 */
	transient CustomPopWin digitPadPopWin;
	/**
	 * 第二个自定义数字键盘popwin
	 */
	transient CustomPopWin secondDigitPadPopWin;
	/**
	 * 10宫格键盘popwin
	 */
	transient CustomPopWin digit10PadPopWin;
	/**
	 * 显示文本popwin
	 */
	private transient CustomPopWin textPopWin;
	
	/**
	 * 自定义Seekbar
	 */
	transient CustomSeekBar seekBar;
	
	/**
	 * Static helper that turns the second digit pad back on for the given fragment.
	 */
	static void enableSecondDigitPad(InventoryModifyLegControlFragment fragment)
	{
		fragment.secondDigitPadEnabled = true;
	}
	
	/**
	 * Static helper that turns the 10-key pad back on for the given fragment.
	 */
	static void enableDigit10Pad(InventoryModifyLegControlFragment fragment)
	{
		fragment.digit10PadEnabled = true;
	}
	
	/**
	 * Inflates the fragment, caches labels and drawable sizes, builds the three pages and the four
	 * popups, and wires the listeners last, once every pad and popup exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Casting here means a host that is not a MainActivity fails with a ClassCastException
		// before anything else is set up.
		mainActivity = (MainActivity)getActivity();
		// 获得InventoryModifyLegControlFragment对应的view
		View view = inflater.inflate(R.layout.inventory_modify_leg_control_fragment, container, false);
		// 初始化资源
		Resources resources = mainActivity.getResources();
		// Labels are loaded once here, so bindFlightInfo must not run before onCreateView.
		inlandLabel = resources.getString(R.string.common_inland_text);
		flightTypeTLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_flight_type_t);
		flightTypeZLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_flight_type_z);
		flightTypeNLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_flight_type_n);
		internationalLabel = resources.getString(R.string.common_international_text);
		browTypeALabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_brow_type_a);
		browTypeBLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_brow_type_b);
		airplaneTypeLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_airplane_type);
		controlDivisionLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_control_division);
		directionInLabel = resources.getString(R.string.fltm_leg_control_viewpager_second_view_direction_in);
		departButtonLabel = resources.getString(R.string.fltm_leg_control_viewpager_second_view_depart_button_text);
		orderedLabel = resources.getString(R.string.fltm_leg_control_viewpager_ordered_text);
		teamLabel = resources.getString(R.string.fltm_leg_control_viewpager_team_text);
		openLabel = resources.getString(R.string.common_open_string);
		closeLabel = resources.getString(R.string.common_close_string);
		seekbarMaxLabel = resources.getString(R.string.fltm_leg_control_viewpager_first_view_seekbar_max);
		plfLabel = resources.getString(R.string.fltm_leg_control_viewpager_third_view_plf_text);
		teamButtonLabel = resources.getString(R.string.fltm_leg_control_viewpager_second_view_team_button_text);
		limitButtonLabel = resources.getString(R.string.fltm_leg_control_viewpager_second_view_limit_button_text);

		// Built after the labels above, because put stores the label strings' current values.
		typeLabelMap = new HashMap<String, String>();
		typeLabelMap.put("D", inlandLabel);
		typeLabelMap.put("T", flightTypeTLabel);
		typeLabelMap.put("Z", flightTypeZLabel);
		typeLabelMap.put("N", flightTypeNLabel);
		typeLabelMap.put("", internationalLabel);
		
		// The table widget's tab buttons are the way to move between pages.
		tableWidget = (FltMTableWidget)view.findViewById(R.id.fltm_leg_control_tablewidget);
		viewPager = (CustomViewPager)view.findViewById(R.id.fltm_leg_control_viewpager);
		// Paging by swipe is turned off, so page changes come only from onTabSelected.
		viewPager.setPagingEnabled(false);
		
		Drawable drawable = getResources()
				.getDrawable(R.drawable.ic_custom_seekbar_progress_segment_static_thumb);
		// Only the dimensions are kept; the drawable itself is not stored.
		thumbWidth = drawable.getIntrinsicWidth();
		thumbHeight = drawable.getIntrinsicHeight();

		drawable = getResources().getDrawable(R.drawable.bgsp_passengers_detailed_info__icon);
		iconWidth = drawable.getIntrinsicWidth();
		iconHeight = drawable.getIntrinsicHeight();
		// Allocated once and overwritten in place by updatePopupLocation.
		popupLocation = new int[2];

		pageViews = new ArrayList<View>();

		// 初始化三个页面
		LayoutInflater layoutInflater = mainActivity.getLayoutInflater();
		// Pages are inflated with no parent, so they can be added to and removed from pageViews
		// freely on each bind.
		firstView = layoutInflater.inflate(R.layout.fltm_leg_control_viewpager_first_view, null);
		secondView = layoutInflater.inflate(R.layout.fltm_leg_control_viewpager_second_view, null);
		thirdView = layoutInflater.inflate(R.layout.fltm_leg_control_viewpager_third_view, null);
		
		// 获得第一个页面的所有TextView
		flightNumberText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_flight_number_textview);
		spaceText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_flight_space_textview);
		flightTypeText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_flight_type_textview);
		airplaneTypeText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_airplane_type_textview);
		cityPairText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_city_pair_textview);
		nestText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_nest_textview);
		aheadDaysText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_ahead_days_textview);
		controlDivisionText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_control_division_textview);
		carrierFlightText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_carrier_flight_textview);
		asrText = (TextView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_asr_textview);
		
		seekbarLayout = (LinearLayout)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_seekbar_layout);
		airplaneImage = (ImageView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_airplane_type_imageview);
		controlDivisionImage = (ImageView)firstView.findViewById(R.id.fltm_leg_control_viewpager_first_view_control_division_imageview);
		
		// Both info icons route to onClick, which tells them apart by view id.
		airplaneImage.setOnClickListener(this);
		controlDivisionImage.setOnClickListener(this);
		
		// 获取第二个页面的所有控件
		secondViewScroll = (ScrollView)secondView.findViewById(R.id.fltm_leg_control_viewpager_second_view_scrollview);
		secondViewLayout = (LinearLayout)secondView.findViewById(R.id.fltm_leg_control_viewpager_second_view_layout);
		Button addButton = (Button)secondView.findViewById(R.id.fltm_leg_control_viewpager_second_view_add_button);
		// The add button is also routed to onClick, whose switch has no case for its id, so the
		// click does nothing.
		addButton.setOnClickListener(this);
	
		// 获取第三个页面所有控件
		selledPercentText = (TextView)thirdView.findViewById(R.id.fltm_leg_control_viewpager_third_view_selled_percent);
		orderedCountText = (TextView)thirdView.findViewById(R.id.fltm_leg_control_viewpager_third_view_ordered_count_textview);
		teamCountText = (TextView)thirdView.findViewById(R.id.fltm_leg_control_viewpager_third_view_team_count_textview);
		sellCountText = (TextView)thirdView.findViewById(R.id.fltm_leg_control_viewpager_third_view_sell_count_textview);
		serverLayout = (LinearLayout)thirdView.findViewById(R.id.fltm_leg_control_viewpager_third_view_server_layout);
		pie = (CustomPie)thirdView.findViewById(R.id.fltm_leg_control_viewpager_third_view_pie);
		
		// 添加第一项到第三项
		pageViews.add(firstView);
		pageViews.add(secondView);
		pageViews.add(thirdView);
		
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		// The page-change listener receives this fragment.
		viewPager.setOnPageChangeListener(new ViewPagerChangeListener(this, (byte) 0));
		
		// Start with an empty modification list.
		paramModifications = new ArrayList<ParamModification>();
		
		/**
		 * 初始化数字键盘及其弹窗popwin
		 */		
		digitPadPopWin = new CustomPopWin(mainActivity);
		// The digit pad is inflated with the application context and installed in its popup by
		// showPopWin before the arrows and offset are set.
		digitPad = (ModifiedDigitPad)View.inflate(
				mainActivity.getApplicationContext(), R.layout.modified_digit_pad, null);
		showPopWin(digitPadPopWin, digitPad, R.drawable.modified_digit_pad_normal);
		digitPadPopWin.setArrowResources(R.drawable.modified_digit_pad_arrow_left,
				R.drawable.modified_digit_pad_arrow_up, R.drawable.modified_digit_pad_arrow_right,
				R.drawable.modified_digit_pad_arrow_down);
		digitPadPopWin.setHorizontalOffset(POPWIN_GAP_PX);
		// The first digit pad's popup is made non-focusable.
		digitPadPopWin.setFocusable(false);
		
		/**
		 * 初始化第二个数字键盘及其弹窗popwin
		 */		
		secondDigitPadPopWin = new CustomPopWin(mainActivity);
		secondDigitPad = (ModifiedDigitPad)View.inflate(
				mainActivity.getApplicationContext(), R.layout.modified_digit_pad, null);
		showPopWin(secondDigitPadPopWin, secondDigitPad, R.drawable.modified_digit_pad_normal);
		secondDigitPadPopWin.setArrowResources(R.drawable.modified_digit_pad_arrow_left,
						R.drawable.modified_digit_pad_arrow_up, R.drawable.modified_digit_pad_arrow_right,
						R.drawable.modified_digit_pad_arrow_down);
		secondDigitPadPopWin.setHorizontalOffset(POPWIN_GAP_PX);
		// Only the second pad enables its arrows, and its listeners are attached further below.
		secondDigitPad.setArrowsVisible(true);
		
		/**
		 * 初始化10宫格数字键盘及其弹窗popwin
		 */
		digit10PadPopWin = new CustomPopWin(mainActivity);
		digit10Pad = (FltMDigit10PadView)View.inflate(
				mainActivity.getApplicationContext(), R.layout.fltm_digit_10_pad, null);
		// The 10-key popup gets padding plus a fixed width and height from dimension resources,
		// which replace the sizes set in showPopWin.
		showPopWin(digit10PadPopWin, digit10Pad, R.drawable.fltm_digit_pad_bg);
		digit10PadPopWin.setArrowResources(R.drawable.arrow_black_left, R.drawable.arrow_black_up, R.drawable.arrow_black_right,
						R.drawable.arrow_black_down);
		digit10PadPopWin.setContentPadding(POPWIN_CONTENT_PADDING, POPWIN_CONTENT_PADDING, POPWIN_CONTENT_PADDING,
				POPWIN_CONTENT_PADDING);
		digit10PadPopWin.setPopupWidth(CommonUtils.getDimensionPx(R.dimen.fltm_digit_10_pad_popwin_width));
		digit10PadPopWin.setPopupHeight(CommonUtils.getDimensionPx(R.dimen.fltm_digit_10_pad_popwin_height));
		
		/**
		 * 初始化显示文本的弹窗
		 */
		textPopWin = new CustomPopWin(mainActivity);
		// One shared TextView serves both info icons; showPopupText changes its text before each
		// show.
		popupText = new TextView(mainActivity);
		showPopWin(textPopWin, popupText, R.drawable.black_popup_window_bg);
		textPopWin.setArrowResources(R.drawable.black_popup_window_arrow_left, R.drawable.black_popup_window_arrow_up, R.drawable.black_popup_window_arrow_right,
				R.drawable.black_popup_window_arrow_down);
		textPopWin.setHorizontalOffset(POPWIN_EDGE_GAP);
		
		// 连接所有监听器
		tableWidget.setTabListener(this);
		digit10Pad.setPadListener(this);
		secondDigitPad.setSelectListener(this);
		secondDigitPad.setChangeListener(this);
		// The second pad is switched to edit mode after its listeners are set.
		secondDigitPad.enableEditMode();
		
		return view;
	}
	
	/**
	 * Common popup setup: sizes, touch and modal behaviour, dismissal on an outside touch, an
	 * optional background, position, window and content view. A background id of 0 skips
	 * setBackgroundRes and leaves the popup's own background.
	 */
	private void showPopWin(CustomPopWin popwin, View contentView, int fBgId) {
		popwin.setPopupWidth(-2);
		popwin.setPopupHeight(-2);
		popwin.setTouchable();
		popwin.setModal(true);
		popwin.setOutsideTouchable();
		popwin.setDismissOnOutsideTouch();
		if(fBgId != 0) {
			popwin.setBackgroundRes(fBgId);
		}
		popwin.setPosition(101);
		popwin.setWindow(mainActivity.getWindow());
		popwin.setContentView2(contentView);
	}

	/**
	 * Tab切换的双侧按钮点击事件
	 */
	@Override
	public final void onTabSelected(int tabIndex)
	{
		// Called by the table widget's tab buttons; the index must be inside pageViews, which can
		// hold a single page after a bind for a carrier flight.
		viewPager.setCurrentItem(tabIndex);
	}

	@Override
	public void onClick(View v)
	{
		// Each info icon sets the shared text, then shows the text popup anchored at the tapped
		// icon.
		switch(v.getId()) {
		case R.id.fltm_leg_control_viewpager_first_view_control_division_imageview:
			showPopupText(controlDivisionPopupText);
			showPopWinAtView(textPopWin, controlDivisionImage);
			break;
			
		case R.id.fltm_leg_control_viewpager_first_view_airplane_type_imageview:
			showPopupText(airplanePopupText);
			showPopWinAtView(textPopWin, airplaneImage);
			break;
		}
	}
	
	/**
	 * 更新显示文字
	 * @param popupText
	 */
	private void showPopupText(String popupText)
	{
		// An empty or null text keeps whatever the popup showed last instead of clearing it.
		if(!TextUtils.isEmpty(popupText)) {
			this.popupText.setText(popupText);
		}
	}
	
	/**
	 * show在点击图标相应位置
	 * @param popWin
	 * @param view
	 */
	private void showPopWinAtView(CustomPopWin popWin, View view) {
		// Anchors at the icon's horizontal centre and top edge; for example, an icon at screen
		// (200, 300) with iconWidth 40 gives (220, 300).
		int[] location = new int[2];
		location[0] = getScreenLocation(view)[0] + (iconWidth >> 1);
		location[1] = getScreenLocation(view)[1];
		popWin.showAtLocation(view.getWindowToken(), location, iconWidth, iconHeight);
	}
	
	/**
	 * 根据航段信息增加seekbar
	 * @param legList 航段集合
	 */
	private void addLegSeekBars(List<LegVo> legList)
	{
		// For each leg, inflates a row, fills its labels, configures a CustomSeekBar with a
		// sold-count mark, adds the leg's counts to the fragment totals and appends the row to the
		// first page. Every count string is parsed with Integer.parseInt, so a null or non-numeric
		// value throws NumberFormatException.
		for(LegVo legVo: legList) {
			LinearLayout layout = seekbarLayout;
			View seekbarView = mainActivity.getLayoutInflater().inflate(
					R.layout.fltm_leg_control_seekbar_layout,
					null);
			String compartmentstr = legVo.getLeg();
			String legstr = legVo.getCity();
			String captionstr = legVo.getCaption();
			String maxCountstr = legVo.getMaxCount();
			String nepstr = legVo.getDayChange();
			String selledCountstr = legVo.getSelledCount();
			String sellCountstr = legVo.getSellCount();
			String grpBookedCountstr = legVo.getGrpBookedCount();

			TextView compartmentText = (TextView) seekbarView
					.findViewById(R.id.fltm_leg_control_seekbar_layout_compartment_textview);
			TextView legText = (TextView) seekbarView
					.findViewById(R.id.fltm_leg_control_seekbar_layout_leg_textview);
			TextView sellableText = (TextView) seekbarView
					.findViewById(R.id.fltm_leg_control_seekbar_layout_sellable_textview);
			// This local seekBar shadows the field of the same name, so building rows never
			// assigns the field that the pad callbacks use.
			CustomSeekBar seekBar = (CustomSeekBar) seekbarView.findViewById(R.id.fltm_leg_control_seekbar_layout_seekbar);

			compartmentText.setText(compartmentstr);
			legText.setText(legstr);
			sellableText.setText(sellCountstr);
			seekBar.setSizing(
					SEEKBAR_PARAM_WIDTH,
					SEEKBAR_PARAM_HEIGHT,
					SEEKBAR_TEXT_SIZE,
					SEEKBAR_CONTENT_OFFSET_X);
			
			List<SeekBarMarkInfo> markInfos = new ArrayList<SeekBarMarkInfo>();
			StringBuffer sb = new StringBuffer();
			// Builds the mark text, for example sold "12" and team "3" give orderedLabel + "12 ("
			// + teamLabel + "3)". A team count of exactly "0" leaves out the parentheses.
			sb.append(orderedLabel).append(selledCountstr)
					.append("0".equals(grpBookedCountstr) ? "" : " (" + teamLabel + grpBookedCountstr + ")");
			// A leg with zero capacity gets a zero-capacity note appended to its mark text.
			if (Integer.parseInt(captionstr) == 0) {
				sb.append(" 容量0");
			}
			markInfos.add(new SeekBarMarkInfo(seekBar, Integer.parseInt(selledCountstr), sb.toString()));
			// Passes the parsed caption, sold and maximum counts to the bar, and labels it with
			// the maximum.
			seekBar.setData(Integer.parseInt(captionstr), Integer.parseInt(selledCountstr), Integer.parseInt(maxCountstr), 1, markInfos, false);
			seekBar.setLabel(seekbarMaxLabel + maxCountstr);
			
			// These totals are only meaningful because bindFlightInfo zeroes them first; calling
			// this method twice without a reset would count the legs twice.
			selledTotal += Integer.parseInt(selledCountstr);
			grpBookedTotal += Integer.parseInt(grpBookedCountstr);
			sellCountTotal += Integer.parseInt(sellCountstr);
			captionTotal += Integer.parseInt(captionstr);
			
			// Each bar gets its own listener holding this fragment and the leg's maximum,
			// day-change, city, leg and caption strings.
			seekBar.setListener(new SeekBarValueListener(this, maxCountstr, nepstr, legstr, compartmentstr, captionstr));
			layout.addView(seekbarView);
		}
	}
	
	/**
	 * 根据舱位信息增加分舱位table
	 * @param resultList
	 */
	private void addClassTables(List<RORsVo> resultList)
	{
		// Appends one class table per result to the second page, setting the divider, direction,
		// limit, team and delete controls from each RORsVo.
		for(RORsVo resultVo: resultList) {
			LinearLayout layout = secondViewLayout;
			// Incremented before the row is built, so the first row sees 1 and hides its divider
			// line at the check further down.
			classRowCount++;
			View classTableLayout = mainActivity.getLayoutInflater().inflate(
					R.layout.fltm_leg_control_class_table_layout,
					null);
			ImageView lineLine = (ImageView) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_line_imageview);
			TextView spaceText = (TextView) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_space_textview);
			TextView legText = (TextView) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_leg_textview);
			TextView sellableText = (TextView) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_sellable_textview);
			Button deleteButton = (Button) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_delete_button);
			Button departButton = (Button) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_depart_button);
			Button limitButton = (Button) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_limit_button);
			Button teamButton = (Button) classTableLayout
					.findViewById(R.id.fltm_leg_control_class_table_layout_team_button);

			spaceText.setText(resultVo.getCompartment());
			legText.setText(resultVo.getDepCity());
			sellableText.setText(resultVo.getSellCount());
			teamButton.setText(teamButtonLabel + resultVo.getGrpLimitTable());

			String sellDirection = resultVo.getSellDirection();
			// "I" shows the inbound label and "O" the depart label; any other value, null
			// included, sets empty text.
			departButton.setText("I".equals(sellDirection) ? directionInLabel : "O".equals(sellDirection) ? departButtonLabel
					: "");
			// Only a single space hides the direction button while keeping its layout space; empty
			// or other values leave it visible, possibly with empty text.
			departButton.setVisibility(" ".equals(sellDirection) ? View.INVISIBLE
					: View.VISIBLE);

			limitButton.setText(limitButtonLabel + resultVo.getSellLimitTable());
			lineLine.setVisibility(classRowCount == 1 ? View.GONE : View.VISIBLE);
			// A single-class row shows the delete button instead of the team button; the two
			// visibilities are always opposite.
			boolean youshangbiaoshi = resultVo.isSingleClass();
			teamButton.setVisibility(youshangbiaoshi ? View.GONE : View.VISIBLE);
			deleteButton.setVisibility(youshangbiaoshi ? View.VISIBLE : View.GONE);
			
			layout.addView(classTableLayout);
		}
	}
	
	/**
	 * 根据修改响应绑定页面
	 * @param roVo
	 */
	public final void bindFlightInfo(ROVo roVo)
	{
		// Rebinds every page from a ROVo: zero the counters, clear the dynamic rows, choose the
		// pages, fill the first page, rebuild the rows, then compute the pie and the summary.
		pendingCount = 0;
		classRowCount = 0;
		
		sellCountTotal = 0;
		selledTotal = 0;
		grpBookedTotal = 0;
		captionTotal = 0;
		
		// Rows from the previous flight are removed before new ones are added, and the class list
		// scrolls back to its top.
		seekbarLayout.removeAllViews();
		secondViewLayout.removeAllViews();
		serverLayout.removeAllViews();
		CommonUtils.scrollToTop(secondViewScroll);
		
		pageViews.clear();
		
		// Three pages are used only when the carrier is empty and the segment list is non-empty;
		// otherwise only the first page is shown, the table's back buttons are disabled and the
		// leg seek bars are skipped.
		if(TextUtils.isEmpty(roVo.getCarrier()) && !roVo.getSegList().isEmpty()) {
			// 不是承运航班
			pageViews.add(firstView);
			pageViews.add(secondView);
			pageViews.add(thirdView);
			tableWidget.setBackButtonsEnabled(true);
			legListSkipped = false;
		} else {
			pageViews.add(firstView);
			tableWidget.setBackButtonsEnabled(false);
			legListSkipped = true;
		}
		// The adapter reads pageViews directly, so it must be notified after the list is rebuilt.
		viewPager.getAdapter().notifyDataSetChanged();
		
		flightNumberText.setText(roVo.getFltNo());
		// An empty or null class string shows "-".
		spaceText.setText(TextUtils.isEmpty(roVo.getClasses()) ? "-" : roVo.getClasses());
		flightTypeText.setText(typeLabelMap.get(roVo.getType()));
		airplaneTypeText.setText(roVo.getAircraft());
		cityPairText.setText(roVo.getCityPair());
		// Brow type "1" selects the A label; anything else, including null, selects the B label.
		nestText.setText("1".equals(roVo.getBrowType()) ? browTypeALabel : browTypeBLabel);
		aheadDaysText.setText(roVo.getDaysAheadOfDep());
		
		// The airplane popup text is built even when getOtherAircraft is empty, but the airplane
		// icon is hidden in that case.
		airplanePopupText = airplaneTypeLabel + roVo.getOtherAircraft();
		String controlDivision = roVo.getControlOffice();
		// A null control office is treated as empty, so the contains and substring calls below
		// cannot fail.
		if(controlDivision == null) {
			controlDivision = "";
		}
		String controlDivisionText = "";
		// Splits at the first "/": for "A1/B2" the field shows "A1" and the popup shows
		// controlDivisionLabel + "B2 ". Without a "/" the whole value is shown, the popup text is
		// empty and the icon is hidden.
		if(controlDivision.contains("/")) {
			controlDivisionText = controlDivision.substring(0, controlDivision.indexOf("/"));
		} else {
			controlDivisionText = controlDivision;
		}
		controlDivisionPopupText = (controlDivision.contains("/") ? (controlDivisionLabel + controlDivision.substring(controlDivision.indexOf("/") + 1, controlDivision.length()) + " ") : "");
		controlDivisionImage.setVisibility(controlDivision.contains("/") ? View.VISIBLE : View.GONE);
		airplaneImage.setVisibility(!TextUtils.isEmpty(roVo.getOtherAircraft()) ? View.VISIBLE : View.GONE);
		
		// An empty control division shows "-", as does an empty carrier below.
		this.controlDivisionText.setText(TextUtils.isEmpty(controlDivisionText) ? "-" : controlDivisionText);
		carrierFlightText.setText(TextUtils.isEmpty(roVo.getCarrier()) ? "-" : roVo.getCarrier());
		asrText.setText(roVo.isAsr() ? openLabel : closeLabel);
		// When the leg list is skipped the totals stay zero, so the pie and counters show zeros.
		if(!legListSkipped) {
			addLegSeekBars(roVo.getLegList());
		}
		addClassTables(roVo.getResultList());
		
		// Pie setup happens after the rows are built, because captionTotal is only complete once
		// addLegSeekBars has run.
		pie.setData(
				captionTotal,
				PIE_OUT_RADIUS,
				PIE_IN_RADIUS,
				PIE_FRAME,
				PIE_START_DISTANCE);
		pie.setCompactMode();
		
		// Float division, so a zero captionTotal does not throw: 0/0 gives NaN, which casts to 0,
		// and a positive sold total over 0 gives infinity, which casts to Integer.MAX_VALUE. For
		// example, 45 sold of 60 capacity gives 75.
		int selledPercent = (int)(((float)(selledTotal * 100)) / captionTotal);
		
		// Values up to 100 are wrapped in one font colour and values above 100 in another, then
		// rendered with Html.fromHtml.
		String plfStr = plfLabel + (selledPercent <= 100 ? "<font color='#42CB83'>" + selledPercent + "%</font>" : "<font color='#fe0202'>" + selledPercent + "%</font>");
		selledPercentText.setText(Html.fromHtml(plfStr));
		
		// Slices are cleared before new ones are added so a rebind does not stack them; angles are
		// computed only after all slices are in.
		pie.clearSlices();
		pie.addHiddenSlice(selledTotal, grpBookedTotal);
		// A negative sellable total is drawn as 0, but the counter text below still shows the raw
		// negative value.
		pie.addSlice(sellCountTotal < 0? 0: sellCountTotal, -13262);
		pie.computeAngles();
		
		// When sold, team and sellable totals are all zero, the percent text is made invisible
		// while its layout space is kept.
		boolean noInfo = selledTotal == 0 && grpBookedTotal == 0 && sellCountTotal == 0;
		selledPercentText.setVisibility(noInfo ? View.INVISIBLE : View.VISIBLE);
		orderedCountText.setText(selledTotal + "");
		teamCountText.setText(grpBookedTotal + "");
		sellCountText.setText(sellCountTotal + "");
	}

	/**
	 * 根据seekbar的thumb位置计算10宫格键盘弹窗的位置
	 */
	static void updatePopupLocation(InventoryModifyLegControlFragment fragment, View view)
	{
		// Adds the seek bar's thumb point to the given view's screen position and lifts y by
		// ARROW_TOP_PADDING. For example, a view at (100, 500) with thumb (30, 10) and padding 6
		// stores (130, 504). It reads the fragment's seekBar field, which must already be set.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		fragment.popupLocation[0] = location[0] + fragment.seekBar.getThumbPoint().x;
		fragment.popupLocation[1] = location[1] + fragment.seekBar.getThumbPoint().y - ARROW_TOP_PADDING;
	}

	/**
	 * 获取view的屏幕坐标x和y
	 */
	private static int[] getScreenLocation(View view)
	{
		// Returns a new two-element array of screen x and y on each call.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	/**
	 * 获取修改信息
	 */
	public final List<ParamModification> getParamModifications()
	{
		// Renumbers the modifications 0..n-1 in list order on each call, then returns the live
		// list, so callers see and can change the fragment's own entries.
		int index = 0;
		for(ParamModification paramModification: paramModifications) {
			paramModification.setIndex(index);
			index++;
		}
		return paramModifications;
	}

	@Override
	public final void onReset()
	{
		// Reads the 10-key pad's number into the shared seek bar, clamps it to 0..999 and records
		// whether it overflowed, then closes the pad. For example, 1200 becomes 999, and with a
		// maximum of 500 it is stored as the overflow value with seekbarValueChanged false.
		digit10PadEnabled = true;
		
		int newProgress = digit10Pad.getNumber();
		if(newProgress > 999) {
		    newProgress = 999;
		}
		
		if(newProgress < 0) {
		    newProgress = 0;
		}
		
		
		// In range, the overflow value is set to one past the maximum and seekbarValueChanged
		// becomes true.
		if(newProgress > seekBar.getMaxProgress()) {
			seekBar.setOverflowValue(newProgress);
			seekbarValueChanged = false;
		} else {
			seekBar.setOverflowValue(seekBar.getMaxProgress() + 1);
			seekbarValueChanged = true;
		}
		seekBar.setProgress(newProgress);
		
		digit10PadPopWin.dismiss();
	}

	@Override
	public final void onConfirm()
	{
		// Moves editing from the second digit pad to the 10-key pad, pre-filled with the current
		// progress and shown at popupLocation, so updatePopupLocation must have run for the
		// current thumb.
		digit10PadEnabled = false;
		
		secondDigitPadPopWin.dismiss();
		// The pad is cleared first, so the progress text replaces any leftover digits.
		digit10Pad.clearNumber();
		digit10Pad.setNumber(seekBar.getProgress() + "");
		digit10PadPopWin.showAtLocation(seekBar.getWindowToken(), popupLocation,
				thumbWidth, thumbHeight);
	}

	@Override
	public final void onClear()
	{
		// Applies the second pad's value to the seek bar the same way as onReset, but without
		// clamping, so values below 0 or above 999 reach the bar unchanged. getValue is read up to
		// three times, and the popup is not dismissed here.
		secondDigitPadEnabled = false;
		
		if(secondDigitPad.getValue() > seekBar.getMaxProgress()) {
			seekBar.setOverflowValue(secondDigitPad.getValue());
			seekbarValueChanged = false;
		} else {
			seekBar.setOverflowValue(seekBar.getMaxProgress() + 1);
			seekbarValueChanged = true;
		}
		seekBar.setProgress(secondDigitPad.getValue());
	}

	/**
	 * 设置修改监听器
	 * @param modifyCallback
	 */
	public final void setModifyCallback(final ModifyCallback modifyCallback) {
		// Replaces any earlier callback; the shown code only stores it in the field.
		this.modifyListener = modifyCallback;
	}
}
