/*
 * Refreshes seat inventory for one item, or for every item, of a FlightListAdapter2 off the UI
 * thread. queryInventory fetches inventory by a request key and copies each returned FlightInfo4M
 * into the adapter's itemData, flagging it for a seat update. It stores any error text in the
 * adapter's lastKey. onPostExecute then clears the refreshing flags, redraws the list, and shows a
 * toast, an error dialog or the session-invalid dialog according to the result code.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.base.BaseActivity;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPQueryInventoryResult;

public final class InventoryRefreshTask extends AsyncTask<String, Void, Integer> {
    /**
     * Item index parsed from params[1], where -1 means every item; onPostExecute reads it again to
     * pick which refreshing flag to clear.
     */
    private transient int position;
    private transient boolean showSuccessToast;
    final FlightListAdapter2 fragment;

    public InventoryRefreshTask(final FlightListAdapter2 flightListAdapter2) {
        super();
        this.fragment = flightListAdapter2;
    }

    // params: request key, item position (-1 refreshes all items), whether to show a toast on success
    private Integer queryInventory(final String... params) {
        // Starts at 1 so a null response and a caught request error both end as 1, the
        // error-dialog code.
        int code = 1;
        // Exactly three parameters are required.
        if (params == null || params.length != 3) {
            return null;
        }
        // Parsed outside the try, so a non-numeric value throws NumberFormatException rather than
        // returning a code.
        this.position = Integer.parseInt(params[1]);
        this.showSuccessToast = Boolean.parseBoolean(params[2]);
        try {
            BGSPQueryInventoryResult result = (BGSPQueryInventoryResult) RequestClient.fetchByKey(ExtendedRequestType.QUERY_INVENTORY, params[0]);
            if (isCancelled()) {
                return 4;
            }
            if (result != null) {
                code = result.getCode();
                if (code == 0) {
                    this.fragment.flightInfos = result.getData();
                    // Number of items to update: 0 with no data, all returned entries for -1,
                    // otherwise at most one. E.g. position 2 with 3 entries updates only
                    // itemData[2], from entry 0. Position -1 with 3 entries updates itemData[0..2]
                    // from entries 0..2, so itemData needs at least as many items as there are
                    // entries.
                    int dataSize = this.fragment.flightInfos == null ? 0 : -1 == this.position ? this.fragment.flightInfos.size() : Math.min(1, this.fragment.flightInfos.size());
                    for (int i = 0; i < dataSize; i++) {
                        this.fragment.itemData.get(-1 == this.position ? i : this.position).setmFlightInfo4M(this.fragment.flightInfos.get((-1 == this.position) ? i : 0));
                        this.fragment.itemData.get(-1 == this.position ? i : this.position).setmIsSeatInformationNeedToChange(true);
                    }
                    // Emptied once its entries have been handed to itemData.
                    if (this.fragment.flightInfos != null) {
                        this.fragment.flightInfos.clear();
                    }
                    return code;
                }
                // A nonzero server code keeps the server message in lastKey for the dialog in
                // onPostExecute.
                this.fragment.lastKey = result.getMsg();
                return code;
            }
        } catch (ErrorCodeException e) {
            AppLogger.logMessage(FlightListAdapter2.TAG, new StringBuilder(String.valueOf(e.getMessage())).append(" statusCode:").toString());
            // The exception message becomes the dialog text, and code stays 1.
            this.fragment.lastKey = e.getMessage();
        }
        // Also reached on a null response, where lastKey is not updated, so the dialog shows
        // whatever lastKey held before.
        return code;
    }

    protected final Integer doInBackground(final String... params) {
        return queryInventory(params);
    }

    protected final void onPostExecute(final Integer returnCodeInteger) {
        // Only the refreshed item's flag is cleared; a full refresh resets all of them.
        if (this.position != -1) {
            this.fragment.refreshingFlags.set(this.position, false);
        } else {
            FlightListAdapter2.resetRefreshingFlags(this.fragment);
        }
        this.fragment.notifyDataSetChanged();
        cancel(true);
        // The success toast shows only when params[2] parsed as true. Codes 1 and 3 show lastKey
        // in a dialog, 10001 opens the session-invalid dialog, and other codes show nothing.
        switch (returnCodeInteger) {
            case 0:
                if (this.showSuccessToast) {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error, R.string.bgsp_flight_list_refresh_success, 0);
                }
                break;
            case 1:
            case 3:
                CommonUtils.showCommonDialog(((Activity)this.fragment.context).getFragmentManager(), this.fragment.lastKey);
                break;
            case 10001:
                ((Activity)this.fragment.context).runOnUiThread(((BaseActivity)this.fragment.context).createDialogRunnable(R.id.dialog_session_invalid));
                break;
            default:
                break;
        }
    }
}
