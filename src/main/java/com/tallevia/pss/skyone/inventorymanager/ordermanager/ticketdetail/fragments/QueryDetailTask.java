/*
 * Fetches one ticket's detail from the server and reports it to IndividualTicketDetailFragment as
 * an integer status. The status is 0 for success, the server's own code otherwise, 1 for no
 * response, 3 for a request exception and 4 when the task was cancelled. The background step
 * stores the detail text or an error message in the fragment's fields. onPostExecute runs on the
 * main thread, closes the loading dialog shown in onPreExecute, and chooses what to display from
 * the status.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.tallevia.mr.error.ErrorCodeException;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.model.DetrTnEntityResult;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取票号详情任务
 */
final class QueryDetailTask extends AsyncTask<String, Void, Integer> {
  private final IndividualTicketDetailFragment fragment;

  public QueryDetailTask(IndividualTicketDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    fragment.loadingDialog.show(fragment.getFragmentManager(), "dialog");
  }

  @Override
  protected final Integer doInBackground(String... params) {
    // Stays null unless exactly one ticket number is passed.
    Integer statusCode = null;

    if (params != null && params.length == 1) {
      // Preset to the generic failure text, so a missing response, or an exception other than a
      // timeout, shows that text.
      fragment.errorMessage = fragment.getString(R.string.common_operate_failed_message);

      try {

        BasicNameValuePair ticketNumberParam = new BasicNameValuePair("tktn", params[0]);
        DetrTnEntityResult result = (DetrTnEntityResult) RequestClient.fetchObject(ExtendedRequestType.QUERY_TICKET_DETAIL,
            (NameValuePair) ticketNumberParam);

        // A cancelled task throws away its result; code 4 is ignored in onPostExecute.
        if (isCancelled()) {
          statusCode = 4;
        } else if (result != null) {
          statusCode = result.getCode();
          // Server code 0 means success. Any other code keeps the server's message for the error
          // dialog, and onPostExecute handles 10001 as session expiry instead.
          if (statusCode == 0) {
            fragment.ticketDetail = result.getData();
            fragment.detailText = fragment.ticketDetail.getText();
          } else {
            fragment.errorMessage = result.getMsg();
          }
        } else {
          statusCode = 1;// 没返回做错误处理
        }
      } catch (ErrorCodeException e) {
        statusCode = 3;
        AppLogger.error(IndividualTicketDetailFragment.TAG, e.getMessage() + " statusCode:" + e.getErrorCode(), e);

        // Only a timeout, detected by an exception message equal to the timeout class name, gets
        // the timeout text.
        if ("java.net.SocketTimeoutException".equals(e.getMessage())) {
          fragment.errorMessage = fragment.getString(R.string.common_operate_timeout_message);
        }
      }

    }

    return statusCode;
  }

  @Override
  protected final void onPostExecute(Integer resultCode) {
    // Closed first, so the loading dialog never stays over the result or an error dialog.
    fragment.loadingDialog.dismissAllowingStateLoss();

    switch (resultCode) {
      case 0: // 成功
        fragment.dataLayout.setVisibility(View.VISIBLE);
        fragment.dataTextView.setText(fragment.detailText);
        break;
      case 10001: // session失效
        // Session expiry shows the activity's session-invalid dialog instead of this fragment's
        // error dialog.
        fragment.mainActivity.runOnUiThread(fragment.mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
        break;
      case 3:// HTTP错误
      case 1:// 没返回,作为错误处理
        fragment.showErrorDialog(fragment.errorMessage);
        break;
      case 4:// 已取消
        break;
      default:
        fragment.showErrorDialog(fragment.errorMessage);
        break;
    }
  }
}
