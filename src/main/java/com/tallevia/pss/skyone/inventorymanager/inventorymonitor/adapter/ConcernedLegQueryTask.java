/*
 * Fetches, off the UI thread, an operator's concerned legs and the attention airlines in two
 * requests made one after the other, then folds both response codes into a single result code.
 * onPreExecute asks the listener to show progress, doInBackground delegates to queryInBackground,
 * and onPostExecute hands the code and the message field to the listener's onResult.
 * getConcernedLegs and getAttentAirline are filled only during the background run, so they are
 * meaningful from onResult onward; the data of a side whose request failed stays null.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.AttentAirline;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegResult;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegs;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.QueryAttentAirlinesResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 获取关注的航段请求任务 
 * 
 */

public class ConcernedLegQueryTask extends AsyncTask<String, Void, Integer> {
    
    protected Integer doInBackground(final String... params) {
        return this.queryInBackground(params);
    }
    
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
     *            参数:operatorId
     *            
     */
    private Integer queryInBackground(final String... params) {
        // Defaults used when the task is cancelled or either response is null: code 1 with the
        // generic failure text.
        int resultCode = 1;
        this.message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
        // params[0] must hold the operator id; executing with no arguments throws
        // ArrayIndexOutOfBoundsException here, outside the try.
        final NameValuePair operatorIdparam = new BasicNameValuePair("operatorId", params[0]);

        try {
            final ConcernedLegResult resp = 
            								(ConcernedLegResult) RequestClient.fetchObject(ExtendedRequestType.DECISION_GET_CONCERNED_LEG_FLT, 
            														operatorIdparam);
            // Runs only after the first request returns; an ErrorCodeException from either call
            // jumps to the catch and leaves both data fields untouched.
            final QueryAttentAirlinesResult resp2 =  
            								(QueryAttentAirlinesResult) RequestClient.fetchObject(ExtendedRequestType.DECISION_QUERY_ATTENT_AIRLINES);
            if (!this.isCancelled() && resp != null && resp2 != null) {
            	// 0-成功, 10001-失效, 1-失败
            	int code1 = resp.getCode();
            	int code2 = resp2.getCode();
                int flag = code1 + code2;
                // 两个请求都成功
                if(flag == 0) {
                	resultCode = 0;
                	this.concernedLegs = resp.getData();
                	this.attentAirline = resp2.getData();
                } else if(code1 != 0 
                			&& code2 == 0) {
                	// 如果关注航段请求失败，但是航线请求不失败
                	resultCode = code1;
                	this.message = resp.getMsg();
                	this.attentAirline = resp2.getData();
                } else if(code2 != 0 
            				&& code1 == 0) {
                	// 如果航线请求失败，但是关注航段请求不失败
                	resultCode = code2;
                	this.message = resp2.getMsg();
                	this.concernedLegs = resp.getData();
                } else if (code1 == 10001 || code2 == 10001) {
                	resultCode = 10001;
                } else {
                	resultCode = 1;
                	// Both codes non-zero and neither is 10001, e.g. 1 and 1: the two server
                	// messages are joined with no separator, and a null message becomes "null".
                	this.message = new StringBuilder(String.valueOf(resp.getMsg())).append(resp2.getMsg()).toString();
                }
            }
        } catch (final ErrorCodeException ex) {
            // Code 3 marks a request that threw instead of returning a response; the error is
            // logged under TAG.
            resultCode = 3;
            this.message = ActivityStackManager.getApplication().getString(R.string.common_operate_failed_message);
            AppLogger.error(ConcernedLegQueryTask.TAG, ex.getMessage(), ex);
        }

        return resultCode;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.listener != null) {
            this.listener.showProgress();
        }
    }
    
    private static final String TAG = ConcernedLegQueryTask.class.getSimpleName();

    /** 错误消息 */
    private String message;
   
    private TaskResultListener listener;
    
    private AttentAirline attentAirline;
    
    private ConcernedLegs concernedLegs;

    /**
     * @return 关注的航段
     */
    public ConcernedLegs getConcernedLegs() {
        return this.concernedLegs;
    }

    /**
     * @param listener
     *            the listener to set
     */
    public final void setListener(final TaskResultListener listener) {
        this.listener = listener;
    }

	public final AttentAirline getAttentAirline() {
		return attentAirline; 
	}

}
