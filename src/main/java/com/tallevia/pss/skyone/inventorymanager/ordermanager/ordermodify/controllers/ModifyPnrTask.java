/*
 * Sends one PNR-modify request in the background and reports the outcome on the UI thread to an
 * optional ModifyPnrCallback. Call setPnrNumber and setCallback before execute: doInBackground
 * reads the number, and onPostExecute hands over the status code with either the returned data or
 * a message. The code is the server's code, 1 when the request returns no result, or 3 when it
 * throws ErrorCodeException.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.os.AsyncTask;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.util.RequestClient;

/**
 * @Description: pnr修改
 */
public class ModifyPnrTask extends AsyncTask<Void, Void, Integer> {
  private static final  String TAG = ModifyPnrTask.class.getSimpleName();

  private String pnrNumber;

  /**
   * Optional; when null the outcome is dropped.
   */
  private ModifyPnrCallback callback;
  
  /**
   * Set only when the code is 0.
   */
  private String resultData;
  /**
   * Set for a non-zero server code or after an exception. It stays null when the result is null.
   */
  private String resultMessage;

  @Override
  protected Integer doInBackground(Void... arg0) {
    return requestModifyPnr(); 
  }
  
  
  @Override
  protected void onPostExecute(Integer result) {
    if (callback != null) {
      // resultData fills the callback's orderKey parameter. At most one of data and message is
      // non-null.
      callback.onModifyResult(result, resultData, resultMessage);
    }
  }
  
  
  public final void setPnrNumber(String pnrNumber) {
    this.pnrNumber = pnrNumber;
  }
  
  
  /**
   * 
   * @描述 　确认修改
   */
  private Integer requestModifyPnr() {
    String key = pnrNumber;
    // Keeps 1 when fetchByKey returns null; then the callback gets 1 with null data and null
    // message.
    int taskResult = 1;
    try {
      DataStringResult result = (DataStringResult) 
          RequestClient.fetchByKey(ExtendedRequestType.ORDER_MODIFY_PNR, key);
      
      if (result != null) {
        taskResult = result.getCode();
        if (0 == taskResult) {
          resultData = result.getData(); 
        } else {
          resultMessage = result.getMsg();
        }
      }
    } catch (ErrorCodeException e) {
      // Every ErrorCodeException gives code 3 and the same localized timeout message, whatever the
      // cause.
      taskResult = 3;
      resultMessage = SkyOneApplication.getInstance().getString(R.string.common_operate_timeout_message);
      AppLogger.error(TAG, e.getMessage(), e);
    }

    return taskResult;
  }
  
  
  public final void setCallback(ModifyPnrCallback callback) {
    this.callback = callback;
  }

}
