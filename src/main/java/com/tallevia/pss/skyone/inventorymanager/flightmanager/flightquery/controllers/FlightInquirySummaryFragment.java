/*
 * Summarises a flight availability query result as a pie of departures by six-hour window, totals
 * of flights and seated passengers, and a bar chart of load-factor buckets. onCreate keeps the
 * Resources and onCreateView binds the views and reads chart and pie sizes; both must have run
 * before updateSummary is called. updateSummary walks every line and segment, rebuilds the
 * counters, seat totals and bar data held in fields, then calls refreshCharts to push them into
 * the views. Each call resets these fields rather than adding to the previous result.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPie;
import com.tallevia.pss.skyone.common.views.barchart.EntrySeries;
import com.tallevia.pss.skyone.common.views.barchart.JNewChartView;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVCabinVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVLineVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: FlightInquirySummaryFragment <br/>
 * Function: 航班查询汇总Fragment <br/>
 */
public class FlightInquirySummaryFragment extends Fragment {

    /**
     * TAG
     */
    private static final String TAG = FlightInquirySummaryFragment.class.getSimpleName();

    /**
     * 00-06Count
     */
    private transient int count0006;

    /**
     * 06-12Count
     */
    private transient int count0612;

    /**
     * 12-18Count
     */
    private transient int count1218;

    /**
     * 18-24Count
     */
    private transient int count1824;

    /**
     * All flight count
     */
    private transient int allFlightCount;

    /**
     * Group seat checked number
     */
    private transient int groupSeatCheckedCount;

    /**
     * Actual seat checked number
     */
    private transient int seatCheckedCount;

    /**
     * 00-06Count TextView
     */
    private transient TextView count0006View;

    /**
     * 06-12Count TextView
     */
    private transient TextView count0612View;

    /**
     * 12-18Count TextView
     */
    private transient TextView count1218View;

    /**
     * 18-24Count TextView
     */
    private transient TextView count1824View;

    /**
     * Group seat checked number TextView
     */
    private transient TextView groupSeatCheckedView;

    /**
     * Actual seat checked number TextView
     */
    private transient TextView seatCheckedView;

    /**
     * All flight count TextView
     */
    private transient TextView allFlightCountView;

    /**
     * 饼状图
     */
    private transient CustomPie categoryPie;

    /**
     * 座位分布柱状图
     */
    private transient JNewChartView<SeriesMap> seatBarChart;
    /**
     * 柱状图数据
     */
    private transient SeriesMap barChartData;

    /**
     * Resources
     */
    private transient Resources resources;

    // 饼状图外圆半径
    private int pieOuterRadius = 63;
    // 饼状图中心圆半径
    private int pieInnerRadius = 0;
    // 边框大小
    private int pieFrame = 4;
    // 文本大小
    private int pieTextSize = 10;
    // 起始点与饼状圆边的距离
    private int pieStartPointDistance = 4;
    // 文本X轴坐标 与起始点的增量
    private int pieTextXIncrement = 20;
    // 文本Y轴坐标 与起始点的增量
    private int pieTextYIncrement = -30;
    // 文本之间的距离
    private int pieSpaceBetweenText = 10;

