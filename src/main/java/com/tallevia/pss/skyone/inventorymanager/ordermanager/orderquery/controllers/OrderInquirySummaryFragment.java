/*
 * Builds the statistics panel shown beside the order list. It shows a group and passenger bar, a
 * cabin pie chart with per-cabin rows, a days-to-departure label, a 14-day cumulative booking
 * chart and a per-office horizontal bar chart with scroll buttons. onCreate creates the
 * collections and onCreateView binds the views, so both must run before updateSummary is called.
 * updateSummary parses the first flight's cabin configuration and walks the PNR rows once, feeding
 * countCabinSeats, countByOffice and countByDate, which fill shared maps and counters.
 * refreshViews then renders everything from that state, and onClick scrolls the office chart in
 * fixed steps using officeScrollOffset, which refreshViews resets to the top.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputValidator;
import com.tallevia.pss.skyone.common.views.CustomPie;
import com.tallevia.pss.skyone.common.views.CustomSrollviewWithButton;
import com.tallevia.pss.skyone.common.views.ForbidSlideScrollView;
import com.tallevia.pss.skyone.common.views.RectangleStatisticsView;
import com.tallevia.pss.skyone.common.views.ChartStatItem;
import com.tallevia.pss.skyone.common.views.barchart.JNewChartView;
import com.tallevia.pss.skyone.common.views.barchart.JNewHorizontalChartView;
import com.tallevia.pss.skyone.common.views.barchart.EntrySeries;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.FFResultVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.FFVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 订单列表页面统计Fragment
 */
public class OrderInquirySummaryFragment extends Fragment implements View.OnClickListener, FilterListener {
	
	private static final String TAG=OrderInquirySummaryFragment.class.getSimpleName();
	
	/**
	 * 统计组个数
	 */
	private transient int groupCount;
	
	/**
	 * 舱位颜色
	 */
	private static Map<String, Integer> cabinColors=new HashMap<String, Integer>();
	
	/**
	 * Bar view whose items are rebuilt on each updateSummary and whose maximum is the larger of
	 * seatCheckedCount and passengerCount.
	 */
	private transient RectangleStatisticsView statisticsView;
	
	/**
	 * Recreated on every updateSummary call; it holds a single item carrying seatCheckedCount.
	 */
	private transient List<ChartStatItem> statItems;
	
	private transient TextView cabinFullCountView;
	
	private transient TextView cabinCheckedCountView;
	
	private transient TextView takeOffView;
	
	private transient CustomPie cabinPie;
	
	private transient CustomSrollviewWithButton cabinListPanel;
	
