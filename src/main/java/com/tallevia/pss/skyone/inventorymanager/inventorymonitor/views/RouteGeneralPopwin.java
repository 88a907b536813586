/*
 * Builds per-label tables of airline load factor, rpkm and average values and shows one of them in
 * a drop-down list. setGeneralInfo turns an MFnGeneralInfoVo into two maps keyed by category
 * label: dateRows holds a header row plus one row per series name, and termiRows holds one or two
 * rows from the termi and same charts. showRowsFor picks the list for one label, stores the mode,
 * column and day offset, and refreshes the RouteGeneralAdapter. The adapter reads inflater,
 * activity, termiMode, teamVisible, startDate, endDate and dayOffset straight from this object.
 * setGeneralInfo must have run with non-null info before showRowsFor, because the maps are created
 * there.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleChartVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MDoubleHighChartsVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFnGeneralInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MIntegerChartVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Popwin for drop-down list.
 */
public final class RouteGeneralPopwin {

    /**
     * Root view.
     */
    private View rootView;

    /**
     * Date view
     */
    private TextView dateView;

    /**
     * Inflater
     */
    LayoutInflater inflater;

    /**
     * Activity
     */
    Activity activity;

    /**
     * List
     */
    private ListView listView;

    /**
     * Adapter
     */
    private RouteGeneralAdapter adapter;

    /**
     * Rows
     */
    private Map<String, List<RouteRow>> dateRows;

    /**
     * Rows.
     */
    private Map<String, List<RouteRow>> termiRows;

    /**
     * Whether in termi mode
     */
    boolean termiMode = false;

    /**
     * Whether team column should be displayed.
     */
    boolean teamVisible = true;

    /**
     * Start date.
     */
    Date startDate;

    /**
     * End date.
     */
    Date endDate;

    /**
     * Offset added to the displayed dates.
     */
    int dayOffset;

