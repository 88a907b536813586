/*
 * Runs one open-cabin decision request off the UI thread and reports a numeric code and message
 * back. Call setRequest (request body and kind) and setListener (callback) before execute(). The
 * listener's showProgress fires first on the UI thread, executeRequest then runs in the
 * background, and onResult receives the code. A successful call leaves its payload in confirmData
 * or dealData, which callers read through the getters once onResult has reported 0.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinConfirmResult;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinExecuteResult;

import java.util.List;
import java.util.Map;

/**
 * 仓位操作异步任务类
 */
public class CabinOperationTask extends AsyncTask<Object, Object, Integer> {
    /**
     * 日志
     */
    private static final String TAG = CabinOperationTask.class.getSimpleName();
    /**
     * 操作类型
     */
    private int operationType;
    /**
     * 请求参数
     */
    private String requestParam;
    /**
     * 返回结果
     */
    private String resultMessage;
    /**
     * 处理结果数据
     */
    private Map<String, String> dealData;
    /**
     * 预处理数据
     */
    private List<String> confirmData;
    /**
     * 结果监听器
     */
    private TaskResultListener listener;

    @Override
    protected Integer doInBackground(final Object... params) {
        // Task parameters are ignored; all input comes from the fields set by setRequest.
        return this.executeRequest();
    }

    @Override
    protected void onPostExecute(final Integer aRetCode) {
        if (this.listener != null) {
            // resultMessage stays null on success and when code 1 is produced locally, so
            // listeners must accept a null message.
            this.listener.onResult(aRetCode, resultMessage);
        }
    }

    /**
     * 设置请求参数
     *
     * @param aRequestParam
     *            请求参数
     * @param aOperationType
     *            操作类型
     */
    public final void setRequest(final String aRequestParam, final int aOperationType) {
        this.requestParam = aRequestParam;
        // Type 0 selects the confirm request and 1 the deal request; any other value makes the
        // task finish with code 1 and send no request.
        this.operationType = aOperationType;
    }

    /**
     * 请求预处理或处理数据
     *
     * @return 请求结果
     */
    private Integer executeRequest() {
        // Server code 0 means success and stores the payload. Any other server code is passed
        // through with its message. Code 1 means an empty response or unknown type, and code 3 an
        // ErrorCodeException, reported with the timeout text. For example, a confirm call whose
        // server answers code 5 returns 5 and leaves confirmData null.
        int vCode;
        try {
            if (this.operationType == 0) {
                final CabinConfirmResult vResult = (CabinConfirmResult)
                        RequestClient.fetchByKey(ExtendedRequestType.DECISION_SAVE_OPEN_CABIN_CONFIRM, requestParam);
                if (vResult != null) {
                    vCode = vResult.getCode();
                    if (vCode == 0) {// 请求成功
                        this.confirmData = vResult.getData();
                    } else {
                        // 其它异常
                        resultMessage = vResult.getMsg();
                    }
                } else {
                    vCode = 1;
                }
            } else if (this.operationType == 1) {
                final CabinExecuteResult vCabinExecuteResult = (CabinExecuteResult)
                        RequestClient.fetchByKey(ExtendedRequestType.DECISION_SAVE_OPEN_CABIN_DEAL, requestParam);
                if (vCabinExecuteResult != null) {
                    vCode = vCabinExecuteResult.getCode();
                    if (vCode == 0) {
                        this.dealData = vCabinExecuteResult.getData();
                    } else {
                        // 其它异常
                        resultMessage = vCabinExecuteResult.getMsg();
                    }
                } else {
                    vCode = 1;
                }
            } else {
                vCode = 1;
            }
        } catch (ErrorCodeException e) {
            // The failure is shown to the user as a timeout; the exception detail goes only to the
            // log.
            vCode = 3;
            resultMessage =
                    SkyOneApplication.getInstance().getString(R.string.common_operate_timeout_message);
            AppLogger.logError(TAG, e.getMessage(), e);
        }
        return vCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            this.listener.showProgress();
        }
    }

    /**
     * @param aListener the listener to set
     */
    public final void setListener(final TaskResultListener aListener) {
        this.listener = aListener;
    }

    /**
     * @return the operationType
     */
    public final int getOperationType() {
        return operationType;
    }

    /**
     * @return the confirmData
     */
    public final List<String> getConfirmData() {
        // Null until a type-0 request in this task has returned code 0.
        return confirmData;
    }

    /**
     * @return the dealData
     */
    public final Map<String, String> getDealData() {
        // Null until a type-1 request in this task has returned code 0.
        return dealData;
    }

}
