/*
 * Sends the fragment's JSON parameter as a flight save request on a worker thread and turns the
 * outcome into an integer code that onPostExecute maps to UI. The task sets the fragment's
 * errorMessage, statusText and modResults from the background thread. It shows loading before the
 * request and hides it afterwards. Codes are 0 for success with data, -1 for success without data,
 * 1 for a missing parameter or null response, 3 for a request exception, 4 for cancellation, and
 * otherwise the server's own code.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.ParamModTaskResult;

final class SaveFlightsTask extends AsyncTask<Object, Object, Integer> {

    final InventoryModifyFragment fragment;

    SaveFlightsTask(InventoryModifyFragment frgm) {
        fragment = frgm;
    }

    @Override
    protected Integer doInBackground(Object... dummyParams) {
        return saveFlights();
    }

    /**
     * 保存航班信息
     */
    private Integer saveFlights() {
        // Preset, so paths that return 1 without setting a message still show the generic failure
        // text.
        fragment.errorMessage = fragment.getString(R.string.common_operate_failed_message);

        if (TextUtils.isEmpty(fragment.jsonParam)) {
            return 1;
        }

        try {
            ParamModTaskResult result = RequestClient.fetchByKey(ExtendedRequestType.FLTM_SAVE_FLIGHTS, fragment
                    .jsonParam);

            // AsyncTask passes a cancelled task's result to onCancelled instead of onPostExecute,
            // so this 4 never reaches the switch below.
            if (isCancelled()) {
                return 4;
            }

            if (result != null) {
                int code = result.getCode();
                if (code == 0) {
                    // Code 0 with no data is turned into -1. onPostExecute treats -1 like any
                    // unknown code: no dialog, only hideLoading.
                    if (result.getData() != null) {
                        fragment.modResults.addAll(result.getData());
                        fragment.statusText = InventoryModifyFragment.buildResultMessage(fragment);
                    } else {
                        code = -1;
                    }
                } else {
                    // A nonzero server code is returned with the server's message. For example,
                    // 10001 triggers the session dialog, while other codes show no dialog.
                    fragment.errorMessage = result.getMsg();
                }

                return code;
            }
        } catch (ErrorCodeException e) {
            // 将错误信息显示在提示框上
            AppLogger.error(InventoryModifyFragment.TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);
            // A timeout is recognized by comparing the exception message with the timeout
            // exception's class name. Any other message gets the generic failure text.
            if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
                fragment.errorMessage = fragment.getString(R.string.common_operate_timeout_message);
            } else {
                fragment.errorMessage = fragment.getString(R.string.common_operate_failed_message);
            }
            return 3;
        }

        // Reached when the response is null.
        return 1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showLoading();
    }

    @Override
    protected void onPostExecute(Integer resultCode) {
        switch (resultCode) {
            case 0: // OK
                fragment.dialogTextView.setText(fragment.statusText);
                fragment.messageDialog.show(fragment.getFragmentManager(), InventoryModifyFragment.TAG);
                // After a successful save, the request is reissued with the fragment's new
                // departure date.
                fragment.updateRequest(fragment.newDeptDate, null, null);
                break;
            case 1: // ERROR Parms
                // fall through ...
            case 3: // ERROR BAD NET
                CommonUtils.showCommonDialog(fragment.getFragmentManager(), fragment.errorMessage);
                break;
            case 10001: // 会话失效
                fragment.activity.runOnUiThread(fragment.activity.createDialogRunnable(R.id
                        .dialog_session_invalid));
                break;
            default:
                break;
        }
        // Runs for every code, including -1 and unknown server codes.
        fragment.hideLoading();
    }

}
