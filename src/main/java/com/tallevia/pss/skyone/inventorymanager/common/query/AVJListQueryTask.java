/*
 * Runs the AVJ list lookup off the UI thread. execute takes a flight number, a start date and an
 * end date, and onPreExecute notifies the listener through onStart2. doInBackground sends the
 * three values as flightNbr, deptDate and endDate through RequestClient, and onPostExecute hands
 * the status code, result and message back through onResult. The result and message live in fields
 * written during the background step and read when the callback fires, so each instance carries
 * the state of its own run.
 */
package com.tallevia.pss.skyone.inventorymanager.common.query;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVJResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.QueryWholeAVJListResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 按航班号和日期范围查询AVJ列表的任务<br>
 *
 */
public class AVJListQueryTask extends AsyncTask<String, Integer, Integer> {

    /**
     * 标识用于记录日志的类别名称
     */
    private static final String TAG = AVJListQueryTask.class.getSimpleName();

    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * 查询结果
     */
    private AVJResultsVo avjResults;

    /**
     * 设置任务启动、结束时的监听
     */
    private AVJListCallback listener;

    @Override
    protected Integer doInBackground(String... params) {

        // The Integer returned here is what AsyncTask passes to onPostExecute as result.
        return queryAVJList(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // A null listener is allowed; the query still runs, but its outcome goes nowhere.
        if (this.listener != null) {
            this.listener.onResult(result, this.avjResults, this.errorMessage);
        }
    }

    public AVJListQueryTask(AVJListCallback listener) {
        this.listener = listener;
    }

    /**
     * 按照给出的参数（航班号，起飞日期，截止日期）查询AVJ列表。
     *
     * @param params 航班号、起飞日期、截止日期
     * @return 运行状态码（0：数据加载成功，1：返回数据为空，-1：返回数据不完整，3：发生错误，4：被取消，其他：服务端返回的错误码）
     */
    private Integer queryAVJList(String... params) {
        int code = 0;

        // Preset to the generic failure text so that codes 1 and -1 still carry a message; on code
        // 0 it stays in place, and callers read param instead.
        this.errorMessage = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
        try {
            // params must hold at least three values in the order flight number, start date, end
            // date; fewer raise ArrayIndexOutOfBoundsException, which this method does not catch.
            NameValuePair parm_1sorce_city = new BasicNameValuePair("flightNbr", params[0]);
            NameValuePair parm_2dest_city = new BasicNameValuePair("deptDate", params[1]);
            NameValuePair parm_3dept_date = new BasicNameValuePair("endDate", params[2]);

            QueryWholeAVJListResult rs = (QueryWholeAVJListResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_WHOLE_AV_J_LIST,
                    parm_1sorce_city, parm_2dest_city, parm_3dept_date);

            // Cancellation is checked only after the blocking request returns, so a cancelled task
            // still waits for the server before settling on 4.
            if (isCancelled()) {
                code = 4;
            } else if (rs != null) {
                // A non-zero server code passes through unchanged, with the server's message; for
                // example a server code of 2 reaches the callback as 2.
                code = rs.getCode();
                if (code == 0) {
                    if (rs.getData() != null) {
                        this.avjResults = rs.getData();
                    } else {
                        // A success response with no payload becomes -1, so code 0 is only
                        // returned together with a non-null avjResults.
                        code = -1;
                    }
                } else {
                    this.errorMessage = rs.getMsg();
                }
            } else {
                code = 1;
            }

        } catch (ErrorCodeException e) {
            // Both branches return 3; only the user-facing text differs. The timeout case is
            // recognised only when the exception message equals the SocketTimeoutException class
            // name exactly.
            AppLogger.error(TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);
            String sE = "java.net.SocketTimeoutException";
            if (sE.equals(e.getMessage())) {
                this.errorMessage = ActivityStackManager.getApplication().getString(R.string.common_operate_timeout_message);
                code = 3;
            } else {
                this.errorMessage = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
                code = 3;
            }
        }
        return code;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.listener != null) {
            // Runs on the UI thread before doInBackground starts, so the caller is told about the
            // query before the request is sent.
            this.listener.onStart2();
        }
    }
}
