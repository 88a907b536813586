/*
 * Adds one flight entered by hand off the UI thread and merges it into the dialog's direct-add
 * lists when the server accepts it. doInBackground sends six string parameters as an add-flight
 * request. It leaves either the returned flight or a failure message in the dialog's shared
 * pendingKey for onPostExecute to act on. onPreExecute shows the progress bar and disables the add
 * button. onPostExecute inserts the flight, shows the message in a dialog or opens the
 * session-invalid dialog, then restores both controls.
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
import com.tallevia.pss.skyone.react.bgsp.model.BGSPDirectAddFlight;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4MDirectResult;

import java.net.SocketTimeoutException;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class AddFlightTask extends AsyncTask<String, Void, Integer> {
    /**
     * Dialog whose views, lists and pendingKey field this task reads and writes from both the
     * background and the UI thread.
     */
    final BgspFlightAddDialog fragment;
    /**
     * Flight returned on a successful add; set in doInBackground only when the server code is 0,
     * and read in onPostExecute case 0.
     */
    private FlightInfo4M added;

    protected final Integer doInBackground(String... strs) {
        return addFlight(strs);
    }

    AddFlightTask(final BgspFlightAddDialog dialog) {
        super();
        this.fragment = dialog;
    }

    // Result codes: 0 success, 1 no result, 3 request failed, 4 cancelled, otherwise the server code
    private Integer addFlight(final String... params) {
        int code;
        // Preset to the generic failure text so every failing path has a message, including a
        // nonzero server code that comes back without its own message.
        this.fragment.pendingKey = this.fragment.getString(R.string.common_operate_failed_message);
        // params must hold at least six values in this order: airline code, flight number, suffix,
        // flight date, departure city, arrival city. Fewer throws ArrayIndexOutOfBoundsException
        // before any request is sent.
        NameValuePair airlineCodeParam = new BasicNameValuePair("airlineCode", params[0]);
        NameValuePair fltNumberParam = new BasicNameValuePair("fltNumber", params[1]);
        NameValuePair fltSuffixParam = new BasicNameValuePair("fltSuffix", params[2]);
        NameValuePair fltDateParam = new BasicNameValuePair("fltDate", params[3]);
        NameValuePair deptCityParam = new BasicNameValuePair("deptCity", params[4]);
        NameValuePair arrvCityParam = new BasicNameValuePair("arrvCity", params[5]);
        try {
            FlightInfo4MDirectResult result = (FlightInfo4MDirectResult) RequestClient.fetchObject(ExtendedRequestType.ADD_FLT, airlineCodeParam, fltNumberParam, fltSuffixParam, fltDateParam, deptCityParam, arrvCityParam);
            // Checked after the blocking request returns, so a task cancelled meanwhile returns 4
            // without reading the result.
            if (isCancelled()) {
                return 4;
            }
            if (result != null) {
                code = result.getCode();
                if (code == 0) {
                    // The shown list changes on the UI thread, in onPostExecute.
                    this.added = result.getData();
                } else if (result.getMsg() != null) {
                    this.fragment.pendingKey = result.getMsg();
                }
            } else {
                // A null response maps to 1, and pendingKey still holds the generic failure text
                // set above, which onPostExecute shows.
                return Integer.valueOf(1);
            }
        } catch (ErrorCodeException exception) {
            AppLogger.logException(BgspFlightAddDialog.TAG, exception.getMessage() + " statusCode:" + exception.getErrorCode(), exception);
            // A timeout is recognised only by the exception message equalling the
            // SocketTimeoutException class name, e.g. "java.net.SocketTimeoutException". Any other
            // message gets the generic failure text, and both paths return 3.
            if (SocketTimeoutException.class.getName().equals(exception.getMessage())) {
                this.fragment.pendingKey = this.fragment.getString(R.string.common_operate_timeout_message);
                return Integer.valueOf(3);
            }
            this.fragment.pendingKey = this.fragment.getString(R.string.common_operate_failed_message);
            return Integer.valueOf(3);
        }
        // A nonzero server code is passed through as is: 10001 opens the session-invalid dialog,
        // while a code such as 2 shows no dialog.
        return Integer.valueOf(code);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.directProgressBar.setVisibility(View.VISIBLE);
        // Keeps a second add from starting while this one runs.
        this.fragment.directAddButton.setEnabled(false);
    }

    protected final void onPostExecute(final Integer r) {
        switch (r.intValue()) {
            case 0:
                this.fragment.directFlights.add(this.added);
                // The sort by scheduled departure date must come before the indexOf below, which
                // needs the new flight's sorted position.
                Collections.sort(this.fragment.directFlights, new FlightDateComparator(this));
                this.fragment.directAdapter.notifyDataSetChanged();
                // Airline code, suffix and cities are upper-cased here, while flight number and
                // date are stored as they are. The entry goes at the new flight's place in the
                // sorted direct list, so both lists stay index-aligned for onDelete.
                this.fragment.directAddedFlights.add(this.fragment.directFlights.indexOf(this.added), new BGSPDirectAddFlight(this.fragment.directAirlineCode.toUpperCase(), this.fragment.directFlightDigits, this.fragment.directFlightSuffix.toUpperCase(), this.fragment.directCalendarStartDate, this.fragment.startAirport.toUpperCase(), this.fragment.endAirport.toUpperCase()));
                this.fragment.refreshSeatSummary();
                break;
            case 1:
            case 3:
                // Codes 1 and 3 show pendingKey in the common dialog; server codes other than 0
                // and 10001 match no case.
                CommonUtils.showCommonDialog(this.fragment.getFragmentManager(), this.fragment.pendingKey);
                break;
            case 10001:
                this.fragment.activity.runOnUiThread(this.fragment.activity.createDialogRunnable(R.id.dialog_session_invalid));
                break;
        }
        // Runs for every result code so the progress bar is hidden and the button is
        // re-enabled.
        this.fragment.directProgressBar.setVisibility(View.GONE);
        this.fragment.directAddButton.setEnabled(true);
    }
}