    /**
     * Keeps the Resources so that refreshCharts and updateSummary can look up slice and bar colors
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置颜色资源
        resources = getResources();
    }

    /**
     * Binds every view that refreshCharts writes to and sizes the charts; no data is shown until
     * updateSummary runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's returned view is added to the container by
        // the framework.
        View view = inflater.inflate(R.layout.flight_inquiry_summary_fragment, container, false);

        // Views are held in fields because each later refresh writes to them again.
        categoryPie =
                (CustomPie) view
                        .findViewById(R.id.flt_inquiry_category_on_time_with_pie);
        allFlightCountView
                = (TextView) view.findViewById(
                R.id.flight_inquiry_summary_all_flight_count);
        count0006View
                = (TextView) view.findViewById(
                R.id.flight_inquiry_summary_00_06_count);
        count0612View
                = (TextView) view.findViewById(
                R.id.flight_inquiry_summary_06_12_count);
        count1218View
                = (TextView) view.findViewById(
                R.id.flight_inquiry_summary_12_18_count);
        count1824View
                = (TextView) view.findViewById(
                R.id.flight_inquiry_summary_18_24_count);

        groupSeatCheckedView =
                (TextView) view.findViewById(R.id.flight_inquiry_group_seat_checked_number);
        seatCheckedView
                = (TextView) view.findViewById(R.id.flight_inquiry_seat_checked_number);

        // 座位分布柱状图
        seatBarChart = (JNewChartView<SeriesMap>) view
                .findViewById(R.id.flight_inquiry_summary_seat_barchart);

        // 禁用触控事件
        seatBarChart.disableTouch();
        // 启动刻度
        seatBarChart.enableTicks();
        // 只显示标签
        seatBarChart.showLabelsOnly();
        // 调整图表大小
        seatBarChart
                .setSize(
                        // 宽度
                        getResources()
                                .getDimension(
                                        R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_width
                                ),
                        // 高度
                        getResources()
                                .getDimension(
                                        R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_height
                                )
                );
        seatBarChart.useThinStroke();
        // x轴内边距
        seatBarChart.setRightPadding(
                getResources()
                        .getDimension(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_x_axis_padding
                        )
        );
        // 调整图表外边距
        seatBarChart.setMargin(
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_seat_distribution_jchar_padding
                        )
        );
        // 饼状图
        pieOuterRadius =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_outradius
                        );
        // Each pie geometry value replaces its field default with a pixel size from dimensions;
        // refreshCharts passes the radii, frame and start distance to setData on every refresh.
        pieInnerRadius =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_inradius
                        );
        pieFrame =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_frame);
        pieTextSize =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_text_size
                        );
        pieStartPointDistance =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_start_point_distance
                        );
        pieTextXIncrement =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_text_x_increment
                        );
        pieTextYIncrement =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_text_y_increment
                        );
        pieSpaceBetweenText =
                CommonUtils
                        .getDimensionPx(
                                R.dimen.flight_manager_query_inquiry_summary_fragment_pie_parameter_space_between_text
                        );

        // 返回View对象
        return view;
    }

    /**
     * 更新图表
     */
    private void refreshCharts() {
        // Slices are cleared first because every refresh adds them again; otherwise repeated
        // updates would pile up slices.
        categoryPie.clearSlices();
        // allFlightCount is the total, but the four window slices can sum to less: a flight with
        // an empty or non-numeric departure hour, or an hour outside 0-23, is counted in the total
        // yet in no window.
        categoryPie.setData(
                allFlightCount,
                pieOuterRadius,
                pieInnerRadius,
                pieFrame,
                pieStartPointDistance
        );
        categoryPie.setCompactMode();
        categoryPie.addSlice(
                count0006,
                resources.getColor(R.color.flight_inquiry_summary_0006_tag_color));
        categoryPie.addSlice(
                count0612,
                resources.getColor(R.color.flight_inquiry_summary_0612_tag_color));
        categoryPie.addSlice(
                count1218,
                resources.getColor(R.color.flight_inquiry_summary_1218_tag_color));
        categoryPie.addSlice(
                count1824,
                resources.getColor(R.color.flight_inquiry_summary_1824_tag_color));
        // With no flights all four slices are zero, so a single black slice of weight 1 is drawn
        // as a placeholder.
        if (allFlightCount == 0) {
            // 没有统计的数据
            categoryPie.addSlice(
                    1,
                    Color.BLACK
            );
        }
        // Angles are computed only after all slices are added, so they reflect the final set.
        categoryPie.computeAngles();

        allFlightCountView.setText(String.valueOf(allFlightCount));
        count0006View.setText(String.valueOf(count0006));
        count0612View.setText(String.valueOf(count0612));
        count1218View.setText(String.valueOf(count1218));
        count1824View.setText(String.valueOf(count1824));

        seatCheckedView.setText(String.valueOf(seatCheckedCount));
        groupSeatCheckedView.setText(String.valueOf(groupSeatCheckedCount));

        // barChartData is always set by updateSummary before this method runs, as updateSummary is
        // its only caller.
        seatBarChart.setChartData(barChartData);

        int interval = 2;
        int separator = 2;

        // The largest bar total is rounded up to an even number so that max / separator is whole:
        // max 5 becomes 6 and gives labels " ", "3", "6"; max 4 gives " ", "2", "4"; max 0 gives
        // three blank labels.
        int max = (int) barChartData.getMaxTotal();
        int seriesValue;
        if (max % 2 != 0) {
            max += 1;
        }

        // Eleven fixed labels "0" to "100" in steps of ten name the load-factor buckets, whatever
        // the data.
        List<String> sepLabels = new ArrayList<String>();
        for (int i = 0; i <= 10; i++) {
            sepLabels.add(String.valueOf(i * 10));
        }
        seatBarChart.setLabels(sepLabels);

        List<String> labels = new ArrayList<String>();
        if (max == 1) {
            interval = 1;
        }
        // Produces interval + 1 value labels from zero to max; a zero value is shown as a single
        // space.
        for (int i = 0; i <= interval; i++) {
            seriesValue = (i * max / separator);
            if (max == 1 && i > 0) {
                seriesValue = 1;
            }
            if (seriesValue == 0) {
                labels.add(" ");
            } else {
                labels.add(String.valueOf(seriesValue));
            }
        }
        seatBarChart.setSeriesLabels(labels);
        seatBarChart.enableCenterBars();
        seatBarChart.clearHighlight();
    }

