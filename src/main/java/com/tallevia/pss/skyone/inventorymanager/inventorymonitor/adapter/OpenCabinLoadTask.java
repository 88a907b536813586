/*
 * Loads the latest open cabin list for a route in the background and hands a result code and a
 * message to a TaskResultListener on the UI thread. onPreExecute calls showProgress, query builds
 * seven named request parameters from positional strings, and onPostExecute reports the outcome.
 * Code 0 keeps the data for getOpenCabinData. Any other server code brings the server message. No
 * response keeps code 1, and a request exception gives code 3 with the generic failure text.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MOpenCabinVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.QueryOpenCabinResult;

import org.apache.http.message.BasicNameValuePair;

/**
 * 异步加载最新公布舱位信息
 *
 */
public class OpenCabinLoadTask extends AsyncTask {

    /**
     * 日志TAG
     */
    private static final String TAG = OpenCabinLoadTask.class.getSimpleName();

    /**
     * 任务结果监听
     */
    private TaskResultListener listener;

    /**
     * 开放舱位数据
     */
    private MOpenCabinVo openCabinData;

    /**
     * 错误信息
     */
    private String message;

    /**
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Needs a real String array with at least seven entries. Passing loose arguments through
        // the raw task yields an Object array, and the cast then fails.
        return this.query((String[]) params);
    }

    /**
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        // The code is unboxed from the Integer that query returned. On success the message is
        // still the generic failure text.
        super.onPostExecute((Integer) result);
        if (listener != null) {
            listener.onResult((Integer) result, message);
        }
    }

    /**
     * 开放舱位查询
     */
    private Integer query(String... params) {
        int responseCode = 1;

        // Input order is departure airport, arrival airport, departure date, its integer form,
        // flight number, page size and page number.
        BasicNameValuePair depParam = new BasicNameValuePair("deptAirport", params[0]);
        BasicNameValuePair arrParam = new BasicNameValuePair("arrAirport", params[1]);
        BasicNameValuePair depDateParam = new BasicNameValuePair("deptDate", params[2]);
        BasicNameValuePair cmpDeptDateParam = new BasicNameValuePair("deptDateToInt", params[3]);
        BasicNameValuePair airlineParam = new BasicNameValuePair("fltNbr", params[4]);
        BasicNameValuePair pSizeParam = new BasicNameValuePair("pageSize", params[5]);
        BasicNameValuePair pNumParam = new BasicNameValuePair("pageNum", params[6]);

        // 请求消息
        message =
                ActivityStackManager.getApplication()
                        .getString(R.string.common_operate_failed_message);
        try {
            // Runs on the background thread, so nothing here may touch views.
            QueryOpenCabinResult result = (QueryOpenCabinResult) RequestClient.fetchObject(
                    ExtendedRequestType.DECISION_QUERY_OPEN_CABIN_LIST,
                    depParam, arrParam, depDateParam, cmpDeptDateParam, airlineParam, pSizeParam, pNumParam);
            if (result != null) {
                responseCode = result.getCode();
                if (responseCode == 0) {
                    openCabinData = result.getData();
                } else {
                    message = result.getMsg();
                }
            }
        } catch (ErrorCodeException e) {
            // The message set before the request is left in place.
            responseCode = 3;
            AppLogger.e(TAG, e.getMessage(), e);

        }
        return responseCode;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.showProgress();
        }
    }

    /**
     * setter
     */
    public final void setListener(TaskResultListener listener) {
        this.listener = listener;
    }

    /**
     * getter
     */
    public final MOpenCabinVo getOpenCabinData() {
        // Null until a query has returned code 0.
        return this.openCabinData;
    }

}
