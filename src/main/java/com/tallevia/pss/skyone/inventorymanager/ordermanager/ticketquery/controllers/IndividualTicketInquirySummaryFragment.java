/*
 * Turns a ticket query result into summary statistics: dated versus open tickets, dated versus
 * weekend tickets, tickets per airline code and tickets per city pair. onCreate prepares the
 * collections and reads the logged-in airline. onCreateView binds the views. onResult recounts
 * everything from scratch and then calls refreshViews, which draws the three rectangle bars, the
 * airline legend and a horizontal bar chart of city pairs. The up and down buttons move the
 * chart's scroll view in steps of 200 pixels, with scrollOffset holding the target position, which
 * refreshViews resets to zero.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputValidator;
import com.tallevia.pss.skyone.common.views.ChartStatItem;
import com.tallevia.pss.skyone.common.views.ForbidSlideScrollView;
import com.tallevia.pss.skyone.common.views.RectangleStatisticsView;
import com.tallevia.pss.skyone.common.views.barchart.EntrySeries;
import com.tallevia.pss.skyone.common.views.barchart.JNewHorizontalChartView;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketQueryVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.model.TicketResultVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * IndividualTicketInquirySummaryFragment
 * @see Fragment
 *
 */
public class IndividualTicketInquirySummaryFragment extends Fragment implements View.OnClickListener, TicketResultListener {
	private static final String TAG = IndividualTicketInquirySummaryFragment.class.getSimpleName();
	
	/** 登录用户的航空公司二字码**/
	transient String airline;
	
	/** 机票总数 **/
	private transient TextView allTicketLabel;
	/** 已开放机票数 **/
	private transient TextView openTicketLabel;
	/** 已开放机票统计view **/
	private transient RectangleStatisticsView ticketStatistics;
	
	/** 机票总数 **/
	private transient TextView allDateLabel;
	/** 周末机票数 **/
	private transient TextView weekendLabel;
	/** 日期统计view **/
	private transient RectangleStatisticsView dateStatistics;
	
	/** 航空公司机票数 **/
	private transient LinearLayout airlineMarkPanel;
	/** 航空公司统计view **/
	private transient RectangleStatisticsView airlineStatistics;
	
	/** 行程分布标题 **/
	private transient TextView officeTitle;
	
	
	/** 垂直ScrollView **/
	private transient ScrollView scrollView;
	/** 自定义view **/
	private transient JNewHorizontalChartView barChart;
	/** 向上滑动按钮 **/
	private transient ImageView upButton;
	/** 向下滑动按钮 **/
	private transient ImageView downButton;
	
	/**
	 * Set in onCreate only when the host is a MainActivity; otherwise it stays null.
	 */
	private transient MainActivity activity;
	
	/** 机票数量 **/
	private transient int totalCount;
	/**
	 * Dated tickets whose status is exactly "OPEN".
	 */
	private transient int openCount;
	/** 日期数 **/
	private transient int dateCount;
	/**
	 * Dated tickets whose date parses and falls on a Saturday or Sunday.
	 */
	private transient int weekendCount;
	/**
	 * Seeded with the login airline in onCreate; onResult appends each airline key it sees for the
	 * first time.
	 */
	transient private List<String> airlines;
	/**
	 * Holds color resource ids, not color values; index i colors the i-th airline entry in both
	 * the bar and the legend, and four ids are available.
	 */
	transient private List<Integer> colors;
	
	transient private Resources resources;
	
	/** 总滑动的距离 **/
	transient private int scrollOffset;

	/**
	 * Airline counts after sorting and folding, at most four entries, rebuilt for each result.
	 */
	transient private List<Entry<String, Integer>> sortedEntries;
	
	/** 已开放数据统计 **/
	transient private List<ChartStatItem> ticketStats; 
	/** 日期统计 **/
	transient private List<ChartStatItem> dateStats;
	/** 航空公司统计 **/
	transient private List<ChartStatItem> airlineStats;
	
	/** 航空公司的map **/
	transient private Map<String, Integer> airlineCounts;
	
