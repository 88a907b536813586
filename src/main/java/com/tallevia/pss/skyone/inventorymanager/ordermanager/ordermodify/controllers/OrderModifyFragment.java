/*
 * Runs the screen where a user opens a PNR by typing it or by tapping an entry in the history
 * list. searchPnr requires exactly six characters and a network connection. It then adds the
 * upper-cased PNR to the "OM" browse history, reloads the list and pushes PnrModifyFragment with
 * the value under "pnrName". The history adapter works in selection mode, and the fragment counts
 * the checked entries and shows a delete bar. The delete button opens deleteDialog, whose confirm
 * and cancel listeners read and reset the package-private fields historyAdapter, selectedCount and
 * deleteDialog. History reloads in onResume, and any running load is cancelled in onDestroyView.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.GroupCallback;
import com.tallevia.pss.skyone.common.controllers.GroupedListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * @Description: pnr修改主界面
 */
public class OrderModifyFragment extends Fragment implements OnClickListener,
    OnTouchListener, GroupCallback {

  /**
   * Resolved once as pixels, so it is later applied with COMPLEX_UNIT_PX to avoid scaling it
   * twice.
   */
  private static final int hintTextSize = CommonUtils.getDimensionPx(R.dimen.textsize_homepage_hint_text);

  private static final String TAG = OrderModifyFragment.class.getSimpleName();

  // par
  private transient String pnrName;
  private transient Button selectedButton;

  // lv
  private transient ListView listView;
  /**
   * Package-private because DeleteConfirmListener reads its selections.
   */
  transient GroupedListAdapter<String> historyAdapter;
  /**
   * Also the list's empty view, so it shows a hint when the history is empty.
   */
  transient LinearLayout loaderLayout;
  /**
   * One task is reused until it finishes or is cancelled; loadHistory then replaces it.
   */
  private transient PassengerLoadTask loadTask;
  
  // delete layout
  int selectedCount;
  /**
   * Created once in onCreateView and shared with the listeners that dismiss it.
   */
  MessageDialogFragment deleteDialog;
  RelativeLayout deleteTitleLayout;
  private TextView deleteInfoTextView;

  // 父界面
  private MainActivity mainActivity;
  /**
   * Package-private because PnrInputValidator.clearError resets its background.
   */
  transient EditText pnrEditText;

  // history
  transient TextView historyTextView;

  /**
   * Group objects must be Strings, or this cast throws ClassCastException.
   */
  @Override
  public final CharSequence getTitle(Object group) {
    return (String) group;
  }

  /**
   * In select mode the tapped entry is ignored and only the count is refreshed. Otherwise the
   * entry goes through searchPnr, so it gets the same checks and is added to history again.
   */
  @Override
  public final void onItemSelected(Object child, boolean isSelectMode) {
    String str = (String) child;

    if (isSelectMode) {
      deleteTitleLayout.setVisibility(View.VISIBLE);
      updateSelectedCount();
    } else {
      pnrName = str;
      searchPnr();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The host must be MainActivity, or this cast fails. searchPnr later uses it to push the next
    // screen.
    mainActivity = (MainActivity) getActivity();

    View rootView = inflater.inflate(R.layout.main_order_manage_modify_fragment,
        container, false);
    pnrEditText = (EditText) rootView
        .findViewById(R.id.order_manage_modify_nagigation_pnr_number_edittext);
    selectedButton = (Button) rootView
        .findViewById(R.id.order_manage_modify_nagigation_selected_button);
    listView = (ListView) rootView
        .findViewById(R.id.order_manage_modify_main_listview);
    loaderLayout = (LinearLayout) rootView
        .findViewById(R.id.common_loader_linearlayout);
    historyTextView = (TextView) rootView
        .findViewById(R.id.order_manage_modify_quiry_history_textview);
    historyAdapter = new GroupedListAdapter<String>(getActivity(), this);
    historyAdapter.setSelectable(true);
    listView.setAdapter(historyAdapter);
    // Once the list has data, the ListView controls this view's visibility itself.
    listView.setEmptyView(loaderLayout);
    selectedButton.setOnClickListener(this);
    rootView.setOnTouchListener(this);
    pnrEditText
        .setTransformationMethod(new InputTransformation());

    Resources r = getResources();
    // 输入框的tips为红色小字提示
    View v = View.inflate(getActivity(), R.layout.tips_in_textview, null);
    TextView errorTips = (TextView) v
        .findViewById(R.id.input_error_tips);
    // If the tips popup cannot be attached, the error is logged and the screen works without
    // inline tips.
    try {
      CommonUtils.attachInputTips(getActivity().getWindow(), v, pnrEditText, pnrEditText,
          new PnrInputValidator(this, errorTips, r));
    } catch (PopWinException e) {
      AppLogger.error(TAG, e);
    }
    
    loaderLayout.setVisibility(View.GONE);
    TextView progressAlias = (TextView) rootView.findViewById(R.id.common_loader_progressbar_textview);
    ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.common_loader_progressbar);
    // Hidden so the empty view shows only the hint text, not a spinner.
    progressBar.setVisibility(View.GONE);
    progressAlias.setTextColor(Color.WHITE);
    progressAlias.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
    progressAlias.setText(R.string.order_manage_inquiry_emptyview_hint);
    // Its id has no case in onClick, so a tap on it only hides the keyboard and logs.
    loaderLayout.setOnClickListener(this);
    
    deleteDialog =  new MessageDialogFragment();
    // Confirm goes on the left and cancel on the right. Both close the same dialog.
    deleteDialog.setLeftBottomButton(new DeleteConfirmListener(this), getString(R.string.common_del));
    deleteDialog.setRightBottomButton(new CancelClickListener(this), getString(R.string.dialog_btn_cancel_label));
    deleteTitleLayout = (RelativeLayout) rootView.findViewById(R.id.main_order_modify_home_delete_title_layout);
    deleteInfoTextView = (TextView) rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_info_textview);
    
    // Touching the list or the search button hides the keyboard and moves focus off the PNR field.
    listView.setOnTouchListener(this);
    selectedButton.setOnTouchListener(this);
    
    rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_cancle_button).setOnClickListener(this);
    rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_delete_button).setOnClickListener(this);

    return rootView;
  }

  /**
   * An AsyncTask can run only once, so a new task replaces one that is missing, finished or
   * cancelled. A task that is still RUNNING is left alone, so repeated calls during a load do not
   * start a second one.
   */
  final void loadHistory() {
    loaderLayout.setVisibility(View.GONE);
    if (loadTask == null
        || loadTask.getStatus() == AsyncTask.Status.FINISHED
        || loadTask.isCancelled()) {
      loadTask = new PassengerLoadTask(this);
    }
    if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
      // "OM" is the same key used by addBrowseHistory and removeBrowseHistory.
      loadTask.executeOnExecutor(SkyOneApplication.getInstance()
          .getNetworkExecutor(), new String[]{"OM"});
    }
  }

  @Override
  public void onClick(View v) {
    // A click that SoftInputUtils marks as repeated returns before any branch runs.
    boolean isRepeated = SoftInputUtils.isRepeatedClick();
    if (!isRepeated) {
      SoftInputUtils.hideSoftInput(getActivity());
    } else {
      return;
    }
    switch (v.getId()) {
      case R.id.order_manage_modify_nagigation_selected_button: {
        // Uses the text as typed; searchPnr checks it and upper-cases it.
        pnrName = pnrEditText.getText().toString();
        searchPnr();
        break;
      }
      case R.id.main_flight_inquiry_home_delete_layout_delete_button:
        // selectedCount comes from updateSelectedCount. With none selected, a toast appears
        // instead of the dialog.
        if (selectedCount != 0) {
          deleteDialog.show(getFragmentManager(), TAG);
          // Example: with 3 selected, the message is formatted with 3.
          deleteDialog.setMessage(String.format(getActivity().getString(R.string.flight_inquiry_home_delete_dialog_text), selectedCount));
        } else {
          CommonUtils.showToast(R.drawable.ic_indicator_input_error,
              R.string.please_check_delete_item, Toast.LENGTH_SHORT);
        }
        break;
      case R.id.main_flight_inquiry_home_delete_layout_cancle_button:
        // INVISIBLE keeps the bar's space in the layout. clearSelection empties the adapter's
        // selections.
        deleteTitleLayout.setVisibility(View.INVISIBLE);
        historyAdapter.clearSelection();
        break;
      default: {
        AppLogger.debug("this view's click event is unsupported!");
      }
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Closes any open popups, such as input tips, before the history reloads.
    CustomPopWin.dismissAll();
    loadHistory();
  }

  /**
   * Requires exactly six characters. "ab12cd" passes, is stored as "AB12CD" and is passed on as
   * "AB12CD". "ab12c" or null turns the field red and shows an error dialog formatted with 1. When
   * offline, nothing is added to history.
   */
  private void searchPnr() {

    // 先判断是否输入合法pnr
    if (pnrName == null || pnrName.length() != 6) {
      pnrEditText.setBackgroundResource(R.drawable.error_red_popup_bg);
      String message = String.format(getResources().getString(R.string
          .common_dialog_error_hint), 1);
      CommonUtils.showCommonDialog(getFragmentManager(), message);
      return;
    }

    // 再判断网络是否可用
    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
      CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string
          .common_network_not_avail, Toast.LENGTH_SHORT);
      return;
    }
    // Locale.ENGLISH keeps upper-casing the same on every device locale, so the same PNR always
    // gives the same history entry.
    BrowseHistoryStore
        .addBrowseHistory(
            "OM",
            pnrName.toUpperCase(Locale.ENGLISH));
    // 刷新history列表
    loadHistory();

    Bundle bundle = new Bundle();
    bundle.putString("pnrName", pnrName.toUpperCase(Locale.ENGLISH));
    // PnrModifyFragment gets the upper-cased PNR under "pnrName".
    Fragment modifyFragment = mainActivity
        .createFragmentWithArgs(
            PnrModifyFragment.class.getName(), bundle);
    mainActivity.pushFragmentDefault(modifyFragment);
  }

  /**
   * Moves focus to the touched view so the PNR field loses it. Returning false lets the view
   * handle the touch as usual, so clicks still fire.
   */
  @Override
  public boolean onTouch(View view, MotionEvent arg1) {
    SoftInputUtils.hideSoftInput(getActivity());
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels the load when the views go away. The next loadHistory replaces the cancelled task.
    if (loadTask != null) {
      loadTask.cancel(true);
    }
  }

  /**
   * Adds up the sizes of every group's list and skips null lists. For {g1:[t1,t2], g2:[t3]} the
   * count is 3; a null map gives 0. The bar label is rewritten with the result.
   */
  private void updateSelectedCount() {
    selectedCount =0;
    Map<String, List<String>> selections = historyAdapter.getSelections();
    if (selections != null) {
      for (Entry<String, List<String>> entry : selections.entrySet()) {
        if (entry.getValue() != null) {
          selectedCount += entry.getValue().size();
        }
      }
    }
    deleteInfoTextView.setText(String.format(getActivity().getString(R.string.flight_inquiry_home_delete_title_text), selectedCount));
  }

  /**
   * Called by the adapter when selections change, so the count and label stay current.
   */
  @Override
  public final void onSelectionChanged() {
    updateSelectedCount();
  }

}
