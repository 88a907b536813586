/*
 * Sends the fragment's FeedbackReport as JSON in the background and maps the outcome to a status
 * code, which onPostExecute turns into UI. A code of 0 closes the page with a toast, and 1 or 3
 * show failureMessage in a dialog. 10001 runs the activity's session-invalid dialog, and any other
 * code only closes the loading dialog. The loading dialog opened in onPreExecute is closed after
 * every result that reaches onPostExecute.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;

/**
 * 描述: 提交意见反馈的异步任务
 */
final class FeedbackSubmitTask extends AsyncTask<String, Void, Integer> {
	
	/**
	 * 所属Fragment
	 */
	final FeedbackFragment fragment;
	
	FeedbackSubmitTask(FeedbackFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.loadingDialog.show(fragment.getFragmentManager(), FeedbackFragment.TAG);
	}

	@Override
	protected final Integer doInBackground(String... params) {
		return submitFeedback();
	}

	/**
	 * 返回网络请求的状态码
	 * @return 状态码 0:成功, 1:失败 3:请求异常, 4:取消
	 */
	private Integer submitFeedback() {
		// 初始化默认访问服务器失败msg
		int statusCode = 1;
		// By default, a null response keeps status 1 with the generic failure text.
		fragment.failureMessage = fragment.getString(R.string.common_operate_failed_message);
		
		// 生成request json参数
		fragment.requestJson = JsonUtils.toJson(fragment.report);
		// An empty serialization returns before any request is made.
		if (TextUtils.isEmpty(fragment.requestJson)) {
			return 1;
		}
		
		try {
			//返回字符串
			DataStringResult dataStringResult = (DataStringResult)RequestClient.fetchByKey(ExtendedRequestType.FEED_BACK, fragment.requestJson);
			
			// 取消请求任务
			if (this.isCancelled()) {
				// Checked after the request returns, so a cancelled task still waits for the
				// network call but reports 4 instead of the server code.
				statusCode = 4;
			} else {
				if (dataStringResult != null) {
					statusCode = dataStringResult.getCode();
					if (statusCode != 0) {
						// 缺省Msg
						if (-99999 == statusCode) {
							fragment.failureMessage = fragment.getString(R.string.common_operate_failed_message);
							// -99999 is folded into 1 with the generic text. Other non-zero codes
							// keep their value and the server's msg.
							statusCode = 1;
						} else {
							fragment.failureMessage = dataStringResult.getMsg();
						}
					}
				}
			}
		} catch (ErrorCodeException e) {
			statusCode = 3;
			AppLogger.logError(FeedbackFragment.TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);
			// A timeout is recognised only when the exception message is exactly the timeout class
			// name. It gets its own text, and every other failure gets the generic one.
			if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
				fragment.failureMessage = fragment.getString(R.string.common_operate_timeout_message);
			} else {
				fragment.failureMessage = fragment.getString(R.string.common_operate_failed_message);
			}
		}
		
		return statusCode;
	}

	@Override
	protected final void onPostExecute(Integer result) {
		switch (result.intValue()) {
			case 0:// 网络请求成功
				Toast.makeText(fragment.mainActivity, R.string.feed_back_information_toast_success, Toast.LENGTH_SHORT).show();
				// 关闭自身
				fragment.mainActivity.removeFragment(fragment);
				fragment.closeFeedback();
				break;
			case 1:// 网络请求失败
				// 弹出提示信息
				CommonUtils.showCommonDialog(fragment.getFragmentManager(), fragment.failureMessage);
				break;
			case 3:// 请求异常
				// 弹出提示信息
				CommonUtils.showCommonDialog(fragment.getFragmentManager(), fragment.failureMessage);
				break;
			case 10001:// SESSION过期
				fragment.mainActivity.runOnUiThread(fragment.mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
				break;
			default:
				break;
		}
		// This is dismissed after the switch, so it also runs for codes the switch does not
		// handle, such as 4.
		fragment.loadingDialog.dismissAllowingStateLoss();
	}
}
