/*
 * Creates a PNR from the owner's orderJson on a background thread and reports the outcome on the
 * UI thread. onPreExecute shows the owner's loading dialog. doInBackground stores the returned
 * data in ticketDateText or a message in errorMessage, and returns a status code. onPostExecute
 * dismisses the loader and picks a dialog from that code. The owner's fields are the only channel
 * between the background and UI steps.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;

import java.net.SocketTimeoutException;

/**
 * pnr创建
 */
final class PnrCreateTask extends AsyncTask<Object, Object, Integer> {
    final OrderCreateHomeFragment owner;

    PnrCreateTask(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    protected final Integer doInBackground(Object... params) {
	return requestPnr();
    }

    /**
     * 创建pnr
     * 
     * @return 请求结果码
     */
    private Integer requestPnr() {
	// Stays 1 when the request returns null; errorMessage is then not set here, so whatever the
	// owner already held is shown.
	int status = 1;
	String requestJSON = this.owner.orderJson;
	DataStringResult result = null;
	try {
	    result =
		(DataStringResult) RequestClient
		    .fetchByKey(ExtendedRequestType.ORDER_CREATE_PNR, requestJSON);
	    if (result != null) {
		status = result.getCode();
		if (status == 0) {
		    this.owner.ticketDateText = result.getData();
		} else {
		    this.owner.errorMessage = result.getMsg();
		    // For -99999, the server message is replaced with the generic failure string.
		    if (status == -99999) {
			this.owner.errorMessage = this.owner.getResources()
			    .getString(R.string.common_operate_failed_message);
		    }
		}
	    }
	} catch (ErrorCodeException e) {
	    // Any ErrorCodeException becomes status 3. The timeout text is chosen only when the
	    // exception message equals SocketTimeoutException's class name.
	    status = 3;
	    AppLogger.error(OrderCreateHomeFragment.TAG, e.getMessage() + " statusCode:"
		+ e.getErrorCode(), e);
	    if (SocketTimeoutException.class.getName().equals(e.getMessage())) {
		this.owner.errorMessage = this.owner.getString(R.string.common_operate_timeout_message);
	    } else {
		this.owner.errorMessage = this.owner.getString(R.string.common_operate_failed_message);
	    }
	}

	return status;
    }

    @Override
    protected final void onPostExecute(Integer result) {
	// 取消“请求中”对话框
	this.owner.loadingDialog.dismissAllowingStateLoss();

	// Code 0 shows the new PNR, 10001 shows the session-invalid dialog, and any other code shows
	// the error message.
	switch (result) {
	case 0:
	    // pnr请求成功,设置pnr然后显示提示框
	    this.owner.pnrTextView.setText(this.owner.ticketDateText);
	    this.owner.successDialog.show(this.owner.getFragmentManager(),
		OrderCreateHomeFragment.TAG);
	    break;
	// These codes and the default branch all show errorMessage in the common dialog.
	case -99999:
	case 3:
	case 1:
	    // 出错时弹出错误提示
	    CommonUtils.showCommonDialog(owner.getFragmentManager(),
		this.owner.errorMessage);
	    break;
	case 10001:
	    // 会话过期
	    this.owner
		.mainActivity.runOnUiThread(this.owner.mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
	    break;
	default:
	    CommonUtils.showCommonDialog(owner.getFragmentManager(), this.owner.errorMessage);
	    break;
	}
    }

    @Override
    protected final void onPreExecute() {
	super.onPreExecute();
	// 启动“请求中”对话框
	this.owner.loadingDialog.show(this.owner.getFragmentManager(),
	    OrderCreateHomeFragment.TAG);
    }
}
