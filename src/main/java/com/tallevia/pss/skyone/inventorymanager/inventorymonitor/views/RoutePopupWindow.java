/*
 * Builds the content of a route popup: a date label over a ListView backed by
 * RouteGeneralAdapter2. The two load methods precompute a list of rows for each date into
 * dataByDate from the chart value objects. selectDate then looks up the rows for one date, hands
 * them to the adapter and sets which column to bold. The adapter reads the package fields
 * inflater, teamColumnShown and dailyRouteMode directly during binding. A load method must run
 * before selectDate, because dataByDate is created only by the loaders.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDailyRouteChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDailyRouteHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrDailyRouteInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrGeneralInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MIntegerChartVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航线弹出框
 * 
 */
public final class RoutePopupWindow {

	/**
	 * 是否显示团队列
	 */
	boolean teamColumnShown = true;

	/**
	 * 宿主Activity
	 */
	private Activity activity;

	/**
	 * LayoutInflater
	 */
	LayoutInflater inflater;

	/**
	 * 根View
	 */
	private View rootView;

	/**
	 * 日期View
	 */
	private TextView dateView;

	/**
	 * 列表View
	 */
	private ListView listView;

	/**
	 * 数据Map
	 */
	private Map<String, List<RouteGeneralRow>> dataByDate;

	/**
	 * 航线总体数据列表适配器
	 */
	private RouteGeneralAdapter2 adapter;