    /**
     * 更新图表
     *
     * @param avResultsVo AvResultsVo
     */
    public final void updateSummary(AVResultsVo avResultsVo) {
        // A null result leaves the previous counts and charts on screen unchanged.
        if (avResultsVo == null) {
            return;
        }

        // Seat totals are reset further down, just before they are summed.
        allFlightCount = 0;
        count0006 = 0;
        count0612 = 0;
        count1218 = 0;
        count1824 = 0;

        // A null line list is treated as empty, which yields zero counts and ten empty buckets.
        List<AVLineVo> avLineList = avResultsVo.getAvlinelist() != null ? avResultsVo.getAvlinelist()
                : new ArrayList<AVLineVo>();

        // 上座率
        barChartData = new SeriesMap();

        // 上座率分档
        List<String> unusedRatioPointCountList = new ArrayList<String>();
        // Ten bucket keys "key-0" to "key-90", one per ten-percent band; the order of this list
        // sets the order in which series are added to the chart.
        for (int i = 0; i < 10; i++) {
            unusedRatioPointCountList.add("key-" + i * 10);
        }
        // Every bucket starts at zero so each band appears in the chart even when no flight falls
        // in it.
        Map<String, Integer> unusedRatioCountMap = new HashMap<String, Integer>();
        for (int i = 0; i < 10; i++) {
            unusedRatioCountMap.put("key-" + i * 10, 0);
        }
        // 座位信息
        Map<String, List<AVCabinVo>> flightCanbinList = new HashMap<String, List<AVCabinVo>>();

        // 团队座位信息
        Map<String, List<AVCabinVo>> flightGroupList = new HashMap<String, List<AVCabinVo>>();

        // Each line is either a single-segment flight, which feeds every statistic, or a
        // connecting flight, which feeds only the flight count and departure windows.
        for (AVLineVo avLineVo : avLineList) {

            List<AVSegmentVo> avLineSegmentList = avLineVo.getAvsegmentlist();

            int segSize = 0;
            if (avLineSegmentList != null) {
                segSize = avLineSegmentList.size();
            }
            // A line with a null or empty segment list adds nothing.
            if (segSize <= 0) {
                continue;
            }
            if (segSize == 1) {
                // 单程航班
                AVSegmentVo avSegmentVo = avLineSegmentList.get(segSize - 1);

                // 航班数统计
                allFlightCount++;

                // 按飞机起飞时间统计
                String deptTime = avSegmentVo.getDeptTime();
                // The first two characters of deptTime are taken as the hour, so a value such as
                // "0735" gives "07", which counts in the 06-12 window.
                countByDepartureHour(
                        TextUtils.isEmpty(deptTime) ? null : deptTime.substring(0, 2)
                );

                // 共享航班不统计座位信息和上座率
                if (avSegmentVo.isIsairshare()) {
                    // A shared flight is already in the total and its window, but adds no seats
                    // and no load factor.
                    continue;
                }

                // 获取座位信息
                flightCanbinList.put(avSegmentVo.getFlightNbr(), avSegmentVo.getCanbinlist());

                // 获取团座
                flightGroupList.put(avSegmentVo.getFlightNbr(), avSegmentVo.getGrouplist());

                // The text is stripped of "%" and whitespace before parsing, so "85%" gives 85.0;
                // empty or unparsable text leaves -1, and the flight is left out of the buckets.
                String useRatioTxt = avSegmentVo.getUsepercent();
                float useRatio = -1;

                if (!TextUtils.isEmpty(useRatioTxt)) {
                    useRatioTxt = useRatioTxt.replace("%", "").trim();
                    try {
                        useRatio = Float.valueOf(useRatioTxt);
                    } catch (NumberFormatException ignored) {
                    }
                }
                // Negative ratios are skipped; the band is the tens digit, so 57.5 gives 5 and
                // "key-50", 3 gives "key-0", and 100 or 120 fall into "key-90".
                if (useRatio >= 0) {
                    // 按使用率分档, 100%及以上归入最后一档
                    int avUseratio = (useRatio < 100 ? (int) (useRatio / 10) : 9);
                    String pointCount = "key-" + avUseratio * 10;
                    if (unusedRatioPointCountList.contains(pointCount)) {
                        unusedRatioPointCountList.add(pointCount);
                    }

                    // Adds one to the band's count; both branches amount to count + 1.
                    if (unusedRatioCountMap.containsKey(pointCount)) {
                        int avCount = unusedRatioCountMap.get(pointCount);
                        if (avCount == 0) {
                            unusedRatioCountMap.put(pointCount, 1);
                        } else {
                            unusedRatioCountMap.put(pointCount, avCount + 1);
                        }
                    }
                }
            } else if (segSize > 1) {
                // 联程航班, 只统计第一段
                for (int i = 0; i <= segSize - segSize; i++) {
                    AVSegmentVo avSegment = avLineSegmentList.get(i);
                    // A first segment with an empty departure city is not counted at all.
                    if (TextUtils.isEmpty(avSegment.getDeptCity())) {
                        continue;
                    }

                    allFlightCount++;

                    // 获取起飞时间
                    String deptTime = avSegment.getDeptTime();
                    countByDepartureHour(
                            TextUtils.isEmpty(deptTime) ? null : deptTime.substring(0, 2)
                    );
                }
            }
        }

        // 实际座位数统计
        String[] checkedSeatTag = flightCanbinList.keySet().toArray(new String[0]);
        // Sums seatedno over the cabin lists of non-shared single-segment flights; the map is
        // keyed by flight number, so a later segment with the same number replaced the earlier
        // list and each number is summed once.
        seatCheckedCount = 0;
        for (String aCheckedSeatTag : checkedSeatTag) {
            List<AVCabinVo> avCabinVoList = flightCanbinList.get(aCheckedSeatTag);
            for (AVCabinVo avCabinVo : avCabinVoList) {
                try {
                    // A seatedno that does not parse as an integer is logged and adds nothing, so
                    // the total covers only readable values.
                    seatCheckedCount += Integer.valueOf(avCabinVo.getSeatedno());
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        // 团队座位数统计
        String[] groupSeatTag = flightGroupList.keySet().toArray(new String[0]);
        // Same summing as for cabins, over the group lists, into the group seat total.
        groupSeatCheckedCount = 0;
        for (String aGroupSeatTag : groupSeatTag) {
            List<AVCabinVo> avCabinVoList = flightGroupList.get(aGroupSeatTag);
            for (AVCabinVo avCabinVo : avCabinVoList) {
                try {
                    groupSeatCheckedCount += Integer.valueOf(avCabinVo.getSeatedno());
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        // 上座率
        for (String aUnusedRatioPointCountList : unusedRatioPointCountList) {
            String useRatio = aUnusedRatioPointCountList;
            int useRatioCount = unusedRatioCountMap.get(useRatio);

            EntrySeries serie = new EntrySeries();
            serie.setName(useRatio);
            serie.addItem(
                    new SeriesItem(useRatio, useRatioCount, resources.getColor(R.color.chartview_bar_color))
            );
            barChartData.putSeries(useRatio, serie);
        }
        // Pushes the counters, seat totals and new bar data into the views.
        refreshCharts();
    }

    /**
     * 统计起飞小时数
     *
     * @param deptHourStr 起飞小时数
     */
    private void countByDepartureHour(String deptHourStr) {
        // An empty hour adds no window count, though the caller has already counted the flight in
        // the total.
        if (TextUtils.isEmpty(deptHourStr)) {
            return;
        }
        try {
            int deptHour = Integer.valueOf(deptHourStr);
            // Windows are half-open: "06" goes to 06-12, "18" to 18-24; an hour of 24 or more, or
            // a negative one, matches no branch and is dropped without logging.
            if (deptHour >= 0 && deptHour < 6) {
                count0006++;
            } else if (deptHour >= 6 && deptHour < 12) {
                count0612++;
            } else if (deptHour >= 12 && deptHour < 18) {
                count1218++;
            } else if (deptHour >= 18 && deptHour < 24) {
                count1824++;
            }
        } catch (NumberFormatException numberFormatException) {
            // A non-numeric hour is logged and no window is counted for that flight.
            Log.e(TAG, "flight take off time format error, please check the data from server.");
        }
    }
}
