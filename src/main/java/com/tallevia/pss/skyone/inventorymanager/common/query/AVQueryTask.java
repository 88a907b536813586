/*
 * Runs a flight availability list query off the UI thread, using the same callback pattern as the
 * AVJ list task. onPreExecute calls onQueryStart. doInBackground sends departure city, arrival
 * city, departure date, airline and cabin option as deptCity, arrvCity, deptDate, airline and
 * option through RequestClient. onPostExecute then reports the status code, result and message
 * through onResult. The result and error text are kept in fields set in the background step and
 * read back on the UI thread.
 */
package com.tallevia.pss.skyone.inventorymanager.common.query;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVResultsVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.QueryWholeAVJListResult;
import com.tallevia.pss.skyone.inventorymanager.common.model.QueryWholeAVListResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 航班可用数查询任务<br>
 *
 */
public class AVQueryTask extends AsyncTask<String, Integer, Integer> {

    /**
     * 标识用于记录日志的类别名称
     */
    private static final String TAG = AVQueryTask.class.getSimpleName();

    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * 查询结果
     */
    private AVResultsVo avResults;

    /**
     * 设置任务启动、结束时的监听
     */
    private AVQueryCallback listener;

    /**
     * 按航班号查询AVJ列表的模式标识
     */
    private boolean jListMode;

    @Override
    protected Integer doInBackground(String... params) {

        // The returned status code becomes the result argument of onPostExecute.
        return queryAVList(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // A null listener is allowed; the outcome is then discarded.
        if (this.listener != null) {
            this.listener.onResult(result, this.avResults, this.errorMessage);
        }
    }

    public AVQueryTask(AVQueryCallback listener) {
        this.listener = listener;
    }

    public AVQueryTask(AVQueryCallback listener, byte mode) {
        this.listener = listener;
        this.jListMode = false;
    }

    /**
     * 按照给出的参数（出发城市，到达城市，起飞日期，航空公司，舱位选项）查询航班可用数<br>
     * 或<br>
     * 按照给出的航班号和起飞日期查询AVJ列表
     *
     * @param params 出发城市、到达城市、起飞日期（yyyy-mm-dd）、航空公司、舱位选项<br>
     *               或<br>
     *               航班号、起飞日期（yyyy-mm-dd）
     * @return 运行状态码（0：数据加载成功，1：返回数据为空，-1：返回数据不完整，3：发生错误，4：被取消，其他：服务端返回的错误码）
     */
    private Integer queryAVList(String... params) {
        // Starts at 1 because the availability branch has no else for a null response, so a null
        // reply leaves this value and reports empty data.
        int code = 1;

        // Preset to the generic failure text so that codes 1 and -1 still carry a message; it is
        // left untouched on success.
        this.errorMessage = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
        try {
            if (!this.jListMode) {
                // params must hold five values in the order departure city, arrival city,
                // departure date, airline, cabin option; fewer raise
                // ArrayIndexOutOfBoundsException, which is not caught here.
                NameValuePair parm_1sorce_city = new BasicNameValuePair("deptCity", params[0]);
                NameValuePair parm_2dest_city = new BasicNameValuePair("arrvCity", params[1]);
                NameValuePair parm_3dept_date = new BasicNameValuePair("deptDate", params[2]);
                NameValuePair parm_4airLine = null;
                NameValuePair parm_5cabinCls = null;

                parm_4airLine = new BasicNameValuePair("airline", params[3]);
                parm_5cabinCls = new BasicNameValuePair("option", params[4]);

                QueryWholeAVListResult rs = (QueryWholeAVListResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_WHOLE_AV_LIST,
                        parm_1sorce_city, parm_2dest_city, parm_3dept_date, parm_4airLine, parm_5cabinCls);

                // Cancellation is checked only after the request returns, so a cancelled task
                // still waits for the server.
                if (isCancelled()) {
                    code = 4;
                } else if (rs != null) {
                    // Any non-zero server code passes through unchanged, together with the
                    // server's message.
                    code = rs.getCode();
                    if (code == 0) {
                        if (rs.getData() != null) {
                            this.avResults = rs.getData();
                        } else {
                            // A success code with null data is downgraded to -1, so code 0 always
                            // comes with a non-null avResults.
                            code = -1;
                        }
                    } else {
                        this.errorMessage = rs.getMsg();
                    }
                }
            } else {
                NameValuePair parm_1flightNO = new BasicNameValuePair("flightNbr", params[0]);
                NameValuePair parm_2deptDate = new BasicNameValuePair("deptDate", params[1]);
                NameValuePair parm_3endtDate = new BasicNameValuePair("endDate", "2015-07-08");

                QueryWholeAVJListResult rs = (QueryWholeAVJListResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_WHOLE_AV_J_LIST,
                        parm_1flightNO, parm_2deptDate, parm_3endtDate);

                if (rs == null) {
                    System.out.println("");
                    code = 1;
                }
            }
        } catch (ErrorCodeException e) {
            // Both branches report 3. A timeout is detected only by an exception message exactly
            // equal to the SocketTimeoutException class name, and it changes only the user-facing
            // text.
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
            // Called on the UI thread before doInBackground, so the caller hears of the query
            // before any network work.
            this.listener.onQueryStart();
        }
    }
}