	/**
	 * All the static pixel sizes below are read once, when the class initialises, not per fragment
	 * instance.
	 */
	private static final int seatDistributionCharWidth=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_width);
	
	private static final int seatDistributionCharHeight=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_height);
	
	private static final int pieOutRadius=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_outradius);
	
	private static final int pieInRadius=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_inradius);
	
	private static final int pieFrame=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_frame);
	
	private static final int pieTextSize=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_pie_parameter_text_size);
	
	private static final int pieStartPointDistance=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_start_point_distance);
	
	private static final int pieTextXIncrement=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_text_x_increment);
	
	private static final int pieTextYIncrement=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_text_y_increment);
	
	private static final int pieSpaceBetweenText=CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_space_between_text);
	
	private static final int cabinItemPaddingLeft=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_cabin_item_view_padding_left);
	
	private static final int cabinItemPaddingTop=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_cabin_item_view_padding_top);
	
	private static final int cabinItemPaddingRight=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_cabin_item_view_padding_right);
	
	private static final int cabinItemPaddingBottom=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_cabin_item_view_padding_bottom);
	
	private static final int cabinListPanelHeight=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_cabin_list_panel_height);
	
	/**
	 * Sum of the seat counts parsed from the configuration string; it is reset only when
	 * ffResultVo is non-null.
	 */
	private transient int totalSeatCount;
	
	/**
	 * Same running total as passengerCount: one per individual passenger plus each group's parsed
	 * passenger number. It is used as the pie total and in the booked-count label.
	 */
	private transient int checkedPassengerCount;
	
	/**
	 * Cabin codes in the order they appear in the configuration string; this order drives both the
	 * pie slices and the list rows.
	 */
	private transient List<String> cabinCodes;
	
	/**
	 * Configured seats per cabin code, keyed by the first letter of each configuration segment;
	 * countCabinSeats never modifies it.
	 */
	private transient Map<String, CabinGroup> cabinInfoMap;

	/**
	 * Per-code copy whose cabinCount starts as the configured count and is overwritten by
	 * countCabinSeats with the running booked count.
	 */
	private transient Map<String, CabinGroup> cabinInfoCopyMap;
	
	/**
	 * Booked seats per cabin code. A code with no matching booking has no entry, which the list
	 * rows read as 0.
	 */
	private transient Map<String, Integer> cabinCheckedMap;
	
	/**
	 * 出票办公室统计图尺寸
	 */
	private static final int ticketOfficeBaseHeight=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_ticket_office_base_height);
	
	private static final int ticketOfficeMaxWidth=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_ticket_office_max_width);
	
	/**
	 * Booking count per day for the last 15 days, keyed by DateUtils2.format strings, with every
	 * key pre-seeded to 0 so the chart loop can unbox each value.
	 */
	private transient Map<String, Integer> dateCountMap;
	
	/**
	 * Index 0 is today and index 14 is the earliest day; the chart loop walks it backwards.
	 */
	private transient List<String> dateList;
	
	/**
	 * Always three entries: the earliest day (today minus 14), today minus 7 and today, used as
	 * clamp bounds and axis labels.
	 */
	private transient String[] dateRange;
	
	private transient TextView boardSpeedLabel;
	
	/**
	 * Departure date from the last non-null ffResultVo; refreshViews compares it with the current
	 * time.
	 */
	private transient String deptDate;
	
	/**
	 * 出票速度统计
	 */
	private transient JNewChartView<SeriesMap> boardSpeedChart;
	
	/**
	 * 出票办公室统计
	 */
	private transient JNewHorizontalChartView officeChart;
	
	/**
	 * Office names in the sorted order of officeCountMap entries, used as the horizontal chart's
	 * labels.
	 */
	private transient List<String> officeNames;
	
	/**
	 * Passenger count per office. Empty keys and the "empty" key are folded into emptyText by
	 * countByOffice.
	 */
	private transient Map<String, Integer> officeCountMap;
	
	private transient ImageView officeUpButton;
	
	private transient ImageView officeDownButton;
	
	private transient ForbidSlideScrollView officeScrollView;
	
	/**
	 * Current vertical scroll position of the office list in pixels, changed in 200 px steps by
	 * onClick.
	 */
	private transient int officeScrollOffset;
	
	/**
	 * 对于“空”pcc的统计项名称
	 */
	transient String emptyText;
	
	private static final int officeScrollMaxPadding=CommonUtils.getDimensionPx(R.dimen.order_inquiry_summary_fragment_office_scroll_view_y_max_padding);
	
	private transient Resources resources;
	
	private transient TextView seatCheckedLabel;
	
	private transient TextView groupSeatLabel;
	
	/**
	 * Individual passengers plus the parsed passenger counts of group rows; shown in the seat
	 * label and used as a bar maximum.
	 */
	private transient int passengerCount;
	
	/**
	 * Sum of the parsed passenger counts of group rows only.
	 */
	private transient int seatCheckedCount;
	
	/**
	 * Resources are cached here because onCreateView uses them for the cabin colors before any
	 * data arrives; all collections are created once and later cleared and refilled.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources=getResources();
		emptyText=resources.getString(R.string.common_empty);
		cabinCodes=new ArrayList<String>();
		cabinInfoMap=new HashMap<String, CabinGroup>();
		cabinInfoCopyMap=new HashMap<String, CabinGroup>();
		cabinCheckedMap=new HashMap<String, Integer>();
		dateList=new ArrayList<String>();
		dateCountMap=new HashMap<String, Integer>();
		officeNames=new LinkedList<String>();
		officeCountMap=new HashMap<String, Integer>();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView=inflater.inflate(R.layout.order_inquiry_summary_fragment, container, false);
		/**
		 * 初始化舱位颜色映射
		 */
		cabinColors.put("B", resources.getColor(R.color.order_inquiry_summary_cabin_b_color));
		cabinColors.put("D", resources.getColor(R.color.order_inquiry_summary_cabin_d_color));
		cabinColors.put("E", resources.getColor(R.color.order_inquiry_summary_cabin_e_color));
		cabinColors.put("G", resources.getColor(R.color.order_inquiry_summary_cabin_g_color));
		cabinColors.put("H", resources.getColor(R.color.order_inquiry_summary_cabin_h_color));
		cabinColors.put("I", resources.getColor(R.color.order_inquiry_summary_cabin_i_color));
		cabinColors.put("K", resources.getColor(R.color.order_inquiry_summary_cabin_k_color));
		cabinColors.put("L", resources.getColor(R.color.order_inquiry_summary_cabin_l_color));
		cabinColors.put("M", resources.getColor(R.color.order_inquiry_summary_cabin_m_color));
		cabinColors.put("N", resources.getColor(R.color.order_inquiry_summary_cabin_n_color));
		cabinColors.put("O", resources.getColor(R.color.order_inquiry_summary_cabin_o_color));
		cabinColors.put("Q", resources.getColor(R.color.order_inquiry_summary_cabin_q_color));
		cabinColors.put("S", resources.getColor(R.color.order_inquiry_summary_cabin_s_color));
		cabinColors.put("T", resources.getColor(R.color.order_inquiry_summary_cabin_t_color));
		cabinColors.put("U", resources.getColor(R.color.order_inquiry_summary_cabin_u_color));
		cabinColors.put("V", resources.getColor(R.color.order_inquiry_summary_cabin_v_color));
		cabinColors.put("Z", resources.getColor(R.color.order_inquiry_summary_cabin_z_color));
		cabinColors.put("Y", resources.getColor(R.color.order_inquiry_summary_cabin_y_color));
		cabinColors.put("C", resources.getColor(R.color.order_inquiry_summary_cabin_c_color));
		cabinColors.put("F", resources.getColor(R.color.order_inquiry_summary_cabin_f_color));
		cabinColors.put("P", resources.getColor(R.color.order_inquiry_summary_cabin_p_color));
		cabinColors.put("A", resources.getColor(R.color.order_inquiry_summary_cabin_a_color));
		cabinColors.put("J", resources.getColor(R.color.order_inquiry_summary_cabin_j_color));
		cabinColors.put("R", resources.getColor(R.color.order_inquiry_summary_cabin_r_color));
		cabinColors.put("W", resources.getColor(R.color.order_inquiry_summary_cabin_w_color));
		cabinColors.put("X", resources.getColor(R.color.order_inquiry_summary_cabin_x_color));
		// Every view reference bound below is used by refreshViews and onClick, so updateSummary
		// must not run before this method has returned.
		seatCheckedLabel=(TextView) rootView.findViewById(R.id.order_inquiry_summary_seat_checked_label);
		groupSeatLabel=(TextView) rootView.findViewById(R.id.order_inquiry_summary_group_seat_label);
		statisticsView=(RectangleStatisticsView) rootView.findViewById(R.id.order_inquiry_group_statistics);
		cabinFullCountView=(TextView) rootView.findViewById(R.id.order_inquiry_summary_cabin_full_count);
		cabinCheckedCountView=(TextView) rootView.findViewById(R.id.order_inquiry_summary_cabin_checked_count);
		cabinPie=(CustomPie) rootView.findViewById(R.id.order_inquiry_category_on_cabin_with_pie);
		cabinListPanel=(CustomSrollviewWithButton) rootView.findViewById(R.id.order_inquiry_summary_cabin_list_panel);
		takeOffView=(TextView) rootView.findViewById(R.id.order_inquiry_summary_cabin_checked_number);
		boardSpeedChart=(JNewChartView<SeriesMap>) rootView.findViewById(R.id.order_inquiry_summary_board_speed_barchart);
		// The chart is sized, its touch turned off and its ticks, labels and grid set up once here.
		// Later updates only replace data and labels.
		boardSpeedChart.setSize(seatDistributionCharWidth, seatDistributionCharHeight);
		boardSpeedChart.disableTouch();
		boardSpeedChart.enableTicks();
		boardSpeedChart.showLabelsOnly();
		officeChart=(JNewHorizontalChartView) rootView.findViewById(R.id.order_inquiry_summary_office_ticket_distribute_barchart);
		officeUpButton=(ImageView) rootView.findViewById(R.id.order_inquiry_summary_office_up_button);
		officeDownButton=(ImageView) rootView.findViewById(R.id.order_inquiry_summary_office_down_button);
		officeScrollView=(ForbidSlideScrollView) rootView.findViewById(R.id.order_inquiry_summary_office_scrollview);
		((TextView) rootView.findViewById(R.id.order_inquiry_summary_office_title)).setText(R.string.order_inquiry_summary_office_distribute_label);
		boardSpeedLabel=(TextView) rootView.findViewById(R.id.order_inquiry_summary_cabin_board_speed_label);
		// Both buttons share one listener; onClick tells them apart by view id.
		officeUpButton.setOnClickListener(this);
		officeDownButton.setOnClickListener(this);
		return rootView;
	}
	
	/**
	 * Called when the list's data or filter changes. It resets every counter and map, recomputes
	 * them from pnrQueryList and ffResultVo, and then redraws through refreshViews. A null
	 * pnrQueryList throws, because size() is called unguarded.
	 */
	@Override
	public final void updateSummary(final List<PnrQueryVo> pnrQueryList, final FFResultVo ffResultVo, final String userOrg, final String currentTypeTag) {
		/**
		 * 生成15日的日期Map
		 */
		dateList.clear();
		dateCountMap.clear();
		// Today is added first, so dateList runs from newest to oldest.
		final String today=DateUtils2.format(new Date(System.currentTimeMillis()));
		dateList.add(today);
		dateCountMap.put(today, 0);
		String firstDate=null;
		String secondDate=null;
		final Calendar calendar=DateUtils2.getCalendar();
		// Fourteen steps back from the calendar's date give 15 keys in total. Setting DAY_OF_MONTH
		// to day minus 1 relies on Calendar's lenient mode, so day 0 rolls over to the last day of
		// the previous month.
		for (int i=1; i<15; i++) {
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-1);
			final String dateValue=DateUtils2.format(calendar.getTime());
			dateList.add(dateValue);
			dateCountMap.put(dateValue, 0);
			// i==14 is the oldest generated day and i==7 is the midpoint; together with today they
			// form the three axis labels.
			if (i==14) {
				firstDate=dateValue;
			}
			if (i==7) {
				secondDate=dateValue;
			}
		}
		dateRange=new String[3];
		dateRange[0]=firstDate;
		dateRange[1]=secondDate;
		dateRange[2]=today;
		statItems=new ArrayList<ChartStatItem>();
		/**
		 * 舱等统计项初始化
		 */
		cabinCodes.clear();
		cabinInfoMap.clear();
		cabinInfoCopyMap.clear();
		// When ffResultVo is null, the cabin lists stay empty and totalSeatCount and deptDate keep
		// their values from the previous call.
		if (ffResultVo!=null) {
			deptDate=ffResultVo.getDeptDate();
			String ffConfigString="";
			totalSeatCount=0;
			final List<FFVo> ffVoList=ffResultVo.getFfList();
			FFVo ffVo=null;
			// Only the first FFVo is read; any further flights in the list are ignored for the
			// cabin breakdown.
			if (ffVoList!=null&&!ffVoList.isEmpty()) {
				ffVo=ffVoList.get(0);
			}
			if (ffVo!=null) {
				ffConfigString=ffVo.getConfiguration();
				if (!TextUtils.isEmpty(ffConfigString)) {
					String[] cabinCodeSplit=null;
					// Each slash-separated segment is the cabin code letter followed by sub-class
					// letters and a seat number. For example, "YBM120" gives code "Y", name "BM"
					// and count 120.
					cabinCodeSplit=ffConfigString.split("/");
					String cabinCodeAndNumber=null;
					String cabinNumber=null;
					String cabinName=null;
					for (int i=0; i<cabinCodeSplit.length; i++) {
						cabinCodeAndNumber=cabinCodeSplit[i];
						/**
						 * 舱位显示数量
						 */
						cabinNumber=InputValidator.extractMatches(cabinCodeAndNumber, "[1-9]\\d*$");
						// The pattern takes a trailing number that does not start with zero. A
						// segment whose number cannot be parsed is logged and counts as 0 seats.
						int cabinCount=0;
						try {
							cabinCount=Integer.valueOf(cabinNumber);
						} catch (NumberFormatException e) {
							Log.e(TAG, "OrderInquirySummary_Cabin_Number_Format_error:"+e.getMessage());
						}
						// The running total feeds the "full count" text shown in refreshViews.
						totalSeatCount+=cabinCount;
						/**
						 * 舱位显示类型
						 */
						final String singleCabinCode=cabinCodeAndNumber.substring(0, 1);
						/**
						 * 舱位显示名称
						 */
						cabinName=cabinCodeAndNumber.replace(singleCabinCode, "").replace(cabinNumber, "");
						// A repeated code in the configuration string adds another entry to
						// cabinCodes but replaces the map entry, so both list positions show the
						// last segment's data.
						final CabinGroup cabinGroup=new CabinGroup(singleCabinCode, cabinName, cabinCount);
						cabinCodes.add(singleCabinCode);
						cabinInfoMap.put(singleCabinCode, cabinGroup);
						// The copy starts with the configured seat count. countCabinSeats
						// overwrites its cabinCount with the booked count, while cabinInfoMap keeps
						// the configured count for the "full seat" column.
						cabinInfoCopyMap.put(singleCabinCode, new CabinGroup(cabinGroup));
					}
				}
			}
		}
		/**
		 * 订单总数自动包含符合条件的一个团队订单和若干零散乘机人
		 */
		cabinCheckedMap.clear();
		// Per-call counters and maps are cleared here so that repeated updates do not accumulate
		// across filters.
		officeCountMap.clear();
		// Each row is read in list order, and one row contributes to the passenger totals, cabins,
		// offices and dates together.
		final int size=pnrQueryList.size();
		PnrQueryVo pnrQueryVo=null;
		String passengerNbr=null;
		String passengerState=null;
		String subClass=null;
		String bookDate=null;
		String office=null;
		passengerCount=0;
		seatCheckedCount=0;
		groupCount=0;
		int totalChecked=0;
		// Rows whose segment is "TOTAL" or which have no passenger number are skipped. Their
		// office and date are resolved first but never counted.
		for (int i=0; i<size; i++) {
			pnrQueryVo=pnrQueryList.get(i);
			passengerNbr=pnrQueryVo.getPassengerNbr();
			/**
			 * 团队乘机人数量
			 */
			passengerState=pnrQueryVo.getPassengerState();
			/**
			 * 舱位信息统计
			 */
			subClass=pnrQueryVo.getSubClass();
			/**
			 * 出票办公室与预订日期
			 */
			office=TextUtils.isEmpty(pnrQueryVo.getOffice())?pnrQueryVo.getBookSource():pnrQueryVo.getOffice();
			bookDate=pnrQueryVo.getBookDate();
			// An empty office falls back to the book source; if that is empty too, the "empty"
			// marker is used, which countByOffice maps to emptyText.
			if (TextUtils.isEmpty(office)) {
				office="empty";
			}
			if ("TOTAL".equals(pnrQueryVo.getSegment())||TextUtils.isEmpty(passengerNbr)) {
				continue;
			}
			// A passenger number ending in "G" is a group row. A number ending in "N" is skipped,
			// and every other number counts as one individual passenger.
			if (passengerNbr.endsWith("G")) {
				groupCount++;
				if (TextUtils.isEmpty(passengerState)) {
					continue;
				}
				// Splitting on non-digit runs leaves an empty first element when the state starts
				// with letters, so index 1 is the first digit run. For example, "HK12" gives 12.
				final int passengerCountInteger=Integer.valueOf(passengerState.split("[^0-9]+")[1]);
				seatCheckedCount+=passengerCountInteger;
				passengerCount+=passengerCountInteger;
				totalChecked+=passengerCountInteger;
				countCabinSeats(true, subClass, passengerCountInteger);
				countByOffice(office, passengerCountInteger);
				countByDate(bookDate, passengerCountInteger);
			} else if (!passengerNbr.endsWith("N")) {
				passengerCount++;
				totalChecked++;
				countCabinSeats(false, subClass, -1);
				countByOffice(office, -1);
				countByDate(bookDate, -1);
			}
		}
		// Must be set before refreshViews, which uses it for the pie total and the booked label.
		checkedPassengerCount=totalChecked;
		// This single item drawn by statisticsView carries the group seat count.
		statItems.add(new ChartStatItem("groupSeatChecked", seatCheckedCount, resources.getColor(R.color.flight_inquiry_summary_0612_tag_color)));
		/**
		 * 重置办公室滚动偏移量后刷新统计图
		 */
		officeScrollOffset=0;
		// officeScrollOffset is reset first so it matches the scroll view, which refreshViews
		// returns to the top.
		refreshViews(pnrQueryList, userOrg, currentTypeTag);
	}
	
	/**
	 * 刷新显示数据
	 */
	private void refreshViews(final List<PnrQueryVo> pnrQueryList, final String userOrg, final String currentTypeTag) {
		/**
		 * 根据当前选项卡，显示不同的团队订单状态
		 */
		final String optionB=resources.getString(R.string.order_inquiry_summary_option_b);
		// Renders every widget from the fields updateSummary filled. The tab tag chosen here
		// selects both the label wording and the span lengths used further down.
		final String seatCheckedLabelString;
		if (optionB.equals(currentTypeTag)) {
			seatCheckedLabelString=resources.getString(R.string.order_inquiry_summary_group_seat_checked_label, Integer.valueOf(passengerCount));
			boardSpeedLabel.setText(resources.getString(R.string.main_left_menu_guest_speed_tag));
		} else {
			seatCheckedLabelString=resources.getString(R.string.order_inquiry_summary_group_passenger_count_label, Integer.valueOf(passengerCount));
			boardSpeedLabel.setText(resources.getString(R.string.order_inquiry_summary_date));
		}
		seatCheckedLabel.setText(seatCheckedLabelString);
		final String groupSeatLabelString=resources.getString(R.string.order_inquiry_summary_group_count_label, Integer.valueOf(seatCheckedCount), Integer.valueOf(groupCount));
		groupSeatLabel.setText(groupSeatLabelString);
		/**
		 * 绘制统计柱状图
		 */
		statisticsView.setBackgroundColor(resources.getColor(R.color.flight_inquiry_summary_1824_tag_color));
		statisticsView.setRatio(0.5f);
		// With seatCheckedCount 12 and passengerCount 30, the maximum is 30, so the group item
		// fills 12/30 of the bar.
		statisticsView.setMaxValue(Math.max(seatCheckedCount, passengerCount));
		statisticsView.setItems(statItems);
		/**
		 * 舱位信息统计
		 */
		final String cabinFullCountString=resources.getString(R.string.order_inquiry_summary_cabin_full_count)+"\n"+totalSeatCount;
		final SpannableString cabinFullCountSpannable=new SpannableString(cabinFullCountString);
		// The first two characters, the label part before the newline, take the first color, and
		// the rest, including the count, take the second. The split index is fixed rather than
		// taken from the label length.
		cabinFullCountSpannable.setSpan(new ForegroundColorSpan(-7566196), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cabinFullCountSpannable.setSpan(new ForegroundColorSpan(-11376500), 2, cabinFullCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		/**
		 * 已预定座位数量
		 */
		final String cabinCheckedCountString;
		if (optionB.equals(currentTypeTag)) {
			cabinCheckedCountString=resources.getString(R.string.fltm_leg_control_viewpager_ordered_text)+"\n"+checkedPassengerCount;
		} else {
			cabinCheckedCountString=resources.getString(R.string.order_inquiry_summary_cabin_passenger_count)+"\n"+checkedPassengerCount;
		}
		// The colored prefix is 2 characters on the option B tab and 4 on the other tab, matching
		// each tab's label wording.
		final int passengerCountTextLength;
		if (optionB.equals(currentTypeTag)) {
			passengerCountTextLength=2;
		} else {
			passengerCountTextLength=4;
		}
		final SpannableString cabinCheckedCountSpannable=new SpannableString(cabinCheckedCountString);
		cabinCheckedCountSpannable.setSpan(new ForegroundColorSpan(-7566196), 0, passengerCountTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		cabinCheckedCountSpannable.setSpan(new ForegroundColorSpan(-11376500), passengerCountTextLength, cabinCheckedCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		/**
		 * 设置TextView
		 */
		cabinFullCountView.setText(cabinFullCountSpannable);
		cabinCheckedCountView.setText(cabinCheckedCountSpannable);
		/**
		 * 圆饼图与下方舱位列表
		 */
		if (cabinListPanel.getScrollView().getChildCount()>0) {
			cabinListPanel.getScrollView().removeAllViews();
		}
		// The pie and the list panel are emptied before re-adding, so repeated updates do not
		// stack slices or rows.
		cabinPie.clearSlices();
		cabinPie.setCompactMode();
		// The pie's total is checkedPassengerCount; slice values added below are measured against
		// it when computeAngles runs.
		cabinPie.setData(checkedPassengerCount, pieOutRadius, pieInRadius, pieFrame, pieStartPointDistance);
		/**
		 * 下方舱位列表动态创建
		 */
		final LinearLayout cabinListContainer=new LinearLayout(getActivity());
		cabinListContainer.setOrientation(LinearLayout.VERTICAL);
		// For this fixed userOrg value, the cabin breakdown ignores the configuration string and
		// counts raw PNR rows per sub-class instead.
		if ("共享航班".equals(userOrg)) {
			/**
			 * 拷贝一份数据
			 */
			final List<PnrQueryVo> tmpPnrQueryList=new ArrayList<PnrQueryVo>();
			tmpPnrQueryList.addAll(pnrQueryList);
			final Map<String, Integer> map=new HashMap<String, Integer>();
			final List<String> arr=new ArrayList<String>();
			final int mapLength=tmpPnrQueryList.size();
			String subClassName=null;
			// Every row adds exactly 1, since this step never changes. The loop also counts rows
			// that updateSummary skipped, such as TOTAL rows.
			int zhanwei=1;
			// The arr list keeps sub-classes in first-seen order while the map holds their counts.
			// For example, rows Y, K, Y give arr [Y, K] with counts 2 and 1.
			for (int t=0; t<mapLength; t++) {
				final PnrQueryVo vo=tmpPnrQueryList.get(t);
				subClassName=vo.getSubClass();
				if (!map.containsKey(subClassName)) {
					arr.add(subClassName);
					map.put(subClassName, 1);
				} else {
					final int num=map.get(subClassName);
					map.put(subClassName, (num+zhanwei));
				}
			}
			final int length=arr.size();
			int cabinSeatsCount=0;
			String classType=null;
			LinearLayout subCabinInfoLayout=null;
			View colorImageView=null;
			TextView classTypeTextView=null;
			TextView fullSeatTextView=null;
			TextView checkedTextView=null;
			// A sub-class without a color entry falls back to the "X" color, for both the pie
			// slice and the swatch.
			for (int q=0; q<length; q++) {
				classType=arr.get(q);
				cabinSeatsCount=map.get(classType);
				/**
				 * 绘制饼状图
				 */
				final int sliceColor=cabinColors.containsKey(classType)?cabinColors.get(classType):cabinColors.get("X");
				cabinPie.addSlice(cabinSeatsCount,sliceColor);
				/**
				 * 动态添加内容到底部显示滚动条
				 */
				subCabinInfoLayout=(LinearLayout) View.inflate(getActivity(), R.layout.order_inquiry_summary_cabin_item_layout, null);
				subCabinInfoLayout.setPadding(cabinItemPaddingLeft, cabinItemPaddingTop, cabinItemPaddingRight, cabinItemPaddingBottom);
				colorImageView=subCabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_img);
				colorImageView.setBackgroundColor(cabinColors.containsKey(classType)?cabinColors.get(classType):cabinColors.get("X"));
				classTypeTextView=(TextView) subCabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_text);
				classTypeTextView.setText(classType);
				fullSeatTextView=(TextView) subCabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_full_seat);
				// No configured seat count is available in this mode, so the full-seat column is
				// always "0".
				fullSeatTextView.setText("0");
				checkedTextView=(TextView) subCabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_checked_seat);
				checkedTextView.setText("" + cabinSeatsCount + "");
				cabinListContainer.addView(subCabinInfoLayout);
			}
		} else {
			CabinGroup cabinGroupInfo=null;
			CabinGroup cabinGroupCopyInfo=null;
			LinearLayout cabinInfoLayout=null;
			TextView cabinNameTextView=null;
			View cabinColorImageView=null;
			TextView cabinFullSeatTextView=null;
			TextView cabinCheckedSeatTextView=null;
			// One slice and one row per configured cabin, in configuration order.
			for (int i=0; i<cabinCodes.size(); i++) {
				final String cabinCode=cabinCodes.get(i);
				cabinGroupInfo=cabinInfoMap.get(cabinCode);
				cabinGroupCopyInfo=cabinInfoCopyMap.get(cabinCode);
				/**
				 * 绘制饼状图
				 */
				final int sliceColor=cabinColors.containsKey(cabinCode)?cabinColors.get(cabinCode):cabinColors.get("X");
				// The slice size comes from the copy map: the booked count when any booking
				// matched this cabin, otherwise the configured count it was initialised with.
				cabinPie.addSlice(cabinGroupCopyInfo.cabinCount,sliceColor);
				/**
				 * 动态添加内容到底部显示滚动条
				 */
				cabinInfoLayout=(LinearLayout) View.inflate(getActivity(), R.layout.order_inquiry_summary_cabin_item_layout, null);
				cabinInfoLayout.setPadding(cabinItemPaddingLeft, cabinItemPaddingTop, cabinItemPaddingRight, cabinItemPaddingBottom);
				cabinColorImageView=cabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_img);
				cabinColorImageView.setBackgroundColor(cabinColors.containsKey(cabinCode)?cabinColors.get(cabinCode):cabinColors.get("X"));
				cabinNameTextView=(TextView) cabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_text);
				cabinNameTextView.setText(cabinCode);
				cabinFullSeatTextView=(TextView) cabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_full_seat);
				// The full-seat column shows the configured count from cabinInfoMap; the booked
				// column comes from cabinCheckedMap, defaulting to 0.
				cabinFullSeatTextView.setText(String.valueOf(cabinGroupInfo.cabinCount));
				int checkedSeat=0;
				if(cabinCheckedMap.get(cabinCode)==null){
				    checkedSeat=0;
				}else{
					checkedSeat=cabinCheckedMap.get(cabinCode);
				}
				cabinCheckedSeatTextView=(TextView) cabinInfoLayout.findViewById(R.id.order_inquiry_summary_cabin_item_checked_seat);
				cabinCheckedSeatTextView.setText(String.valueOf(checkedSeat));
				cabinListContainer.addView(cabinInfoLayout);
			}
		}
		// The list is added after all rows exist so the panel is measured once at the fixed panel
		// height.
		cabinListPanel.addScrollContent(cabinListContainer, cabinListPanelHeight);
		/**
		 * 以上面的动态舱位数据计算角度
		 */
		cabinPie.computeAngles();
		/**
		 * 设置起飞时间
		 */
		int distanceDay=0;
		// The difference in milliseconds is converted to fractional days. Positive values are
		// truncated and then raised by one, so 1.2 days shows "+2" and 0.3 shows "+1". Negative
		// values are truncated toward zero, so -1.5 shows -1.
		if (!TextUtils.isEmpty(deptDate)) {
			try {
				final long distanceValue=DateUtils2.parseDate(deptDate).getTime()-System.currentTimeMillis();
				final double distanceDayDouble=distanceValue/1000.0/3600/24;
				if (distanceDayDouble>0) {
					distanceDay=(int) distanceDayDouble+1;
				} else if (distanceDayDouble<0) {
					distanceDay=(int) distanceDayDouble;
				} else {
					distanceDay=0;
				}
			} catch (final ParseException e) {
				Log.e(TAG, e.getMessage());
			}
		}
		// A plus sign is prefixed only for future departures; zero and past values show as plain
		// numbers.
		final String takeOffTextString=distanceDay>0?"+"+distanceDay:String.valueOf(distanceDay);
		takeOffView.setText(resources.getString(R.string.order_inquiry_summary_time_before_take_off, takeOffTextString));
		/**
		 * 生成JChart数据
		 */
		final int dateListSize=dateList.size();
		String dateString=null;
		Integer dateCount=null;
		float currentDateCount=0;
		float totalDateCount=0;
		float accumulatedCount=0;
		EntrySeries entrySeries=null;
		final SeriesMap chartSeries=new SeriesMap();
		// Walks from the earliest day (index 14) up to today, building a running total so each bar
		// shows cumulative bookings.
		for (int i=dateListSize-1; i>=0; i--) {
			dateString=dateList.get(i);
			dateCount=dateCountMap.get(dateString);
			currentDateCount=dateCount.intValue();
			if (i>0&&i<dateListSize-1) {
				final String nextDate=dateList.get(i+1);
				totalDateCount=dateCountMap.get(nextDate).intValue()+currentDateCount;
			} else {
				totalDateCount=0;
			}
			// For example, if the earliest three days have counts 3, 2 and 0, the accumulator
			// starts at 3 and the next two bars are 5 and 5.
			if (i<dateListSize-1) {
				totalDateCount=currentDateCount+accumulatedCount;
				accumulatedCount=totalDateCount;
			} else if (i==dateListSize-1) {
				totalDateCount=currentDateCount;
				accumulatedCount=currentDateCount;
			}
			entrySeries=new EntrySeries();
			entrySeries.setName(dateString);
			entrySeries.addItem(new SeriesItem(dateString, totalDateCount, resources.getColor(R.color.chartview_bar_color)));
			// The earliest day is not plotted; its count becomes the chart's base value, so 14
			// bars from today minus 13 up to today are drawn.
			if (i<dateListSize-1) {
				chartSeries.putSeries(dateString, entrySeries);
			} else {
				/**
				 * 最早日期的值作为JChart的基值
				 */
				boardSpeedChart.setBaseValue(currentDateCount);
			}
		}
		/**
		 * 设置图形参数
		 */
		int max=(int) chartSeries.getMaxTotal();
		// The maximum is rounded up to an even number so the half-step axis labels stay whole. For
		// example, 7 becomes 8, giving labels " ", "4" and "8".
		if (max%2!=0) {
			max+=1;
		}
		/**
		 * 图形横坐标标签
		 */
		final List<String> chartLabelValues=new ArrayList<String>();
		String date=null;
		for (int i=0; i<dateRange.length; i++) {
			date=dateRange[i];
			// The first label is shifted forward one day because the oldest day is only the base
			// value; the first plotted bar is one day later.
			if (i==0) {
				try {
					date=DateUtils2.format(DateUtils2.addDays(DateUtils2.parseDate(date), 1));
				} catch (final ParseException e) {
					AppLogger.error(TAG, e);
				}
			}
			// Only the text after the first dash is kept as the label, dropping the leading year
			// part of the formatted date.
			chartLabelValues.add(date.substring(date.indexOf('-')+1, date.length()));
		}
		boardSpeedChart.setLabels(chartLabelValues);
		/**
		 * 图形纵坐标标签
		 */
		final List<String> seriesLabels=new ArrayList<String>();
		// The bottom label is a blank space, followed by half the rounded maximum and the full
		// rounded maximum.
		for (int i=0; i<3; i++) {
			if (i==0) {
				seriesLabels.add(" ");
			} else {
				seriesLabels.add(String.valueOf(max/2*i));
			}
		}
		boardSpeedChart.setMargin(0);
		boardSpeedChart.setSeriesLabels(seriesLabels);
		/**
		 * 构建图形
		 */
		boardSpeedChart.setChartData(chartSeries);
		boardSpeedChart.useThinStroke();
		boardSpeedChart.postInvalidate();
		/**
		 * 构建出票办公室统计图
		 */
		float chartHeight=ticketOfficeBaseHeight;
		// Entries are copied into a list and sorted with EntryOrderComparator, which sets the bar
		// and label order.
		final List<Entry<String, Integer>> officeCountList=new ArrayList<Entry<String, Integer>>(officeCountMap.entrySet());
		Collections.sort(officeCountList, new EntryOrderComparator(this));
		final SeriesMap officeMap=new SeriesMap();
		officeNames.clear();
		EntrySeries officeSeries=null;
		String officeName=null;
		for (final Entry<String, Integer> officeCountEntry:officeCountList) {
			officeName=officeCountEntry.getKey();
			// Keys were already normalised by countByOffice, so this mainly keeps emptyText as the
			// shown name; officeNames skips duplicates.
			if (TextUtils.isEmpty(officeName)||"empty".equals(officeName)) {
				officeName=emptyText;
			}
			if (!officeNames.contains(officeName)) {
				officeNames.add(officeName);
			}
			if (officeCountMap.containsKey(officeName)) {
				officeSeries=new EntrySeries();
				officeSeries.setName(officeName);
				officeSeries.addItem(new SeriesItem(officeName, officeCountMap.get(officeName), 
						resources.getColor(R.color.flight_inquiry_summary_1824_tag_color)));
				officeMap.putSeries(officeName, officeSeries);
				// Each office adds 40 pixels to the base height, and the layout params below are
				// updated so the scroll view's content grows with the chart.
				chartHeight+=40;
			}
		}
		officeChart.setChartData(officeMap);
		officeChart.setSize(ticketOfficeMaxWidth, chartHeight);
		final LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) officeChart.getLayoutParams();
		params.height=(int) chartHeight;
		officeChart.setLayoutParams(params);
		officeChart.setLabels(officeNames);
		officeChart.invalidateChart();
		/**
		 * 控制出票办公室的滚动按钮是否在合适的位置显示
		 */
		officeUpButton.setVisibility(View.INVISIBLE);
		officeDownButton.setVisibility(View.INVISIBLE);
		officeScrollView.smoothScrollTo(0, 0);
		officeScrollView.setScrollEnabled(false);
		// The chart starts scrolled to the top with touch scrolling disabled. The down button
		// appears only when there are more than five offices, and scrolling happens only through
		// onClick.
		if (officeCountList.size()>5) {
			officeDownButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 团队舱位统计
	 */
	private void countCabinSeats(final boolean isGroup, final String subClass, final int passengerCount) {
		// Checks every configured cabin, so a sub-class listed in more than one cabin's allCabins
		// is counted in each. A sub-class matched by no cabin is left out of the cabin figures but
		// still counted in the totals.
		for (final String cabinCode:cabinCodes) {
			final CabinGroup cabinGroup=cabinInfoMap.get(cabinCode);
			final CabinGroup cabinGroupCopy=cabinInfoCopyMap.get(cabinCode);
			// A group adds its passenger count and an individual adds 1. The first match for a
			// code starts from that amount instead of reading a missing entry.
			if (cabinGroup.allCabins.contains(subClass)) {
				int checkedSeatCount=0;
				if (cabinCheckedMap.containsKey(cabinCode)) {
					checkedSeatCount=cabinCheckedMap.get(cabinCode);
					if (isGroup) {
						checkedSeatCount+=passengerCount;
					} else {
						checkedSeatCount+=1;
					}
				} else {
					checkedSeatCount=isGroup?passengerCount:1;
				}
				// The booked total is stored under the cabin code and also copied into the copy
				// map's cabinCount, which refreshViews uses for the pie slice.
				cabinCheckedMap.put(cabinCode, checkedSeatCount);
				/**
				 * 确保之后统计的计数
				 */
				cabinGroupCopy.cabinCount=checkedSeatCount;
				cabinInfoCopyMap.put(cabinCode, cabinGroupCopy);
			}
		}
	}
	
	/**
	 * 按日期统计乘机人
	 */
	private void countByDate(final String bookDate, final int passengerCount) {
		// The clamp bounds come from dateRange, so this method depends on updateSummary having
		// filled dateRange before the row loop.
		String startDate=null;
		String endDate=null;
		if (dateRange!=null&&dateRange.length>0) {
			startDate=dateRange[0];
			endDate=dateRange[dateRange.length-1];
		}
		// A two-part value such as month-day gets the current year and a dash prepended so it can
		// match the full keys produced by DateUtils2.format.
		final int currentYear=Calendar.getInstance().get(Calendar.YEAR);
		String bookDateValue=bookDate;
		final String[] split=bookDateValue.split("-");
		if (split!=null&&split.length==2) {
			bookDateValue=currentYear+"-"+bookDateValue;
		}
		// A booking date inside the 15-day window adds to its own day; -1 means one passenger,
		// otherwise passengerCount is added.
		if (dateCountMap.containsKey(bookDateValue)) {
			int currentCount=dateCountMap.get(bookDateValue);
			currentCount=passengerCount==-1?currentCount+1:currentCount+passengerCount;
			dateCountMap.put(bookDateValue, currentCount);
		} else {
			// Dates outside the window are clamped: earlier dates add to the earliest day and
			// later dates add to today. A date that cannot be parsed is logged and not counted.
			if (!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)) {
				try {
					final long minDate=DateUtils2.parseDate(startDate).getTime();
					final long maxDate=DateUtils2.parseDate(endDate).getTime();
					final long bookDateLong=DateUtils2.parseDate(bookDateValue).getTime();
					if (bookDateLong<minDate) {
						int currentCount=dateCountMap.get(startDate);
						currentCount=passengerCount==-1?currentCount+1:currentCount+passengerCount;
						dateCountMap.put(startDate, currentCount);
					} else if (bookDateLong>maxDate) {
						int currentCount=dateCountMap.get(endDate);
						currentCount=passengerCount==-1?currentCount+1:currentCount+passengerCount;
						dateCountMap.put(endDate, currentCount);
					}
				} catch (final ParseException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 按出票PCC统计乘机人
	 */
	private void countByOffice(final String bookSource, final int passengerCount) {
		// Empty names and the "empty" marker both collapse into the emptyText key, so they share
		// one bar.
		String bookSourceValue=bookSource;
		if (TextUtils.isEmpty(bookSourceValue)||"empty".equals(bookSourceValue)) {
			bookSourceValue=emptyText;
		}
		if (officeCountMap.containsKey(bookSourceValue)) {
			int currentCount=officeCountMap.get(bookSourceValue);
			currentCount=passengerCount==-1?currentCount+1:currentCount+passengerCount;
			officeCountMap.put(bookSourceValue, currentCount);
		} else {
			// The first sighting of an office starts at 1 for an individual (-1) or at the group's
			// passenger count.
			officeCountMap.put(bookSourceValue, passengerCount==-1?1:passengerCount);
		}
	}
	
	/**
	 * Each press moves the office list by 200 px. Up stops at 0 and hides itself; down stops near
	 * the chart's measured height and hides itself, and pressing either one shows the other.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.order_inquiry_summary_office_up_button:
				if (!officeDownButton.isShown()) {
					officeDownButton.setVisibility(View.VISIBLE);
				}
				officeScrollOffset-=200;
				if (officeScrollOffset<=0) {
					officeScrollOffset=0;
				    officeUpButton.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.order_inquiry_summary_office_down_button:
				if (!officeUpButton.isShown()) {
					officeUpButton.setVisibility(View.VISIBLE);
				}
				officeScrollOffset+=200;
				// For example, with a measured height of 900 the limit is 700; moving from 600 to
				// 800 passes it, so the offset becomes 700 plus the padding and down is hidden.
				final int maxShowPosition=officeChart.getMeasuredHeight()-200;
				if (officeScrollOffset>=maxShowPosition) {
					officeScrollOffset=maxShowPosition+officeScrollMaxPadding;
				    officeDownButton.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
		}
		// The scroll runs after either branch, applying the clamped offset even when a limit was
		// reached.
		officeScrollView.smoothScrollTo(0, officeScrollOffset);
	}
	
}
