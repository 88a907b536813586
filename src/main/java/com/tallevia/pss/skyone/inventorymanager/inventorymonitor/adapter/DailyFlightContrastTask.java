/*
 * Runs a daily flight comparison query in the background and reports a single integer code plus a
 * message to a TaskResultListener. onPreExecute shows progress through the listener,
 * doInBackground builds eleven positional request parameters and calls the server, and
 * onPostExecute passes the code and message on. On code 0 the returned data is kept for
 * getContrastResult, which stays null otherwise.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFnDailyVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.QueryDailyFlightContrastResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 每日航班对比查询
 * 
 */

public class DailyFlightContrastTask extends AsyncTask<String, Void, Integer> {

    /** TAG */
    private static final String TAG = DailyFlightContrastTask.class.getSimpleName();
    
    @Override
    protected Integer doInBackground(final String... params) {
        return this.queryDailyFlights(params);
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
    private Integer queryDailyFlights(final String... params) {
        // 构造请求参数
        final NameValuePair deptAirportParam = new BasicNameValuePair("deptAirport", params[0]);
        // Parameters are positional: execute must receive all eleven strings in this order
        // (deptAirport, arrAirport, deptDate, compDate, compTime, compAirlines, startTime,
        // endTime, direct, pageSize, pageNum); fewer throws ArrayIndexOutOfBoundsException before
        // any request is sent.
        final NameValuePair arrAirportParam = new BasicNameValuePair("arrAirport", params[1]);
        final NameValuePair deptDateParam = new BasicNameValuePair("deptDate", params[2]);
        final NameValuePair compDateParam = new BasicNameValuePair("compDate", params[3]);
        final NameValuePair compTimeParam = new BasicNameValuePair("compTime", params[4]);
        final NameValuePair compAirlinesParam = new BasicNameValuePair("compAirlines", params[5]);
        final NameValuePair startTimeParam = new BasicNameValuePair("startTime", params[6]);
        final NameValuePair endTimeParam = new BasicNameValuePair("endTime", params[7]);
        final NameValuePair directParam = new BasicNameValuePair("direct", params[8]);
        final NameValuePair pageSizeParam = new BasicNameValuePair("pageSize", params[9]);
        final NameValuePair pageNumParam = new BasicNameValuePair("pageNum", params[10]);

        // Stays 1 with the generic failure message when the server returns null.
        int resultCode = 1;
        this.message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);

        try {
            // 发送请求,获取结果
            final QueryDailyFlightContrastResult resp = (QueryDailyFlightContrastResult) RequestClient.fetchObject(ExtendedRequestType.DECISION_QUERY_FLTNBR_DAILY,
            		deptAirportParam, arrAirportParam, deptDateParam, compDateParam, compTimeParam, compAirlinesParam,
            		startTimeParam, endTimeParam, directParam, pageSizeParam, pageNumParam);

            if (resp != null) {
                // 0-成功
                resultCode = resp.getCode();
                // Any non-zero server code is passed through unchanged, so the listener sees the
                // server's code together with the server's message.
                if (resultCode == 0) {
                	this.contrastResult = resp.getData();
                } else {
                    this.message = resp.getMsg();
                }
            }
        } catch (final ErrorCodeException e) {
            // A thrown ErrorCodeException becomes code 3; the message keeps the generic failure
            // text set before the try, so no server message reaches the listener.
            resultCode = 3;
            AppLogger.error(DailyFlightContrastTask.TAG, e.getMessage(), e);
        }
        return resultCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The listener may be set after construction; with none set the task still runs but no
        // progress or result is reported.
        if (this.listener != null) {
            this.listener.showProgress();
        }
    }

    /** 错误消息 */
    private String message;
    /** 每日航班对比集合 */
    private MFnDailyVo contrastResult;

    /** 回调函数的监听对象 */
    private TaskResultListener listener;

    public final void setListener(final TaskResultListener listener) {
        this.listener = listener;
    }

    /**
     * Filled only by a run that ended with code 0; otherwise null.
     */
    public final MFnDailyVo getContrastResult() {
        return this.contrastResult;
    }
}
