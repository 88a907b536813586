/*
 * Search screen for ticket details. A typed ticket number must match three digits, an optional
 * hyphen and ten digits. It is then saved under the "TD" history key and opened in an
 * IndividualTicketDetailFragment pushed by the main activity. Past searches are loaded by
 * LoadHistoryTask into a grouped, selectable list. Tapping an entry reopens it, while a long press
 * shows a delete bar whose count is kept in selectedCount. Deleting goes through a confirm dialog
 * whose listeners read this fragment's package-level fields. Touches on the main views hide the
 * soft keyboard.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DestroyCallback;
import com.tallevia.pss.skyone.common.controllers.GroupCallback;
import com.tallevia.pss.skyone.common.controllers.GroupedListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 票号详情.
 */
public class TicketDetailController extends Fragment implements View.OnClickListener, View.OnTouchListener, GroupCallback, DestroyCallback {
  /**
   * Holds the history strings grouped by date; shared with LoadHistoryTask and
   * DeleteClickListener.
   */
  transient GroupedListAdapter<String> adapter;
  private static final String TAG = TicketDetailController.class.getSimpleName();

  transient EditText ticketNumberEdit;
  private transient Button searchButton;
  /**
   * The list's empty view. loadHistory hides it and LoadHistoryTask shows it again.
   */
  transient LinearLayout emptyLayout;
  /**
   * Hidden at start; LoadHistoryTask shows it only when history groups were loaded.
   */
  transient TextView dataTextView;
  private transient ListView ticketListView;
  /**
   * The number to open, taken from the edit text on search or from a tapped history row.
   */
  private transient String ticketNumber;
  RelativeLayout deleteTitleLayout;
  private TextView deleteInfoTextView;
  /**
   * Total selected history rows. It is recomputed by updateSelectedCount and reset to 0 by
   * DeleteClickListener. While it is 0, the delete button shows a toast instead of the dialog.
   */
  int selectedCount;
  MessageDialogFragment deleteDialog;

  private transient LoadHistoryTask loadTask;
  private MainActivity mainActivity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mainActivity = (MainActivity) getActivity();

    View rootView = inflater.inflate(R.layout.main_ticket_inquiry_ticket_detail_fragment, container, false);
    // This fragment is the GroupCallback that supplies titles and receives selection events.
    // Selectable rows make the long-press delete flow possible.
    adapter = new GroupedListAdapter<String>(getActivity(), this);
    adapter.setSelectable(true);
    adapter.setColumnCount(5);
    adapter.setLimit(10);

    ticketListView = (ListView) rootView.findViewById(R.id.main_ticket_detail_main_listview);
    dataTextView = (TextView) rootView.findViewById(R.id.main_ticket_detail_main_data_textview);

    ticketListView.setAdapter(adapter);
    emptyLayout = (LinearLayout) rootView.findViewById(R.id.main_ticket_inquiry_detail_empty_linearlayout);

    ticketNumberEdit = (EditText) rootView.findViewById(R.id.main_ticket_inquiry_ticket_detail_edittext);
    searchButton = (Button) rootView.findViewById(R.id.main_ticket_inquiry_ticket_detail_button_imageview);
    searchButton.setOnClickListener(this);
    ticketListView.setEmptyView(emptyLayout);

    // Hidden until history has loaded.
    dataTextView.setVisibility(View.GONE);

    Resources resources = getResources();

    View inputTipsView = View.inflate(getActivity(), R.layout.tips_in_textview, null);
    TextView errorTextView = (TextView) inputTipsView.findViewById(R.id.input_error_tips);

    // A failure to attach the input tips is only logged, so the view is still built and returned.
    try {
      CommonUtils.attachInputTips(getActivity().getWindow(), inputTipsView, ticketNumberEdit, ticketNumberEdit,
          new TicketNumberValidator(this, errorTextView, resources));
    } catch (PopWinException e) {
      AppLogger.error(TAG, e);
    }

