/*
 * Runs a daily route comparison query on a background thread and reports an integer code and a
 * user-facing message to a TaskResultListener. The flow matches the other query tasks:
 * onPreExecute shows progress, doInBackground sends eight positional parameters, and onPostExecute
 * forwards the code and message. Unlike them, it replaces the message for a -99999 code and for
 * timeouts with localized texts; data is exposed through getRouteResult only after code 0.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrDailyRouteInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.QueryDailyRouteContrastResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 每日航线对比查询 
 * 
 */

public class DailyRouteContrastTask extends AsyncTask<String, Void, Integer> {
    /** TAG */
    private static final String TAG = DailyRouteContrastTask.class.getSimpleName();

    @Override
    protected Integer doInBackground(final String... params) {
        return this.queryDailyRoutes(params);
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.onResult(result, this.message);
        }
    }

    /**
     * 查询后台
     * 
     * @param params
     *            参数
     */
    private Integer queryDailyRoutes(final String... params) {
        // Stays 1 when the server returns null, with the generic failure message set just below.
        int resultCode = 1;
        // 请求参数
        final NameValuePair deptAirportParam = new BasicNameValuePair("deptAirport", params[0]);
        // params must hold eight strings in this order: deptAirport, arrAirport, deptDate,
        // compareDate, compareTime, compareAirlines, startTime, endTime; a shorter array throws
        // before the try.
        final NameValuePair arrAirportParam = new BasicNameValuePair("arrAirport", params[1]);
        final NameValuePair deptDateParam = new BasicNameValuePair("deptDate", params[2]);
        final NameValuePair compareDateParam = new BasicNameValuePair("compareDate", params[3]);
        final NameValuePair compareTimeParam = new BasicNameValuePair("compareTime", params[4]);
        final NameValuePair compareAirlinesParam = new BasicNameValuePair("compareAirlines", params[5]);
        final NameValuePair startTimeParam = new BasicNameValuePair("startTime", params[6]);
        final NameValuePair endTimeParam = new BasicNameValuePair("endTime", params[7]);
        this.message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);

        try {
            final QueryDailyRouteContrastResult resp =
            		(QueryDailyRouteContrastResult) RequestClient.fetchObject(ExtendedRequestType.DECISION_QUERY_ATTENT_DAILY, deptAirportParam, arrAirportParam, 
            															 deptDateParam, compareDateParam, compareTimeParam, 
            															 compareAirlinesParam, startTimeParam, endTimeParam);
            if (resp != null) {
                // 0-成功，-99999-失败
            	resultCode = resp.getCode();
                if (resultCode == 0) {
                    this.routeResult = resp.getData();
                } else {
                    this.message = resp.getMsg();
                    // For -99999 the server's own text is discarded in favour of the generic
                    // failure message; other non-zero codes keep the server text.
                    if (resultCode == -99999) {
                        this.message = ActivityStackManager.getApplication().getString(
                                R.string.common_operate_failed_message);
                    }
                }
            }
        } catch (final ErrorCodeException e) {
            // Chooses the timeout text only when the exception message equals that class name
            // exactly; any other message, including null, gets the generic failure text.
            if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
                this.message = ActivityStackManager.getApplication().getString(R.string.common_operate_timeout_message);
            } else {
                this.message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
            }
            AppLogger.error(DailyRouteContrastTask.TAG, e.getMessage(), e);
            // Code 3 reports a thrown request error whichever message was chosen above.
            resultCode = 3;
        }

        return resultCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.listener != null) {
            this.listener.showProgress();
        }
    }

    /** 错误消息 */
    private String message;
    /** 每日航线对比查询数据 */
    private MFrDailyRouteInfoVo routeResult;
    /** 回调函数的监听对象 */
    private TaskResultListener listener;

    public final void setListener(final TaskResultListener listener) {
        this.listener = listener;
    }

    /**
     * Null unless a run ended with code 0.
     */
    public final MFrDailyRouteInfoVo getRouteResult() {
        return this.routeResult;
    }
}