	/**
	 * 是否已加载定制化航线指标数据
	 */
	boolean dailyRouteMode = false;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            宿主Activity
	 */
	public RoutePopupWindow(Activity activity) {
		this.activity = activity;
		// The same inflater is used by the adapter when it inflates list items.
		this.inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(R.layout.route_general_fragment_popwin_common, null, false);
		dateView = (TextView) rootView.findViewById(R.id.route_general_fragment_popwin_common_date);
		listView = (ListView) rootView.findViewById(R.id.route_general_fragment_popwin_common_list);
		// The adapter keeps this instance to read its inflater and mode flags.
		adapter = new RouteGeneralAdapter2(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 返回根视图
	 * 
	 * @return View
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 选择日期
	 * 
	 * @param date
	 *            日期
	 * @param column
	 *            高亮列
	 */
	public void selectDate(String date, int column) {
		// A null date leaves the label and list unchanged.
		if (date == null) {
			return;
		}

		dateView.setText(date);

		// A date with no entry yields null rows, which the adapter treats as an empty list.
		List<RouteGeneralRow> rows = dataByDate.get(date);

		adapter.rows = rows;
		adapter.notifyDataSetChanged();

		// The adapter bolds columns 0 to 3, in the order plf, rpkm, average, team.
		adapter.highlightedColumn = column;
	}

	/**
	 * 加载数据
	 * 
	 * @param data
	 *            航线总体数据Vo
	 */
	public void loadGeneralInfo(MFrGeneralInfoVo data) {
		if (data == null) {
			return;
		}

		// The map is reused across loads, and clearing it drops every date from the previous load.
		if (dataByDate == null) {
			dataByDate = new HashMap<String, List<RouteGeneralRow>>();
		} else {
			dataByDate.clear();
		}

		// Both the dates and, below, the airline list come from the average-distance chart.
		int timeCount = data.getAvgDisChartsVo().getCategoriesX().size();

		List<String> airlines = null;
		MDoubleHighChartsVo vo = data.getAvgDisChartsVo();
		if (vo != null) {
			List<MDoubleChartVo> rpkmSeries = vo.getSeriesY();
			if (rpkmSeries != null && !rpkmSeries.isEmpty()) {
				// Airlines are taken from the non-null series in order. If a null series is
				// skipped, later indices shift, and the by-name search below is what still finds
				// the matching entries.
				airlines = new ArrayList<String>();
				for (MDoubleChartVo ch : rpkmSeries) {
					if (ch != null) {
						airlines.add(ch.getName());
					}
				}
			}

			if (airlines != null) {
				for (int i = 0; i < timeCount; i++) {
					// 日期
					String date = data.getAvgDisChartsVo().getCategoriesX().get(i);
					List<RouteGeneralRow> rows = new ArrayList<RouteGeneralRow>();

					// row 0: indicator headers
					RouteGeneralRow headerRow = new RouteGeneralRow(
							activity.getResources().getString(R.string.common_airline_code_text),
							activity.getResources().getString(R.string.common_seat_rate_text),
							activity.getResources().getString(R.string.inventory_monitior_rpkm_text),
							activity.getResources().getString(R.string.daily_route_contrast_indicator_average_text),
							activity.getResources().getString(R.string.common_team_text));
					// The constructor appends "%" to plf and teamRate; removing the last character
					// restores the plain heading text.
					headerRow.stripPercentSuffix();
					// The headings are stored as row 0 of each date, so the list shows them as its
					// first item.
					rows.add(headerRow);

					// row 1~n: rows
					for (int j = 0; j < airlines.size(); j++) {
						String airline = airlines.get(j);

						// PLF
						String plf;
						List<MIntegerChartVo> plfSeries = data.getLfChartsVo().getSeriesY();
						// First checks the series at the same index j. If its name differs, it
						// searches by name, and the value stays "" when no series matches. For
						// example, airlines [A,B] against LF series [B,A]: for A, index 0 holds B,
						// so the search finds A at index 1.
						if (!airline.equals(plfSeries.get(j).getName())) {
							plf = "";
							for (int k = 0; k < plfSeries.size(); k++) {
								if (airline.equals(plfSeries.get(k).getName())) {
									// Index i is the date position taken from the average chart's
									// categories, so every matched series must have a point at
									// that index.
									Integer v = plfSeries.get(k).getData().get(i);
									plf = v.toString();
									break;
								}
							}
						} else {
							Integer v = plfSeries.get(j).getData().get(i);
							plf = v.toString();
						}

						// RPKM
						String rpkm;
						List<MDoubleChartVo> raskSeries = data.getRaskChartsVo().getSeriesY();
						if (!airline.equals(raskSeries.get(j).getName())) {
							rpkm = "";
							for (int k = 0; k < raskSeries.size(); k++) {
								if (airline.equals(raskSeries.get(k).getName())) {
									Double v = raskSeries.get(k).getData().get(i);
									rpkm = v.toString();
									break;
								}
							}
						} else {
							Double v = raskSeries.get(j).getData().get(i);
							rpkm = v.toString();
						}

						// Average
						String avg;
						List<MDoubleChartVo> avgSeries = data.getAvgDisChartsVo().getSeriesY();
						if (!airline.equals(avgSeries.get(j).getName())) {
							avg = "";
							for (int k = 0; k < avgSeries.size(); k++) {
								if (airline.equals(avgSeries.get(k).getName())) {
									Double v = avgSeries.get(k).getData().get(i);
									avg = v.toString();
									break;
								}
							}
						} else {
							Double v = avgSeries.get(j).getData().get(i);
							avg = v.toString();
						}

						// team
						String team;
						List<MDoubleChartVo> gisSeries = data.getgIRateChartsVo().getSeriesY();
						if (!airline.equals(gisSeries.get(j).getName())) {
							team = "";
							for (int k = 0; k < gisSeries.size(); k++) {
								if (airline.equals(gisSeries.get(k).getName())) {
									Double v = gisSeries.get(k).getData().get(i);
									team = v.toString();
									break;
								}
							}
						} else {
							Double v = gisSeries.get(j).getData().get(i);
							team = v.toString();
						}

						// The row constructor appends "%" to plf and team, and a team value of
						// exactly "0.0" becomes "0%".
						RouteGeneralRow indRow = new RouteGeneralRow(airline, plf, rpkm, avg, team);
						rows.add(indRow);
					}

					// A date that appears twice in the categories keeps only the rows built for
					// its later position.
					dataByDate.put(date, rows);
				}
			}
		}

	}

	/**
	 * 加载数据
	 * 
	 * @param data
	 *            定制化航线指标分析数据Vo
	 */
	public void loadDailyRouteInfo(MFrDailyRouteInfoVo data) {
		if (data == null) {
			return;
		}

		if (dataByDate == null) {
			dataByDate = new HashMap<String, List<RouteGeneralRow>>();
		} else {
			dataByDate.clear();
		}

		// In this mode the dates and airlines come from the load-factor chart.
		int timeCount = data.getLfChart().getCategoriesX().size();

		List<String> airlines = null;
		MDailyRouteHighChartsVo vo = data.getLfChart();
		if (vo != null) {
			List<MDailyRouteChartsVo> lfSeries = vo.getSeriesY();
			if (lfSeries != null && !lfSeries.isEmpty()) {
				airlines = new ArrayList<String>();
				for (MDailyRouteChartsVo ch : lfSeries) {
					if (ch != null) {
						airlines.add(ch.getName());
					}
				}
			}

			if (airlines != null) {
				for (int i = 0; i < timeCount; i++) {
					// 日期
					String date = data.getLfChart().getCategoriesX().get(i);
					// No header row is added here, so the first list item is the first airline.
					List<RouteGeneralRow> rows = new ArrayList<RouteGeneralRow>();

					// row 1~n: rows
					for (int j = 0; j < airlines.size(); j++) {
						String airline = airlines.get(j);

						// LF
						String plf;
						List<MDailyRouteChartsVo> plfSeries = data.getLfChart().getSeriesY();
						if (!airline.equals(plfSeries.get(j).getName())) {
							plf = "";
							for (int k = 0; k < plfSeries.size(); k++) {
								if (airline.equals(plfSeries.get(k).getName())) {
									Double v = plfSeries.get(k).getData().get(i);
									plf = v.toString();
									break;
								}
							}
						} else {
							Double v = plfSeries.get(j).getData().get(i);
							plf = v.toString();
						}

						// GP
						String global;
						List<MDailyRouteChartsVo> globalSeries = data.getGpChart().getSeriesY();
						if (!airline.equals(globalSeries.get(j).getName())) {
							global = "";
							for (int k = 0; k < globalSeries.size(); k++) {
								if (airline.equals(globalSeries.get(k).getName())) {
									Double v = globalSeries.get(k).getData().get(i);
									global = v.toString();
									break;
								}
							}
						} else {
							Double v = globalSeries.get(j).getData().get(i);
							global = v.toString();
						}

						// 非必要的，用于适配RouteGeneralAdapter2
						String empty = "";
						// The GP value goes into the rpkm slot, so the adapter shows it in column
						// 1. Average and team are left empty, and the constructor turns the empty
						// team into "%".
						RouteGeneralRow indRow = new RouteGeneralRow(airline, plf, global, empty, empty);
						rows.add(indRow);
					}

					dataByDate.put(date, rows);
				}
				// Set only when airlines were found. Once set it stays true for this instance,
				// because loadGeneralInfo does not change it.
				dailyRouteMode = true;
			}
		}
	}

}