    /**
     * Constructor with activity context.
     * @param _activity
     */
    public RouteGeneralPopwin(final Activity _activity) {
        this.activity = _activity;
        inflater = _activity.getLayoutInflater();
        rootView = inflater.inflate(R.layout.route_general_fragment_popwin_common, null, false);
        dateView = (TextView) rootView.findViewById(R.id.route_general_fragment_popwin_common_date);
        listView = (ListView) rootView.findViewById(R.id.route_general_fragment_popwin_common_list);
        // The adapter keeps this instance as its owner and uses the inflater and activity assigned
        // just above when it inflates rows.
        adapter = new RouteGeneralAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * @return context view.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Display rows for specified date.
     * @param date
     * @param selectedColumn
     */
    public void showRowsFor(final String date, final int selectedColumn,
                            final boolean termiMode, final String termiLabel, final int dayOffset) {
        // Mode and offset are stored even when date is null, although the list is then not
        // refreshed.
        this.termiMode = termiMode;
        this.dayOffset = dayOffset;
        if (date != null) {
            dateView.setText(date);
            // In termi mode the header shows termiLabel, overwriting the date just set, and rows
            // come from termiRows; otherwise the header is hidden and rows come from dateRows. A
            // label missing from the map leaves rows null and the list empty.
            if (this.termiMode) {
                adapter.selectedColumn = selectedColumn;
                adapter.rows = termiRows.get(date);
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(termiLabel);
            }
            else {
                adapter.rows = dateRows.get(date);
                dateView.setVisibility(View.GONE);
                adapter.selectedColumn = selectedColumn;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set route loading factor values.
     * @param infoVo
     * @param _startDate start date, now if null
     * @param _endDate end date, now if null
     */
    public void setGeneralInfo(final MFnGeneralInfoVo infoVo,
                               final Date _startDate, final Date _endDate) {
        // A missing date defaults to DateUtils2.now(). Both dates are stored before the null check
        // on infoVo, so they change even when no info is given.
        if (_startDate == null)
            startDate = DateUtils2.now();
        else
            startDate = _startDate;
        if (_endDate == null)
            endDate = DateUtils2.now();
        else
            endDate = _endDate;
        if (infoVo == null)
            return;

        // The maps are reused and cleared, so each call replaces all rows from the previous info.
        if (dateRows == null)
            dateRows = new HashMap<String, List<RouteRow>>();
        else
            dateRows.clear();

        if (termiRows == null)
            termiRows = new HashMap<String, List<RouteRow>>();
        else
            termiRows.clear();

        int size = infoVo.getAvgDisChartsVo().getCategoriesX().size();
        // section chart
        MDoubleHighChartsVo vo = infoVo.getAvgDisChartsVo();
        List<String> seriesNames = null;
        // Series names come from the average discount chart, and null entries are skipped; with no
        // names the method returns and both maps stay empty.
        if (vo != null) {
            List<MDoubleChartVo> chartVos = vo.getSeriesY();
            if (chartVos != null && !chartVos.isEmpty()) {
                seriesNames = new ArrayList<String>();
                for (MDoubleChartVo chartVo : chartVos) {
                    if (chartVo != null)
                        seriesNames.add(chartVo.getName());
                }
            }
        }

        if (seriesNames == null)
            return;

        // Builds one row list for each x category j of the average discount chart.
        for (int j = 0; j < size; j ++) {

            // Row date.
            final String label = infoVo.getAvgDisChartsVo().getCategoriesX().get(j);
            List<RouteRow> rows = new ArrayList<RouteRow>();

            activity.getResources().getString(R.string.common_team_text);
            // The header row is built from string resources; trimPercent removes the percent sign
            // that RouteRow appends to plf, so the header shows plain text.
            RouteRow title = new RouteRow(activity.getResources().getString(R.string.common_airline_code_text),
                    activity.getResources().getString(R.string.common_seat_rate_text),
                    activity.getResources().getString(R.string.inventory_monitior_rpkm_text),
                    activity.getResources().getString(R.string.daily_route_contrast_indicator_average_text));
            title.trimPercent();
            rows.add(title);

            for (int i = 0; i < seriesNames.size(); i ++ ) {
                String selectedName = seriesNames.get(i);
                String plf = "";
                String rpkm = "";
                String average = "";

                // Lf.
                final List<MIntegerChartVo> ys = infoVo.getLfChartsVo().getSeriesY();

                // Each value is read from series i of its chart when that series has the same
                // name; otherwise the chart is scanned for a series with that name. With names A,
                // B here and lf series B, A, the name A at i 0 is found at w 1. If no name
                // matches, the value stays empty and plf shows only the percent sign.
                if (!selectedName.equals(ys.get(i).getName())) {
                    for (int w = 0; w < ys.size(); w ++) {
                        if (selectedName.equals(ys.get(w).getName())) {
                            plf = ys.get(w).getData().get(j).toString();
                            break;
                        }
                    }
                }
                else
                    plf = ys.get(i).getData().get(j).toString();

                // Rpkm
                final List<MDoubleChartVo> ys1 = infoVo.getRaskChartsVo().getSeriesY();
                // Uses the same name lookup for rpkm, from the rask chart series.
                if (!selectedName.equals(ys1.get(i).getName())) {
                    for (int w = 0; w < ys1.size(); w ++) {
                        if (selectedName.equals(ys1.get(w).getName())) {
                            rpkm = ys1.get(w).getData().get(j).toString();
                            break;
                        }
                    }
                }
                else
                    rpkm = ys1.get(i).getData().get(j).toString();

                // Average discount
                final List<MDoubleChartVo> ys2 = infoVo.getAvgDisChartsVo().getSeriesY();
                // Uses the same name lookup for the average, from the average discount chart
                // series.
                if (!selectedName.equals(ys2.get(i).getName())) {
                    for (int w = 0; w < ys2.size(); w ++) {
                        if (selectedName.equals(ys2.get(w).getName())) {
                            average = ys2.get(w).getData().get(j).toString();
                            break;
                        }
                    }
                }
                else
                    average = ys2.get(i).getData().get(j).toString();

                // The row label is the series name, and RouteRow appends the percent sign to plf.
                RouteRow row = new RouteRow(
                        selectedName,
                        plf,
                        rpkm,
                        average
                        );
                rows.add(row);
            }

            dateRows.put(label, rows);
        }

        // Termi charts
        final List<String> termiCategoriesX = infoVo.getAvgDisTermiChartsVo().getX();
        // With no termi categories, termiRows stays empty.
        if (termiCategoriesX == null || termiCategoriesX.isEmpty())
            return;
        for (int i = 0; i < termiCategoriesX.size(); i ++) {
            final String label = termiCategoriesX.get(i);
            List<RouteRow> rows = new ArrayList<RouteRow>();
            String airline = infoVo.getAvgDisTermiChartsVo().getName();
            // Values are read at the same index i from the lf, rask and average discount termi
            // charts; String.valueOf turns a null entry into the text null.
            String plf = String.valueOf(infoVo.getLfTermiChartsVo().getData().get(i));
            String rpkm = String.valueOf(infoVo.getRaskTermiChartsVo().getData().get(i));
            String average = String.valueOf(infoVo.getAvgDisTermiChartsVo().getData().get(i));
            rows.add(new RouteRow(airline, plf, rpkm, average));
            // The second row, from the same charts, is added only while i is within the lf same
            // chart's data; later labels then get single-row lists.
            if (i < infoVo.getLfSameChartsVo().getData().size()) {
                airline = infoVo.getAvgDisSameChartsVo().getName();
                plf = String.valueOf(infoVo.getLfSameChartsVo().getData().get(i));
                rpkm = String.valueOf(infoVo.getRaskSameChartsVo().getData().get(i));
                average = String.valueOf(infoVo.getAvgDisSameChartsVo().getData().get(i));
                rows.add(new RouteRow(airline, plf, rpkm, average));
            }
            termiRows.put(label, rows);
        }

    }

    /**
     * Hide date.
     */
    public void hideDate() {
        // Hides the header until the next showRowsFor in termi mode makes it visible again.
        dateView.setVisibility(View.GONE);
    }

    /**
     * Disable team column display.
     */
    public void disableTeamColumn() {
        // The adapter reads this flag on its next bind; no refresh is triggered here.
        teamVisible = false;
    }
}
