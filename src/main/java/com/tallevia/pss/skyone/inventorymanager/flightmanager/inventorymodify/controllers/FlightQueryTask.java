/*
 * Looks up one flight by number and departure date off the UI thread and reports the outcome to
 * InventoryModifyFragment as an integer status. onPreExecute shows the fragment's loading dialog.
 * doInBackground fetches the flight and, on success, swaps in the new flight data. onPostExecute
 * sets the main and no-data views, shows any error, then redraws and hides the loading dialog. The
 * task reads and writes the fragment's package fields directly.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.model.QueryFlightROVo4MResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：查询航班的异步线程
 */
final class FlightQueryTask extends AsyncTask<String, Integer, Integer> {
	final InventoryModifyFragment fragment;

	FlightQueryTask(InventoryModifyFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.fragment.showLoading();
	}

	/**
	 * params[0] is the flight number and params[1] the departure date, in the order queryFlight
	 * passes them.
	 */
	private Integer query(String... params) {

		// Preset so that the null-result path (status 1) still has a message to show.
		this.fragment.errorMessage = this.fragment.getString(R.string.common_operate_failed_message);
		int status;
		BasicNameValuePair fltNo = new BasicNameValuePair("fltNo", params[0]);
		BasicNameValuePair deptDate = new BasicNameValuePair("deptDate", params[1]);

		try {
			QueryFlightROVo4MResult result = (QueryFlightROVo4MResult) RequestClient.fetchObject(ExtendedRequestType.FLTM_QUERY_FLIGHT,
					(NameValuePair) fltNo, (NameValuePair) deptDate);
			// This is checked after the blocking fetch, so a task cancelled during the request
			// leaves the fragment's lists and flight data untouched.
			if (isCancelled()) {
				status = 4;
			} else if (result != null) {
				status = result.getCode();
				if (status == 0) {
					if (result.getData() != null) {
						// Changes gathered against the previous flight data are dropped before
						// that data is replaced.
						this.fragment.modifications.clear();
						this.fragment.legControlFragment.getParamModifications().clear();

						this.fragment.flightInfo = result.getData();
					} else {
						// A success code that carries no data becomes the "no result" status.
						status = -1;
					}
					
				} else {
					this.fragment.errorMessage = result.getMsg();
				}

			} else {
				status = 1;
			}
		} catch (ErrorCodeException errorCodeException) {
			status = 3;
			AppLogger.error(InventoryModifyFragment.TAG, new StringBuilder(String.valueOf(errorCodeException.getMessage())).append(" statusCode:")
					.append(errorCodeException.getErrorCode()).toString(), errorCodeException);
			// A timeout is recognised by the exception's message text. Every other error gets the
			// generic failure text.
			if ("java.net.SocketTimeoutException".equals(errorCodeException.getMessage())) {
				this.fragment.errorMessage = this.fragment.getString(R.string.common_operate_timeout_message);
			} else {
				this.fragment.errorMessage = this.fragment.getString(R.string.common_operate_failed_message);
			}
		}

		return status;
	}

	// -1:查找无结果，0：查找有结果，1：操作失败，3：方法异常，4：已取消，10001：会话失效
	@Override
	protected void onPostExecute(Integer status) {
		// Server codes not listed here, and status 4, take the default branch and change no view.
		switch (status) {
		case 0:
			this.fragment.mainView.setVisibility(View.VISIBLE);
			this.fragment.noDataView.setVisibility(View.GONE);
			break;
		case -1:
			this.fragment.mainView.setVisibility(View.GONE);
			this.fragment.noDataView.setVisibility(View.VISIBLE);
			break;
		case 1:
			this.fragment.mainView.setVisibility(View.GONE);
			this.fragment.noDataView.setVisibility(View.GONE);
			CommonUtils.showCommonDialog(this.fragment.getFragmentManager(), this.fragment.errorMessage);
			break;
		case 3:
			this.fragment.mainView.setVisibility(View.GONE);
			this.fragment.noDataView.setVisibility(View.GONE);
			CommonUtils.showCommonDialog(this.fragment.getFragmentManager(), this.fragment.errorMessage);
			break;
		case 10001:
			this.fragment.activity.runOnUiThread(this.fragment.activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:
			break;
		}

		// This runs for every status. refreshViews returns at once while flightInfo is still null.
		this.fragment.refreshViews();
		this.fragment.hideLoading();
	}

	@Override
	protected Integer doInBackground(String... params) {
		return query(params);
	}
}