	/** 以城市对为key的数量map**/
	transient private Map<String, Integer> cityPairCounts;
	/** 城市对 **/
	transient private List<String> cityPairs;
	/** 柱形图数据 **/
	transient private SeriesMap chartData;
	/** 每个柱状图的宽度 **/
	private static final int barWidth = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_width);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Activity act = getActivity();
		if (act instanceof MainActivity)
			activity = (MainActivity) act;

		// Reads the airline code from the cached login response; the chained calls assume that
		// response and its user info are present.
		airline = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class).getUserInfo().getAirline();
		resources = getResources();

		airlines = new ArrayList<String>();
		airlines.add(airline);
		
		airlineCounts = new HashMap<String, Integer>();
		cityPairs = new ArrayList<String>();
		cityPairCounts = new HashMap<String, Integer>();
		
		colors = new ArrayList<Integer>();
		sortedEntries = new ArrayList<Entry<String, Integer>>();
		ticketStats = new ArrayList<ChartStatItem>();
		dateStats = new ArrayList<ChartStatItem>();
		airlineStats = new ArrayList<ChartStatItem>();
		// Only ids are stored here; they are resolved with getColor when the statistics are built
		// and drawn.
		colors.add(R.color.flight_inquiry_summary_1824_tag_color);
		colors.add(R.color.individual_ticket_inquiry_cz_bg_color);
		colors.add(R.color.flight_inquiry_summary_0612_tag_color);
		colors.add(R.color.individual_ticket_inquiry_other_bg_color);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.individual_ticket_inquiry_summary_fragment, container, false);

		allTicketLabel = (TextView) view.findViewById(R.id.individual_ticket_inquiry_summary_ticket_all_label);
		openTicketLabel = (TextView) view.findViewById(R.id.individual_ticket_inquiry_summary_ticket_open_label);
		ticketStatistics = (RectangleStatisticsView) view.findViewById(R.id.individual_ticket_inquiry_ticket_statistics);
		
		allDateLabel = (TextView) view.findViewById(R.id.individual_ticket_inquiry_summary_date_all_label);
		weekendLabel = (TextView) view.findViewById(R.id.individual_ticket_inquiry_summary_date_weekend_label);
		dateStatistics = (RectangleStatisticsView) view.findViewById(R.id.individual_ticket_inquiry_date_statistics);
		
		airlineMarkPanel = (LinearLayout) view.findViewById(R.id.individual_ticket_inquiry_airline_mark_panel);
		airlineStatistics = (RectangleStatisticsView) view.findViewById(R.id.individual_ticket_inquiry_airline_statistics);
		
		officeTitle = (TextView) view.findViewById(R.id.order_inquiry_summary_office_title);
		officeTitle.setText(R.string.individual_ticket_inquiry_summary_trip_distribute);
		upButton = (ImageView) view.findViewById(R.id.order_inquiry_summary_office_up_button);
		downButton = (ImageView) view.findViewById(R.id.order_inquiry_summary_office_down_button);
		scrollView = (ForbidSlideScrollView) view.findViewById(R.id.order_inquiry_summary_office_scrollview);
		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		barChart = (JNewHorizontalChartView) view.findViewById(R.id.order_inquiry_summary_office_ticket_distribute_barchart);
		return view;
	}

	@Override
	public final void onResult(final TicketResultVo resultVo) {
		if (resultVo != null) {
			// Each result replaces all earlier counts. The login airline is entered with zero, so
			// it keeps a place in the airline statistics even when no ticket matches it.
			airlineCounts.clear();
			// 默认加入登录用户的航空公司
			airlineCounts.put(airline, 0);
			cityPairCounts.clear();
			sortedEntries.clear();
			
			ticketStats = new ArrayList<ChartStatItem>();
			dateStats = new ArrayList<ChartStatItem>();
			airlineStats = new ArrayList<ChartStatItem>();

			List<TicketQueryVo> tqVos = resultVo.getTicketVoList();
			// 统计数据
			int voCount = tqVos.size();
			// The four counters restart at zero for every result.
			totalCount = 0;
			openCount = 0;
			dateCount = 0;
			weekendCount = 0;
			for (int i = 0; i < voCount; i++) {
				TicketQueryVo v = tqVos.get(i);
				// 状态
				String status = v.getStatus();
				// 日期
				String date = v.getDate();
				// 航空公司
				String flightNo = v.getFlightNbr();
				// Every ticket counts toward its city pair, even one without a date; a null city
				// pair is counted under the null key, which HashMap allows.
				String routeNo = v.getCityPair();
				// 航线Map统计
				if (cityPairCounts.containsKey(routeNo)) {
					int oldCount = cityPairCounts.get(routeNo);
					cityPairCounts.put(routeNo, oldCount + 1);
				}
				else {
					cityPairCounts.put(routeNo, 1);
				}
				// Only tickets with a non-empty date reach the other counters, so totalCount
				// always equals dateCount and can be lower than the ticket count: 10 tickets with
				// 2 undated give totalCount 8, while the city-pair counts still sum to 10.
				if (!TextUtils.isEmpty(date)) {
					totalCount++; // 选中的是有日期的总票数(已开放和未开放)
					dateCount++; // 日期数统计和总票数一致
					// 已开放数量
					if ("OPEN".equals(status)) {
						openCount++;
					}
					// 周末数统计
					try {
						// Date.getDay returns 0 for Sunday and 6 for Saturday. A date that fails
						// to parse is logged and not counted as a weekend, but the ticket still
						// counts toward its airline below.
						Date temp = DateUtils2.parseDate(date);
						int day = temp.getDay();
						if (day == 0 || day == 6) {
							weekendCount++ ;
						}
					} catch (ParseException e) {
						AppLogger.log(TAG, e);
					}
					// 航空公司(过滤VOID)
					String key = null;
					// Flight numbers equal to "VOID" are grouped under their own key; any other is
					// keyed by what extractMatches returns for the two-character pattern at its
					// start.
					if ("VOID".equals(flightNo)) {
						key = "VOID";
					} else {
						// 航班号前两位
						key = InputValidator.extractMatches(flightNo, "^[0-9a-zA-Z]{2}");
					}
					if (airlineCounts.containsKey(key)) {
						int oldCount = airlineCounts.get(key);
						airlineCounts.put(key, oldCount + 1);
					}
					else {
						// A key seen for the first time is also appended to airlines, which
						// onResult does not clear.
						airlines.add(key);
						airlineCounts.put(key, 1);
					}
					Log.d(TAG, "tqVos[" + i + "]#name:" + v.getName() + ";airline:" + flightNo + "; date:" + date + ";status:" + status);
				}
			}
			// 排序
			List<Entry<String, Integer>> list = new ArrayList<Entry<String, Integer>>(airlineCounts.entrySet());
			Collections.sort(list, new OtherLastComparator(this));
			// After sorting with OtherLastComparator, more than four entries are cut to the first
			// three, and the rest are summed into one OtherSummaryEntry. Example: sorted counts 9,
			// 5, 4, 2, 1, 1 give 9, 5, 4 and an entry built with 4. Exactly four entries are kept
			// unchanged.
			if (list.size() > 4) {
				sortedEntries.addAll(list.subList(0, 3));
				
				int el = list.size();
				// 后面的航空公司进行合并为其他
				int others = 0;
				for (int i = 3; i < el; i++) {
					Entry<String, Integer> s = list.get(i);
					others += s.getValue();
				}
				sortedEntries.add(new OtherSummaryEntry(this, others));
				
			}
			else {
				sortedEntries.addAll(list);
			}
			
			// Each of these two bars gets a single item, open tickets or weekend tickets, which
			// refreshViews sets against its total.
			ticketStats.add(new ChartStatItem("ticketOpenCount", openCount, resources.getColor(R.color.flight_inquiry_summary_0612_tag_color)));
			dateStats.add(new ChartStatItem("dateWeekendCount", weekendCount, resources.getColor(R.color.flight_inquiry_summary_0612_tag_color)));
			int count = sortedEntries.size();
			for (int i = 0; i < count; i++) {
				String key = sortedEntries.get(i).getKey();
				// The i-th airline entry takes the i-th color; sortedEntries never holds more than
				// four entries, which matches the four colors.
				airlineStats.add(new ChartStatItem(key, sortedEntries.get(i).getValue(), resources.getColor(colors.get(i))));
			}
		}
		// Runs even for a null result, so the views are redrawn from the counts and lists already
		// held.
		refreshViews();
	}
	
	/**
	 * 刷新页面数据
	 * */
	private void refreshViews() {
		// 已开放机票统计显示
		allTicketLabel.setText(String.valueOf(totalCount));
		openTicketLabel.setText(String.valueOf(openCount));
		ticketStatistics.setBackgroundColor(resources.getColor(R.color.flight_inquiry_summary_1824_tag_color));
		ticketStatistics.setRatio(0.5f);
		// The maximum is the larger of the two counts, so 8 dated tickets with 3 open set the open
		// item against a maximum of 8.
		ticketStatistics.setMaxValue(Math.max(openCount, totalCount));
		ticketStatistics.setItems(ticketStats);
		
		// 日期统计显示
		allDateLabel.setText(String.valueOf(dateCount));
		weekendLabel.setText(String.valueOf(weekendCount));
		dateStatistics.setBackgroundColor(resources.getColor(R.color.flight_inquiry_summary_1824_tag_color));
		dateStatistics.setRatio(0.5f);
		dateStatistics.setMaxValue(Math.max(weekendCount, dateCount));
		dateStatistics.setItems(dateStats);
		
		// 航空公司统计显示
		int airlineTicketTotal = 0;
		int count = airlineStats.size(); // 最多4项(包含其他)
		airlineMarkPanel.removeAllViews();
		for(int i = 0; i < count; i++) {
			String label = airlineStats.get(i).getLabel();
			LinearLayout ml = (LinearLayout) View.inflate(getActivity(), R.layout.individual_ticket_inquiry_airline_mark_item, null);
			GradientDrawable bgColor = new GradientDrawable();
			// Uses the same color index as onResult, so each legend swatch matches its segment in
			// the airline bar.
			bgColor.setColor(resources.getColor(colors.get(i)));
			// Eight values, an x and a y radius for each of the four corners, all 10 pixels.
			float [] radius = {10, 10, 10, 10, 10, 10, 10, 10};
			bgColor.setCornerRadii(radius);
			ImageView img = (ImageView) ml.findViewById(R.id.individual_ticket_inquiry_airline_mark_img);
			img.setBackgroundDrawable(bgColor);
			// A label of exactly "Other" is shown with the localized common_other string instead.
			if ("Other".equals(label)) {
				label = resources.getString(R.string.common_other);
			}
			int tmpCount = airlineStats.get(i).getCount();
			((TextView) ml.findViewById(R.id.individual_ticket_inquiry_airline_mark_text)).setText(label);
			((TextView) ml.findViewById(R.id.individual_ticket_inquiry_airline_count_text)).setText(tmpCount + "");
			// Width 0 with weight 1 gives each legend item an equal share of the panel width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			airlineMarkPanel.addView(ml, lp);
			airlineTicketTotal += tmpCount;
		}
		airlineStatistics.setBackgroundColor(resources.getColor(R.color.flight_inquiry_summary_1824_tag_color));
		airlineStatistics.setRatio(1f);
		// The maximum is the sum of the counts shown in the legend, and the ratio is 1, unlike the
		// 0.5 of the two bars above.
		airlineStatistics.setMaxValue(airlineTicketTotal);
		airlineStatistics.setItems(airlineStats);
		
		
		// 行程统计显示
		List<Entry<String, Integer>> list = new ArrayList<Entry<String, Integer>>(cityPairCounts.entrySet());
		// City pairs are ordered with CountThenNameComparator, and each becomes its own series
		// with one item, so the chart draws one bar per pair in that order.
		Collections.sort(list, new CountThenNameComparator(this));
		
		cityPairs.clear();
		chartData = new SeriesMap();
		// The chart height starts at 20 and grows by 40 per city pair: 3 pairs give 140 and 10
		// pairs give 420.
		float height = 20;
		for (Entry<String, Integer> e : list) {
			String key = e.getKey();
			if(!cityPairs.contains(key)) {
				cityPairs.add(key);
			}
			if (cityPairCounts.containsKey(key)) {
				EntrySeries series = new EntrySeries();
				series.setName(key);
				series.addItem(
					new SeriesItem(key, cityPairCounts.get(key), resources.getColor(R.color.flight_inquiry_summary_1824_tag_color))
				);
				chartData.putSeries(key, series);
				
				// 这个高度和每个柱形的高度设置栈所对应
				height += 40;
			}
		}
		// 设置数据
		barChart.setChartData(chartData);
		barChart.setSize(barWidth, height);
		barChart.setLabels(cityPairs);
		barChart.invalidateChart();

		// 设置可见度
		upButton.setVisibility(View.INVISIBLE);
		downButton.setVisibility(View.INVISIBLE);
		// 滚动到顶部
		scrollOffset = 0;
		scrollView.smoothScrollTo(0, 0);
		if(cityPairs.size() > 5) {
			downButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 按钮的监听
	 * */
	@Override
	public void onClick(View v) {
		// The scroll after the switch also runs for any other id, where it just scrolls again to
		// the current offset.
		switch (v.getId()) {
		// 向上滑动按钮
		case R.id.order_inquiry_summary_office_up_button:
			// 下面的按钮可见
			if (!downButton.isShown()) {
				downButton.setVisibility(View.VISIBLE);
			}
			// Going up clamps at 0 and hides the up button. With the offset at 405, up taps give
			// 205, then 5, then 0.
			scrollOffset = scrollOffset - 200;
			if (scrollOffset <= 0) {
				// 无法上滑时，隐藏向上按钮
				scrollOffset = 0;
				upButton.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.order_inquiry_summary_office_down_button:
			{
				if (!upButton.isShown()) {
					upButton.setVisibility(View.VISIBLE);
				}
				// Going down clamps at the chart's measured height minus 200, plus 5. With a
				// measured height of 600, down taps give 200, then 400, which reaches the limit of
				// 400, becomes 405 and hides the down button.
				scrollOffset = scrollOffset + 200;
				int offsetDis = barChart.getMeasuredHeight() - 200;
				if (scrollOffset >= offsetDis) {
					scrollOffset = offsetDis + 5;
					// 无法下滑时，隐藏向下按钮
					downButton.setVisibility(View.INVISIBLE);
				}
				break;
			}
		default:
			break;
		}
		// 滑动到某处
		scrollView.smoothScrollTo(0, scrollOffset);
	}
	
	/**
	 * These lifecycle overrides only log the event and defer to Fragment.
	 */
	@Override
    public void onDestroy() {
        AppLogger.log(getClass().getName() + "onDestroy!");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLogger.log(getClass().getName() + "onDestroyView!");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        AppLogger.log(getClass().getName() + "onDetach!");
        super.onDetach();
    }
}
