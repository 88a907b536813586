/*
 * Switches the active office in the background. The fragment passes the chosen office and its
 * sessionId, this task posts them as the ETERM_CHANGE_OFFICE request and returns a status code,
 * and onPostExecute applies that code on the UI side. On 0, the fragment's currentOffice, the
 * list's selection icon and the stored preference all move to newOffice. On 1, 3 or -99999, the
 * text left in the fragment's errorMessage is shown in a dialog. Any other code only closes the
 * loading dialog opened in onPreExecute.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述: 切换Office的异步任务
 */
final class ChangeOfficeTask extends AsyncTask<String, Void, Integer> {
	
	/**
	 * 所属Fragment
	 */
	final PersonalCenterAboutFragment fragment;

	ChangeOfficeTask(PersonalCenterAboutFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.fragment.loadingDialog.show(fragment.getFragmentManager(), PersonalCenterAboutFragment.TAG);
	}

	@Override
	protected final Integer doInBackground(String... params) {
	    // The params must be given as (office, sessionId) in that order, because changeOffice
	    // reads them by index.
	    return changeOffice(params);
	}

	@Override
	protected final void onPostExecute(Integer result) {

	    // 执行结果
	    int statusCode = result.intValue();

	    // 关闭dialog
	    fragment.loadingDialog.dismissAllowingStateLoss();

	    switch (statusCode) {
	    case 0:
		// 提示切换成功
		CommonUtils.showToast(R.drawable.success_icon,
			R.string.common_modify_success, Toast.LENGTH_SHORT);
		// 更新当前OFFICE
		fragment.currentOffice = fragment.newOffice;
		// 更新列表选中项
		fragment.adapter.setSelectedOffice(fragment.currentOffice);
		// Redraws the rows so that the selection icon appears only on the new office.
		fragment.adapter.notifyDataSetChanged();
		AppPreferences.getInstance()
			.setCurrentOffice(fragment.currentOffice);
		break;
	    case 1:// 网络请求失败
		// 弹出提示信息
		CommonUtils.showCommonDialog(fragment.getFragmentManager(),
			fragment.errorMessage);
		break;
	    case 3:// 请求异常
		// 弹出提示信息
		CommonUtils.showCommonDialog(fragment.getFragmentManager(),
			fragment.errorMessage);
		break;
	    case -99999:// 服务器有问题
		CommonUtils.showCommonDialog(fragment.getFragmentManager(),
			fragment.errorMessage);
		break;
	    default:
		break;
	    }

	}
	
	/**
	 * 后台,Eterm切换Office
	 * @param params office和sessionId
	 * @return 网络执行结果
	 */
	private Integer changeOffice(String... params) {
	    // 访问服务端msg
	    fragment.errorMessage = fragment.getResources()
		    .getString(R.string.common_operate_failed_message);
	    // 执行结果
	    int statusCode = 1;

	    NameValuePair parameterOffice = new BasicNameValuePair("office",
		    params[0]);

	    NameValuePair parameterSession = new BasicNameValuePair("sessionId",
		    params[1]);

	    try {
		// 发起请求
		DataStringResult dataStringResult = (DataStringResult) RequestClient
			.fetchObject(ExtendedRequestType.ETERM_CHANGE_OFFICE,
				parameterOffice, parameterSession);
		// A null response keeps status 1 together with the generic failure text set above.
		if (dataStringResult != null) {
		    statusCode = dataStringResult.getCode();
		    if (statusCode != 0) {
			fragment.errorMessage = dataStringResult.getMsg();
		    }
		    // -99999 keeps its own code but replaces the server msg with the generic text. For
		    // example, server code 5 stays 5 with the server msg, and onPostExecute does not
		    // display it.
		    if (statusCode == -99999) {
			fragment.errorMessage = fragment.getResources()
				.getString(R.string.common_operate_failed_message);
		    }
		}
	    } catch (ErrorCodeException e) {
		AppLogger.logError(PersonalCenterAboutFragment.TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);
		// Request exceptions become status 3 with the generic text, and the exception's own error
		// code goes only to the log.
		statusCode = 3;
		fragment.errorMessage = fragment
			.getString(R.string.common_operate_failed_message);
	    }

	    return statusCode;
	}
}