    deleteTitleLayout = (RelativeLayout) rootView.findViewById(R.id.main_ticket_detail_home_delete_title_layout);
    deleteInfoTextView = (TextView) rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_info_textview);

    deleteDialog = new MessageDialogFragment();
    deleteDialog.setLeftBottomButton(new DeleteClickListener(this), getString(R.string.common_del));
    deleteDialog.setRightBottomButton(new CancelClickListener(this), getString(R.string.dialog_btn_cancel_label));

    // Each of these views hides the keyboard and takes focus when touched, moving focus off the
    // edit text.
    rootView.setOnTouchListener(this);
    ticketListView.setOnTouchListener(this);
    emptyLayout.setOnTouchListener(this);
    searchButton.setOnTouchListener(this);

    rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_cancle_button).setOnClickListener(this);
    rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_delete_button).setOnClickListener(this);

    return rootView;
  }

  @Override
  public void onClick(View v) {

    // 防止重复点击
    if (SoftInputUtils.isRepeatedClick()) {
      return;
    }

    // 隐藏输入法
    SoftInputUtils.hideSoftInput(getActivity());

    switch (v.getId()) {
      // 点击确认
      case R.id.main_ticket_inquiry_ticket_detail_button_imageview:
        ticketNumber = ticketNumberEdit.getText().toString();
        openTicketDetail();
        break;
      case R.id.main_flight_inquiry_home_delete_layout_delete_button:

        if (selectedCount == 0) {

          CommonUtils.showToast(R.drawable.ic_indicator_input_error, R.string.please_check_delete_item, Toast.LENGTH_SHORT);
        } else {
          deleteDialog.show(getFragmentManager(), TAG);
          // The current selected count is formatted into the dialog message.
          deleteDialog.setMessage(String.format(getActivity().getString(R.string.flight_inquiry_home_delete_dialog_text), selectedCount));
        }

        break;
      case R.id.main_flight_inquiry_home_delete_layout_cancle_button:
        deleteTitleLayout.setVisibility(View.INVISIBLE);
        // Hides the delete bar and clears all selections in the adapter.
        adapter.clearSelection();

        break;
      default:
        break;
    }
  }

  /**
   * 打开票号详情界面
   */
  private void openTicketDetail() {

    // The network is checked before the format, so when offline an invalid number shows the
    // network toast rather than the format hint.
    if (NetworkUtil.isNetworkAvailable(getActivity())) {
      if (isValidTicketNumber(ticketNumber)) {
        // 把票号保存到历史记录里, 并刷新历史记录
        BrowseHistoryStore.addBrowseHistory("TD", ticketNumber);
        loadHistory();

        Bundle bundle = new Bundle();
        // The key must match the one IndividualTicketDetailFragment reads.
        bundle.putSerializable("EXTRA_TICKET_DETAIL_INFO_TICKET_NUMBER", ticketNumber);

        Fragment targetFragment = mainActivity.createFragmentWithArgs(IndividualTicketDetailFragment.class.getName(), bundle);
        mainActivity.pushFragmentDefault(targetFragment);
      } else {
        String hint = getResources().getString(R.string.main_ticket_inquiry_ticket_number_error_hint).toString();
        CommonUtils.showCommonDialog(getFragmentManager(), hint);
      }
    } else {
      CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_LONG);
    }
  }

  /**
   * Matches the whole string against three digits, an optional hyphen and ten digits. For example
   * "123-4567890123" and "1234567890123" pass, while "12345678901" fails. A null number throws a
   * NullPointerException from the matcher. TicketNumberValidator shares this check.
   */
  static boolean isValidTicketNumber(String number) {
    Pattern pattern = Pattern.compile("[0-9]{3}\\-?[0-9]{10}");
    Matcher matcher = pattern.matcher(number);
    return matcher.matches();
  }

  @Override
  public void onResume() {
    super.onResume();
    loadHistory();
    CustomPopWin.dismissAll();
  }

  /**
   * Hides the empty layout while loading. A new task is made if the last one finished or was
   * cancelled, and a call made while a load is running is dropped.
   */
  final void loadHistory() {
    emptyLayout.setVisibility(View.GONE);
    if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED || loadTask.isCancelled()) {
      loadTask = new LoadHistoryTask(this);
    }
    if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
      loadTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), "TD");
    }
  }

  @Override
  public final CharSequence getTitle(Object value) {
    return (String) value;
  }

  @Override
  public final void onItemSelected(Object value, boolean longClick) {

    if (longClick) {
      deleteTitleLayout.setVisibility(View.VISIBLE);

      updateSelectedCount();
    } else {
      ticketNumber = (String) value;
      openTicketDetail();
    }
  }

  @Override
  public final void onDestroyed() {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    SoftInputUtils.hideSoftInput(getActivity());
    v.setFocusable(true);
    v.setFocusableInTouchMode(true);
    v.requestFocus();
    return false;
  }

  @Override
  public final void onSelectionChanged() {
    updateSelectedCount();
  }

  /**
   * Sums the selected rows across all dates, skipping null lists; for example, two dates with 2
   * and 3 selected give 5. The sum is then shown in the delete bar text.
   */
  private void updateSelectedCount() {
    selectedCount = 0;

    Map<String, List<String>> selections = adapter.getSelections();

    if (selections != null) {
      for (Map.Entry<String, List<String>> entry : selections.entrySet()) {
        if (entry.getValue() != null) {
          selectedCount += entry.getValue().size();
        }
      }
    }

    deleteInfoTextView.setText(String.format(getActivity().getString(R.string.flight_inquiry_home_delete_title_text), selectedCount));

  }
}
