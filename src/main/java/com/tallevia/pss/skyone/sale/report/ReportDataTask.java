/*
 * Fetches one report in the background through RequestClient and hands a result code, a data
 * string and a message to a ReportResultListener on the UI thread. doInBackground maps the reply
 * to a code and stores the data and message in fields that onPostExecute then passes on.
 * setListener has to be called before execute for the result to reach anyone. The code is the
 * server's own code except in the local cases below.
 */
package com.tallevia.pss.skyone.sale.report;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;

/**
 * ReportDataTask
 */
public class ReportDataTask extends AsyncTask<ExtendedRequestType, Void, Integer> {

	private static final String TAG = ReportDataTask.class.getSimpleName();

	// SUCC_TAG
	public static final int SUCC_TAG = 0;
	// UNKNOWN_ERROR
	public static final int UNKNOWN_ERROR = -1;
	// ADMIN_ERROR
	public static final int ADMIN_ERROR = 1;
	// AIRPORT_NOTFOUND_ERROR
	public static final int AIRPORT_NOTFOUND_ERROR = 3;
	// SESSION_INVALID
	public static final int SESSION_INVALID = 10001;

	// Listener
	private transient ReportResultListener listener;
	/**
	 * Written by the background fetch and read in onPostExecute, which AsyncTask runs after
	 * doInBackground returns.
	 */
	private transient String resultData;
	private transient String message;

	// ///////////////////////////// 系统回调函数 ///////////////////////////////
	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Integer doInBackground(ExtendedRequestType... reportTypes) {
		// fetchReport
		return fetchReport(reportTypes);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Integer result) {
		// Without a listener the result is dropped.
		if (listener != null) {
			listener.onResult(result, resultData, message);
		}
	}

	/**
	 * 加载查询结果
	 * @param reportType
	 * @return
	 */
	private Integer fetchReport(ExtendedRequestType... reportType) {
		int retCode;
		try {
			DataStringResult validateResult = (DataStringResult) RequestClient
					.fetchObject(reportType[0]);
			if (validateResult != null) {
				// A non-zero server code is returned as is, with the server message; for example,
				// 10001 reaches the listener as SESSION_INVALID.
				retCode = validateResult.getCode();
				if (retCode == 0) {
					final String data = validateResult.getData();
					AppLogger.debug(TAG, data);
					// Code 0 with non-empty data is SUCC_TAG; code 0 with empty data becomes
					// UNKNOWN_ERROR and leaves message unset.
					if (!TextUtils.isEmpty(data)) {
						// 加载结果视图
						resultData = data;
					} else {
						retCode = UNKNOWN_ERROR;
					}
				} else {
					// 错误
					message = validateResult.getMsg();
				}
			} else {
				// No response object gives ADMIN_ERROR and leaves message unset.
				retCode = ADMIN_ERROR;
			}
		} catch (final ErrorCodeException bg) {
			// A failed request reports AIRPORT_NOTFOUND_ERROR, with the timeout text as its
			// message.
			retCode = AIRPORT_NOTFOUND_ERROR;
			message = SkyOneApplication.getInstance().getString(
					R.string.common_operate_timeout_message);
			AppLogger.error(TAG, bg.getMessage(), bg);
		}
		return retCode;
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public final void setListener(ReportResultListener listener) {
		this.listener = listener;
	}
}
