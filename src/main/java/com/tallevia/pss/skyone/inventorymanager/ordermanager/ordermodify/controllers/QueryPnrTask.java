/*
 * Fetches a PNR by name in the background and updates PnrModifyFragment with the outcome. queryPnr
 * stores the data in the fragment's pnrVo on success or a message in its pnrCode otherwise, and
 * returns a status number. onPostExecute maps that number to view visibility, a retry dialog or
 * the session-invalid dialog. The fragment's progressDialog is dismissed unconditionally, so it
 * must be non-null when the task finishes.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.QueryPnrVoResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 查询pnr
 *
 */
final class QueryPnrTask extends AsyncTask<String, Void, Integer> {
    private final PnrModifyFragment fragment;
    
    @Override
    protected final Integer doInBackground(final String... params) {
        return this.queryPnr(params);
    }
    
    @Override
    protected final void onPostExecute(final Integer result) {
        // -1 means a success code came back without data, 1 a null response, 3 a request
        // exception, 4 a cancelled task; a server failure other than 10001 arrives as 1.
        switch (result.intValue()) {
            case -1:/*解析Pnr对象异常*/
                this.fragment.setViewVisibility(View.GONE, View.VISIBLE);
                break;
            case 0:/*成功*/
                this.fragment.setViewVisibility(View.VISIBLE, View.GONE);
                this.fragment.showPnrInfo();
                break;
            case 1:/*返回为空*/
            case 3:/*异常*/
                // pnrCode holds a message here, not a PNR code: the failure or timeout text from
                // queryPnr, or the server message when the server itself returned a failure.
                this.fragment.retryDialog.setMessage(this.fragment.pnrCode);
                CommonUtils.showFragment(this.fragment.getFragmentManager(), this.fragment.retryDialog);
                this.fragment.setViewVisibility(View.GONE, View.GONE);
                break;
            case 10001:/*-session过期*/
                this.fragment.activity.runOnUiThread(this.fragment.activity.createDialogRunnable(R.id.dialog_session_invalid));
                break;
            // Unlisted statuses change no view.
            default:
                break;
        }
        // Runs after every status, so the progress dialog closes however the query ended.
        this.fragment.progressDialog.dismissAllowingStateLoss();
    }
    
    /** 
     * 构造方法
     *
     * @param fragment {@link PnrModifyFragment}
     */
    QueryPnrTask(final PnrModifyFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    private Integer queryPnr(final String... params) {
        // Starts as the generic failure text, so a null response still has a message for the retry
        // dialog.
        this.fragment.pnrCode = this.fragment.getString(R.string.common_operate_failed_message);
        // params[0] is the PNR name, so executing with no argument throws
        // ArrayIndexOutOfBoundsException.
        final NameValuePair pnrNameValuePair = new BasicNameValuePair("pnrName", params[0]);
        int code;
        try {
            final QueryPnrVoResult result =
                (QueryPnrVoResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_PNR, pnrNameValuePair);
            // Checked after the blocking request returns, so a cancel during the request still
            // discards its result.
            if (this.isCancelled()) {
                code = 4;
            }
            else if (result != null) {
                code = result.getCode();
                if (code == 0) {
                    if (result.getData() != null) {
                        this.fragment.pnrVo = result.getData();
                    }
                    else {
                        code = -1;
                    }
                }
                else {
                    this.fragment.pnrCode = result.getMsg();
                    if (code != 10001) {
                        code = 1;
                    }
                }
            }
            else {
                code = 1;
            }
        }
        catch (ErrorCodeException e) {
            code = 3;
            AppLogger.e(PnrModifyFragment.TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);
            // A timeout is recognised only when the exception message equals the
            // SocketTimeoutException class name exactly; any other message gets the generic
            // failure text.
            if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
                this.fragment.pnrCode = this.fragment.getString(R.string.common_operate_timeout_message);
            }
            else {
                this.fragment.pnrCode = this.fragment.getString(R.string.common_operate_failed_message);
            }
        }
        return code;
    }
}
