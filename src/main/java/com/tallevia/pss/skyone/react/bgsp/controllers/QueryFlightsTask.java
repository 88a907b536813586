/*
 * Searches for available flights off the UI thread and appends them to the dialog's selectable
 * list. doInBackground sends the airline code, cities and a date range. It keeps the returned
 * flights, or a failure message in the dialog's shared pendingKey. onPreExecute hides the no-data
 * view and select-all checkbox, fades in the progress bar and disables the select button.
 * onPostExecute uses the code to show the flights, the no-data view, an error dialog or the
 * session-invalid dialog, then always redraws the list and restores the bar and button.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4MResult;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class QueryFlightsTask extends AsyncTask<String, Void, Integer> {
    final BgspFlightAddDialog fragment;
    /**
     * Flights from a successful query; set only when the code is 0 and the data is non-null, and
     * read in onPostExecute case 0.
     */
    private List<FlightInfo4M> found;

    protected final Integer doInBackground(String... strs) {
        return requestFlights(strs);
    }

    // Result codes: -1 no data, 0 success, 1 no result, 3 request failed, 4 cancelled, otherwise the server code
    private Integer requestFlights(final String... params) {
        int code;
        // Preset to the generic failure text so a failing path without its own message still has
        // one to show.
        this.fragment.pendingKey = this.fragment.getString(R.string.common_operate_failed_message);
        // params must hold at least five values in this order: airline code, departure city,
        // arrival city, start date, end date.
        NameValuePair airlineCodeParam = new BasicNameValuePair("airlineCode", params[0]);
        NameValuePair deptCityParam = new BasicNameValuePair("deptCity", params[1]);
        NameValuePair arrvCityParam = new BasicNameValuePair("arrvCity", params[2]);
        NameValuePair startDateParam = new BasicNameValuePair("startDate", params[3]);
        NameValuePair endDateParam = new BasicNameValuePair("endDate", params[4]);
        try {
            FlightInfo4MResult result = (FlightInfo4MResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_AVIFLTS, airlineCodeParam, deptCityParam, arrvCityParam, startDateParam, endDateParam);
            if (isCancelled()) {
                return 4;
            }
            if (result != null) {
                code = result.getCode();
                if (code == 0) {
                    if (result.getData() != null) {
                        // The shown list changes on the UI thread, in onPostExecute.
                        this.found = result.getData();
                    } else {
                        // Success with no data is kept apart as -1, which shows the no-data view
                        // instead of a dialog.
                        return -1;
                    }
                } else if (result.getMsg() != null) {
                    this.fragment.pendingKey = result.getMsg();
                }
            } else {
                return Integer.valueOf(1);
            }
        } catch (ErrorCodeException exception) {
            AppLogger.logException(BgspFlightAddDialog.TAG, exception.getMessage() + " statusCode:" + exception.getErrorCode(), exception);
            // A timeout is recognised by the exception message equalling the
            // SocketTimeoutException class name; both branches return 3, each with its own text.
            if (SocketTimeoutException.class.getName().equals(exception.getMessage())) {
                this.fragment.pendingKey = this.fragment.getString(R.string.common_operate_timeout_message);
                return Integer.valueOf(3);
            }
            this.fragment.pendingKey = this.fragment.getString(R.string.common_operate_failed_message);
            return Integer.valueOf(3);
        }
        return Integer.valueOf(code);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.noDataView.setVisibility(View.GONE);
        this.fragment.selectProgressBar.startAnimation(this.fragment.fadeInAnimation);
        this.fragment.selectProgressBar.setVisibility(View.VISIBLE);
        this.fragment.selectAllCheckBox.setVisibility(View.INVISIBLE);
        this.fragment.selectButton.setEnabled(false);
    }

    QueryFlightsTask(final BgspFlightAddDialog dialog) {
        super();
        this.fragment = dialog;
    }

    protected final void onPostExecute(final Integer r) {
        switch (r.intValue()) {
            case -1:
                this.fragment.noDataView.startAnimation(this.fragment.fadeInAnimation);
                this.fragment.noDataView.setVisibility(View.VISIBLE);
                break;
            case 0:
                // Appends to whatever the list already holds; this task does not clear it.
                this.fragment.selectableFlights.addAll(this.found);
                BgspFlightAddDialog.sortSelectableFlights(this.fragment);
                // Counts already-added flights after the new ones are in, so the select-all check
                // below sees the full list.
                this.fragment.checkedCount = this.fragment.selectAdapter.getAddedCount();
                // 4 and 0 are View.INVISIBLE and View.VISIBLE. The select-all checkbox stays
                // hidden when every flight is already added, e.g. 5 of 5, and shows when any
                // flight is still selectable.
                this.fragment.selectAllCheckBox.setVisibility(this.fragment.checkedCount == this.fragment.selectableFlights.size() ? 4 : 0);
                break;
            case 1:
            case 3:
                // Codes 1 and 3 show pendingKey; server codes other than 0 and 10001 match no
                // case.
                CommonUtils.showCommonDialog(this.fragment.getFragmentManager(), this.fragment.pendingKey);
                break;
            case 10001:
                this.fragment.activity.runOnUiThread(this.fragment.activity.createDialogRunnable(R.id.dialog_session_invalid));
                break;
        }
        // Runs for every code, so the list redraws and the progress bar and select button are
        // restored.
        this.fragment.selectAdapter.notifyDataSetChanged();
        this.fragment.selectProgressBar.startAnimation(this.fragment.fadeOutAnimation);
        this.fragment.selectProgressBar.setVisibility(View.GONE);
        this.fragment.selectButton.setEnabled(true);
    }
}
