/*
 * Fetches the order list for one flight in the background and returns an integer result code. It
 * writes the outcome into the fragment's queryResult, errorMessage, ffResult, pnrGroups and
 * segmentList. onPostExecute then uses the code to choose between the content view, the empty
 * view, an error dialog or the session-invalid dialog. In every case it closes the loading dialog
 * and refreshes the navigation options. The loading dialog is shown in onPreExecute, before the
 * request starts.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.SegmentGroup;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.PnrQueryVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.model.QueryPnrListResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 拉取订单列表任务;
 *
 */
final class PnrListQueryTask extends AsyncTask {

	/**
	 * 对应的查询页面;
	 */
	final OrderInquiryFragment fragment;

	/**
	 * @param fragment
	 *            对应的查询页面;
	 */
	PnrListQueryTask(final OrderInquiryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * @see android.os.AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected final Object doInBackground(final Object... params) {
		return fetchPnrList((String[]) params);
	}

	/**
	 * 拉取订单列表;
	 *
	 * @param params
	 *            查询参数;
	 * @return 结果代码:
	 *         <ul>
	 *         <li>[-1 : 查询成功但结果为空;]</li>
	 *         <li>[0 : 查询成功;]</li>
	 *         <li>[1 : 结果返回错误;]</li>
	 *         <li>[3 : 请求出错;]</li>
	 *         <li>[4 : 查询被取消;]</li>
	 *         </ul>
	 */
	private Integer fetchPnrList(final String... params) {
		// errorMessage starts as the generic failure text. Only server errors and exceptions
		// replace it.
		fragment.errorMessage = fragment
				.getString(R.string.common_operate_failed_message);
		final QueryPnrListResult result;
		int resultCode = -1;
		try {
			// Request parameters are read by position: flight number, departure date, option.
			NameValuePair flightNoNvp = new BasicNameValuePair("fltNo", params[0]);
			NameValuePair dateNvp = new BasicNameValuePair("deptDate", params[1]);
			NameValuePair optionNvp = new BasicNameValuePair("option", params[2]);
			result = (QueryPnrListResult) RequestClient
					.fetchObject(ExtendedRequestType.QUERY_PNR_LIST,
							flightNoNvp, dateNvp, optionNvp);
			// A cancel during the request yields code 4, and queryResult is not changed.
			if(isCancelled()) {
				resultCode = 4;
			} else {
				if (result != null) {
					// Non-zero server codes other than 10001 are reported as code 1; 10001 is handled
					// as an invalid session in onPostExecute.
					resultCode = result.getCode();
					if (resultCode == 0) {
						// A success code without data is reported as -1, the empty result.
						if(result.getData() != null) {
							fragment.queryResult = result.getData();
						} else {
							fragment.queryResult = null;
							resultCode = -1;
						}
					} else {
						fragment.queryResult = null;
						fragment.errorMessage = result.getMsg();
						if (resultCode != 10001) {
							resultCode = 1;
						}
					}
				} else {
					// No response object is treated as a returned error, code 1.
					fragment.queryResult = null;
					resultCode = 1;
				}
			}
		} catch (ErrorCodeException exception) {
			fragment.queryResult = null;
			String errMsg = exception.getMessage()
					+ " statusCode:" + exception.getErrorCode();
			AppLogger.logError(OrderInquiryFragment.LOG_TAG, errMsg, exception);
			// A timeout is recognised by the exception message equal to the class name. Both
			// branches give code 3 and differ only in the message.
			if ("java.net.SocketTimeoutException".equals(exception.getMessage())) {
				fragment.errorMessage = fragment
						.getString(R.string.common_operate_timeout_message);
				resultCode = 3;
			} else {
				fragment.errorMessage = fragment
						.getString(R.string.common_operate_failed_message);
				resultCode = 3;
			}
		}
		// Groups are cleared on every run, including failures, so listeners then receive an empty
		// segment list.
		fragment.segmentList.clear();
		fragment.pnrGroups.clear();
		if (fragment.queryResult != null) {
			final List<PnrQueryVo> pnrList = fragment.queryResult
					.getPnrList();
			final Map<String, List<PnrQueryVo>> pnrGroups = fragment.pnrGroups;
			// 将订单按城市对分组;
			fragment.ffResult = fragment.queryResult.getFfResultVo();
			for (PnrQueryVo pnr : pnrList) {
				// 共享代码航班没有城市对;
				final String orderSegment = pnr.getSegment();
				String segment;
				// An empty segment is grouped under the shared-flight title and "TOTAL" rows are
				// skipped. Any other segment is split after three characters and joined with "-":
				// "PEKSHA" becomes "PEK-SHA". Such a segment must be at least three characters
				// long.
				if ("".equals(orderSegment)) {
					segment = fragment.shareFlightText;
				} else if(!"TOTAL".equals(orderSegment)) {
					final String departure = orderSegment.substring(0, 3);
					final String arrival = orderSegment.substring(3);
					segment = new StringBuilder(departure).append("-")
							.append(arrival).toString();
				}else{
					continue;
				}
				// A key is added to segmentList only the first time it appears, so the list holds
				// each segment once, in order of first appearance.
				if (pnrGroups.containsKey(segment)) {
					List<PnrQueryVo> segmentPnrList = pnrGroups
							.get(segment);
					segmentPnrList.add(pnr);
					pnrGroups.put(segment, segmentPnrList);
				} else {
					fragment.segmentList.add(new SegmentGroup(segment));
					List<PnrQueryVo> segmentPnrList = new ArrayList<PnrQueryVo>();
					segmentPnrList.add(pnr);
					pnrGroups.put(segment, segmentPnrList);
				}
			}
		}
		return resultCode;
	}

	/**
	 * @see AsyncTask#onPostExecute( Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		// Code -1 shows the empty view and 0 shows the content. Codes 1 and 3 show an error dialog
		// and hide both views. 10001 opens the session-invalid dialog. Any other code changes no
		// view.
		switch ((Integer) result) {
		// 查询成功但结果为空;
		case -1:
			if (fragment.segmentListener != null) {
				fragment.segmentListener
						.onFlightListLoaded(fragment.segmentList);
			}
			fragment.setContentVisibility(View.GONE, View.VISIBLE);
			break;
		// 查询成功;
		case 0:
			fragment.setContentVisibility(View.VISIBLE, View.GONE);
			if (fragment.segmentListener != null) {
				fragment.segmentListener
						.onFlightListLoaded(fragment.segmentList);
			}
			break;
		// 结果返回错误;
		case 1:
			CommonUtils.showCommonDialog(fragment.getFragmentManager(),
					fragment.errorMessage);
			if (fragment.segmentListener != null) {
				fragment.segmentListener
						.onFlightListLoaded(fragment.segmentList);
			}
			fragment.setContentVisibility(View.GONE, View.GONE);
			break;
		// 请求错误;
		case 3:
			CommonUtils.showCommonDialog(fragment.getFragmentManager(),
					fragment.errorMessage);
			if (fragment.segmentListener != null) {
				fragment.segmentListener
						.onFlightListLoaded(fragment.segmentList);
			}
			fragment.setContentVisibility(View.GONE, View.GONE);
			break;
		// session超时;
		case 10001:
			fragment.activity.runOnUiThread(fragment.activity
					.createDialogRunnable(R.id.dialog_session_invalid));
			break;
		default:
			// 查询被取消或其他结果代码;
			break;
		}
		// These steps run for every result code.
		fragment.navigationFragment.setModifyEnabled(false);
		fragment.navigationFragment.refreshOptions();
		fragment.loadingDialog.dismissAllowingStateLoss();
	}

	/**
	 * @see AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the background work.
		fragment.loadingDialog
				.show(fragment.getFragmentManager(), "dialog");
	}
}
