/*
 * Shows the detail text for one ticket number, taken from the fragment arguments. It runs a
 * QueryDetailTask on the shared network executor while a loading dialog is shown. The task writes
 * the detail text or an error message into this fragment's package-level fields, then shows the
 * data layout or the error dialog. The error dialog offers retry and return. onDismissed pops the
 * fragment off the back stack unless RetryClickListener has cleared popOnBack, and onDismissed2
 * cancels the running query.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.DismissCallback;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.model.DetrTnEntity;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

/**
 * 票号详情.
 */
public class IndividualTicketDetailFragment extends Fragment implements DismissListener, DismissCallback {

  static final String TAG = IndividualTicketDetailFragment.class.getSimpleName();
  /**
   * Set on each onCreateView and read by the listeners and QueryDetailTask in this package.
   */
  MainActivity mainActivity;

  transient TextView dataTextView;
  transient LinearLayout dataLayout;

  /**
   * This field and the three below it are written by QueryDetailTask on its background thread and
   * read in onPostExecute on the main thread.
   */
  transient String errorMessage;
  transient DetrTnEntity ticketDetail;
  transient String detailText;
  transient LoadingDialogFragment loadingDialog;

  private transient String ticketNumber;
  private transient QueryDetailTask queryTask;
  private View rootView;
  private transient CustomCommonHeadView headView;
  transient MessageDialogFragment messageDialog;
  /**
   * Cleared by RetryClickListener just before it dismisses the error dialog, so onDismissed skips
   * the pop once. onDismissed then sets it back to true.
   */
  transient boolean popOnBack = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    mainActivity = (MainActivity) getActivity();

    rootView = inflater.inflate(R.layout.individual_ticket_detail_activity, container, false);

    // 取得票号
    ticketNumber = getArguments().getString("EXTRA_TICKET_DETAIL_INFO_TICKET_NUMBER");

    dataTextView = (TextView) rootView.findViewById(R.id.individual_ticket_inquiry_detail_data_textview);
    dataLayout = (LinearLayout) rootView.findViewById(R.id.individual_ticket_inquiry_detail_data_linearlayout);
    loadingDialog = new LoadingDialogFragment(this);

    headView = (CustomCommonHeadView) rootView.findViewById(R.id.individual_ticket_inquiry_detail_head_view);
    headView.setTitleText(getResources().getString(R.string.main_left_menu_ticket_detail_tag));
    headView.setHeadText(ticketNumber);
    headView.setLeftIconToBack();
    headView.setLeftIconListener(new BackConfirmListener(this));

    // A single message dialog is built for each view creation and reused for every error, with
    // retry on the left and return on the right.
    messageDialog = new MessageDialogFragment();
    messageDialog.setIcon();
    messageDialog.setLeftBottomButton(new RetryClickListener(this), getString(R.string.fltm_error_message_dialog_try_again));
    messageDialog.setRightBottomButton(new ReturnClickListener(this), getString(R.string.common_label_return));
    messageDialog.setDismissListener(this);

    // Starts the query at once, so each new view creation sends a new request.
    loadTicketDetail();

    return rootView;
  }

  /**
   * 显示错误信息
   * 
   * @param errorMessage
   *          错误信息
   */
  public final void showErrorDialog(String errorMessage) {

    // 显示失败错误信息
    messageDialog.setMessage(errorMessage);
    // Shown under the same "dialog" tag as the loading dialog. It is called from
    // QueryDetailTask.onPostExecute on the main thread.
    messageDialog.show(getFragmentManager(), "dialog");
  }

  /**
   * 执行查询任务,检索票号状态
   */
  final void loadTicketDetail() {

    if (NetworkUtil.isNetworkAvailable(mainActivity)) {
      // A finished or cancelled AsyncTask cannot be executed again, so a new one is made. A task
      // that was created but not yet started is reused.
      if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask.isCancelled()) {
        queryTask = new QueryDetailTask(this);
      }

      // Skips the launch while a query is still running, so repeated retries do not stack
      // requests.
      if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
        queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), ticketNumber);
      }
    } else {
      // A duration of 0 is the value of Toast.LENGTH_SHORT.
      CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, 0);
    }
  }

  /**
   * Cancels the query with interruption. A cancelled AsyncTask delivers to onCancelled instead of
   * onPostExecute, so no result or error is shown afterwards.
   */
  @Override
  public final void onDismissed2() {
    if (queryTask != null) {
      queryTask.cancel(true);
    }
  }

  @Override
  public final void onDismissed() {
    // Leaves the detail screen after a dismiss, unless a retry asked to stay on it.
    if (popOnBack) {
      mainActivity.getFragmentManager().popBackStack();
    }

    popOnBack = true;
  }
}
