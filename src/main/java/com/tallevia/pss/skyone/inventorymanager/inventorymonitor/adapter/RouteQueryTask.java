/*
 * Queries route general information in the background and passes a result code and a message to a
 * TaskResultListener on the UI thread, calling showProgress first. query turns seven positional
 * strings into named request parameters. Code 0 keeps the route data for getRouteData, another
 * server code brings the server message, no response leaves code 1, and a request exception gives
 * code 3.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFrGeneralInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.QueryRouteGeneralResult;

import org.apache.http.message.BasicNameValuePair;

/** 异步查询航线概况信息 */
public class RouteQueryTask extends AsyncTask {

  /** TAG */
  private static final String TAG = RouteQueryTask.class.getSimpleName();

  /** 监听 */
  private TaskResultListener listener;

  /** 返回结果 */
  private MFrGeneralInfoVo routeData;

  /** 错误信息 */
  private String message;

  @Override
  protected Object doInBackground(Object... inParams) {
    // The parameters must be a real String array with at least seven entries.
    return this.query((String[]) inParams);
  }

  @Override
  protected void onPostExecute(Object result) {
    // On success the message still holds the generic failure text, so only the code tells whether
    // the query succeeded.
    super.onPostExecute((Integer) result);
    if (listener != null) {
      listener.onResult((Integer) result, message);
    }
  }

  private Integer query(String... inParams) {
    int ret = 1;
    // Input order is departure airport, arrival airport, departure date and its integer form, the
    // compareAirlines value, start time and end time.
    BasicNameValuePair deptAirportPair = new BasicNameValuePair("deptAirport", inParams[0]);
    BasicNameValuePair arrAirportPair = new BasicNameValuePair("arrAirport", inParams[1]);
    BasicNameValuePair deptDatePair = new BasicNameValuePair("deptDate", inParams[2]);
    BasicNameValuePair dateToIntPair = new BasicNameValuePair("deptDateToInt", inParams[3]);
    BasicNameValuePair timeIntervalPair = new BasicNameValuePair("compareAirlines", inParams[4]);
    BasicNameValuePair timeStartPair = new BasicNameValuePair("startTime", inParams[5]);
    BasicNameValuePair timeEndPair = new BasicNameValuePair("endTime", inParams[6]);
    message =
        ActivityStackManager.getApplication()
            .getString(R.string.common_operate_failed_message);
    try {
      // 请求
      QueryRouteGeneralResult result = (QueryRouteGeneralResult) RequestClient.fetchObject(
          ExtendedRequestType.DECISION_QUERY_ROUTE_GENERAL,
          deptAirportPair, arrAirportPair, deptDatePair, dateToIntPair,
          timeIntervalPair, timeStartPair, timeEndPair);
      // 返回
      if (result != null) {
        ret = result.getCode();
        if (ret == 0) {
          this.routeData = result.getData();
        } else {
          message = result.getMsg();
        }
      }
    } catch (ErrorCodeException e) {
      // The generic failure text set before the request remains the message.
      ret = 3;
      AppLogger.e(TAG, e.getMessage(), e);
    }
    return ret;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (listener != null) {
      listener.showProgress();
    }
  }

  public final void setListener(TaskResultListener listener) {
    this.listener = listener;
  }

  /**
   * Null until a query has returned code 0.
   */
  public final MFrGeneralInfoVo getRouteData() {
    return this.routeData;
  }
}
