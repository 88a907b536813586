/*
 * Fetches a flight's general information in the background and reports a result code and a message
 * to a TaskResultListener on the UI thread. Set the listener before execute, so that showProgress
 * runs in onPreExecute. query sends seven positional strings as named request parameters. Code 0
 * keeps the data for getGeneralInfo; another code replaces the default failure text with the
 * server message; a null response leaves code 1; a request exception gives code 3.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.os.AsyncTask;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MFnGeneralInfoVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.QueryFlightGeneralResult;

import org.apache.http.message.BasicNameValuePair;

/** 异步查询航班概况信息 */
public class FetchFlightInfoTask extends AsyncTask {

  /** TAG */
  private static final String TAG = FetchFlightInfoTask.class.getSimpleName();

  /** 任务结果回调监听 */
  private TaskResultListener listener;

  /** 航班概况信息 */
  private MFnGeneralInfoVo generalInfo;

  /** 错误信息 */
  private String message;

  @Override
  protected Object doInBackground(Object... inParams) {
    // The parameters must arrive as a real String array with at least seven entries, or the cast
    // or the indexing in query fails.
    return this.query((String[]) inParams);
  }

  @Override
  protected void onPostExecute(Object result) {
    // Runs on the UI thread. On success the message still holds the default failure text, so
    // listeners must rely on the code alone.
    super.onPostExecute((Integer) result);
    if (listener != null) {
      listener.onResult((Integer) result, message);
    }
  }

  private Integer query(String... inParams) {
    int ret = 1;
    // Input order is flight number, departure airport, arrival airport, departure date and its
    // integer form, then comparison date and its integer form.
    BasicNameValuePair fltParam = new BasicNameValuePair("fltNbr", inParams[0]);
    BasicNameValuePair deptAirParam = new BasicNameValuePair("deptAirport", inParams[1]);
    BasicNameValuePair arrAirParam = new BasicNameValuePair("arrAirport", inParams[2]);
    BasicNameValuePair deptDtParam = new BasicNameValuePair("deptDate", inParams[3]);
    BasicNameValuePair deptDtToIntParam = new BasicNameValuePair("deptDateToInt", inParams[4]);
    BasicNameValuePair cmpDateParam = new BasicNameValuePair("compareDate", inParams[5]);
    BasicNameValuePair cmpDateToIntParam = new BasicNameValuePair("compareDateToInt", inParams[6]);
    // Set before the request so that every failure path returns a readable message.
    message =
        ActivityStackManager.getApplication()
            .getString(R.string.common_operate_failed_message);
    try {
      // 请求
      QueryFlightGeneralResult result = (QueryFlightGeneralResult)
          RequestClient.fetchObject(ExtendedRequestType.DECISION_QUERY_FLTNBR_GENERAL,
              fltParam, deptAirParam, arrAirParam, deptDtParam, deptDtToIntParam,
              cmpDateParam, cmpDateToIntParam);
      // 处理返回结果
      if (result != null) {
        ret = result.getCode();
        if (ret == 0) {
          this.generalInfo = result.getData();
        } else {
          message = result.getMsg();
        }
      }
    } catch (ErrorCodeException e) {
      ret = 3;
      AppLogger.e(TAG, e.getMessage(), e);
      message =
          ActivityStackManager.getApplication()
              .getString(R.string.common_operate_failed_message);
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
   * Null until a query has returned code 0, so read it only after onResult reports success.
   */
  public final MFnGeneralInfoVo getGeneralInfo() {
    return this.generalInfo;
  }
}
