/*
 * Ticket inquiry search screen: the user picks name or code mode and either types a query or taps
 * one from history. A valid query is stored in browse history and opens
 * IndividualTicketInquiryFragment with the query in its arguments. TicketListLoadTask reads the
 * current mode's history off the UI thread under the key "TQN" or "TQC" and shows it through a
 * GroupedListAdapter, whose item taps come back to onItemSelected and run the same search. The
 * codeMode flag is shared state read by the validator, the load task and search. The view fields
 * set in onCreateView must exist before onResume calls loadTickets.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.regex.Pattern;

/**
 * Serves as click and touch listener for its own views, as the GroupCallback of the history
 * adapter, and as a DestroyCallback that stops the load task.
 */
public class TicketInquiryFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        GroupCallback, DestroyCallback {

    private static final String TAG = TicketInquiryFragment.class.getSimpleName();

    /**
     * Shared with TicketListLoadTask, which refills it after each history load.
     */
    transient GroupedListAdapter<String> adapter;
    private transient Button searchButton;
    transient EditText inputEdit;
    /**
     * False means name mode and true means code mode; it starts false and keeps its value while
     * the fragment instance lives, even when the view is rebuilt.
     */
    transient boolean codeMode;
    private transient ImageView nameImage;
    private transient ImageView codeImage;
    private transient LinearLayout nameLayout;
    private transient LinearLayout codeLayout;
    /**
     * Hidden at the start of each load and shown again by the load task.
     */
    transient LinearLayout emptyView;
    private transient ListView resultList;
    private transient MainActivity mainActivity;
    transient TextView dataText;
    /**
     * The query that search validates and submits, taken either from the trimmed edit text or from
     * a tapped history item.
     */
    private transient String input;
    /**
     * At most one task is kept; loadTickets replaces it when it cannot be executed again.
     */
    private transient TicketListLoadTask loadTask;

    @Override
    public final void onItemSelected(Object item, boolean flag) {
        // A tapped history entry is searched directly and does not pass through the input
        // validator.
        input = (String) item;
        search();
    }

    @Override
    public final void onSelectionChanged() {

    }

    @Override
    public final CharSequence getTitle(Object item) {

        return (String) item;
    }

    /**
     * Trims the name, then accepts either a run of CJK ideographs optionally followed by Latin
     * letters and spaces, or Latin letters and spaces split by exactly one slash. Example:
     * "SMITH/JOHN" passes, "SMITH JOHN" fails for lack of a slash, and an all-space string fails
     * once trimmed to empty.
     */
    static boolean isNameValid(String name) {
        name = name.trim();
        Pattern pattern = Pattern.compile("^([\\u4E00-\\u9FA5\\s]+[a-zA-Z\\s]*|[a-zA-Z\\s]+[\\/][a-zA-Z\\s]+)$");
        return pattern.matcher(name).matches();
    }

    /**
     * Accepts one or more letters, digits or parentheses, with no trimming; for example "AB12(3)"
     * passes, while "AB 12" and "AB-12" fail.
     */
    static boolean isCodeValid(String codeMode) {
        Pattern compile = Pattern.compile("^[a-zA-Z0-9()]+$");
        return compile.matcher(codeMode).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.main_ticket_inquiry_ticket_inquiry_fragment, container, false);
        // The host activity must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity) getActivity();

        emptyView = (LinearLayout) layout.findViewById(R.id.main_ticket_inquiry_main_empty_linearlayout);
        dataText = (TextView) layout.findViewById(R.id.main_ticket_inquiry_main_data_textview);
        // Passing this fragment makes it the source of item titles and the receiver of item taps.
        adapter = new GroupedListAdapter<String>(getActivity(), this);
        resultList = (ListView) layout.findViewById(R.id.main_ticket_inquiry_main_listview);
        resultList.setAdapter(adapter);
        nameLayout = (LinearLayout) layout.findViewById(R.id.main_ticket_inquiry_name_linearlayout);
        codeLayout = (LinearLayout) layout.findViewById(R.id.main_ticket_inquiry_code_linearlayout);
        nameImage = (ImageView) layout.findViewById(R.id.main_ticket_inquiry_name_imageview);
        codeImage = (ImageView) layout.findViewById(R.id.main_ticket_inquiry_code_imageview);
        inputEdit = (EditText) layout.findViewById(R.id.main_ticket_inquiry_ticket_detail_edittext);
        searchButton = (Button) layout.findViewById(R.id.main_ticket_inquiry_ticket_detail_button_imageview);

        searchButton.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        resultList.setOnTouchListener(this);

        // The checkbox images follow codeMode, so a rebuilt view shows the mode last chosen.
        nameImage
                .setBackgroundResource(codeMode ? R.drawable.order_inquiry_order_list_listview_item_checkbox_false
                        : R.drawable.order_inquiry_order_list_listview_item_checkbox_true);
        codeImage.setBackgroundResource(codeMode ? R.drawable.order_inquiry_order_list_listview_item_checkbox_true
                : R.drawable.order_inquiry_order_list_listview_item_checkbox_false);

        // The list shows emptyView in its place while the adapter has no rows.
        resultList.setEmptyView(emptyView);
        dataText.setVisibility(View.GONE);

        Resources resources = getResources();

        final View tipView = View.inflate(getActivity(), R.layout.tips_in_textview, null);
        final TextView popTextView = (TextView) tipView.findViewById(R.id.input_error_tips);

        try {

            // If the tips cannot be attached, the failure is only logged and the screen works
            // without input tips.
            CommonUtils.attachInputTips(getActivity().getWindow(), tipView, inputEdit, inputEdit, new TicketInputValidator(
                    this, popTextView, resources));
        } catch (PopWinException e) {
            AppLogger.error(TAG, e);
        }
        // when touching the empty view, hide the soft keyboard
        emptyView.setOnTouchListener(this);
        // when touching the button, hide the soft keyboard
        searchButton.setOnTouchListener(this);
        // when touching the name item, hide the soft keyboard
        nameLayout.setOnTouchListener(this);
        // when touching the code item, hide the soft keyboard
        codeLayout.setOnTouchListener(this);

        return layout;
    }

    @Override
    public final void onDestroyed() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the task does not
        // update views that are being torn down.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up history added by the last search; any open popups are
        // closed as well.
        loadTickets();

        CustomPopWin.dismissAll();
    }

    /**
     * load the query history for the current mode
     */
    private void loadTickets() {
        // Hidden first so it does not show while the history loads.
        emptyView.setVisibility(View.GONE);
        // An AsyncTask runs only once, so a finished or cancelled task is replaced. A running one
        // is cancelled and replaced so the current mode's history is loaded.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED || loadTask.isCancelled()) {
            loadTask = new TicketListLoadTask(this, (byte) 0);
        }
        if (loadTask.getStatus() != android.os.AsyncTask.Status.RUNNING) {
            // The mode key matches the one search records under, so each mode lists only its own
            // history.
            loadTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                    codeMode ? "TQC" : "TQN");
        }
    }

    private void search() {
        // When offline, nothing is validated or recorded; a toast is shown instead.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail,
                    1);
            return;
        }
        // Validation is repeated here because history taps reach search without the validator; a
        // failure shows a mode-specific dialog and nothing is stored.
        if ((codeMode && !isCodeValid(input)) || (!codeMode && !isNameValid(input))) {
            String hint = getResources().getString(
                    codeMode ? R.string.main_ticket_inquiry_code_error_hint
                            : R.string.main_ticket_inquiry_name_error_hint).toString();
            CommonUtils.showCommonDialog(getFragmentManager(), hint);
        } else {
            // The query is recorded first, and then the history list reloads for the same mode.
            BrowseHistoryStore.addBrowseHistory(codeMode ? "TQC" : "TQN", input);
            loadTickets();
            Bundle bundle = new Bundle();
            // Exactly one key carries the query and the other holds an empty string; for example,
            // code mode with "AB12" sends name "" and code "AB12".
            bundle.putSerializable("EXTRA_TICKET_INQUIRY_INFO_NAME_KEY", codeMode ? ""
                    : input);
            bundle.putSerializable("EXTRA_TICKET_INQUIRY_INFO_CODE_KEY", codeMode ? input
                    : "");
            mainActivity.pushFragmentDefault(mainActivity.createFragmentWithArgs(
                    IndividualTicketInquiryFragment.class.getName(), bundle));
        }
    }

    @Override
    public void onClick(View view) {
        SoftInputUtils.hideSoftInput(getActivity());
        switch (view.getId()) {
            case R.id.main_ticket_inquiry_name_linearlayout:
                // Switching mode clears the input, closes tip popups left from the old mode and
                // loads the new mode's history.
                codeMode = false;
                nameImage
                        .setBackgroundResource(codeMode ? R.drawable.order_inquiry_order_list_listview_item_checkbox_false
                                : R.drawable.order_inquiry_order_list_listview_item_checkbox_true);
                codeImage
                        .setBackgroundResource(codeMode ? R.drawable.order_inquiry_order_list_listview_item_checkbox_true
                                : R.drawable.order_inquiry_order_list_listview_item_checkbox_false);
                inputEdit.setText("");
                CustomPopWin.dismissAll();
                loadTickets();
                break;
            case R.id.main_ticket_inquiry_code_linearlayout:
                codeMode = true;
                nameImage
                        .setBackgroundResource(codeMode ? R.drawable.order_inquiry_order_list_listview_item_checkbox_false
                                : R.drawable.order_inquiry_order_list_listview_item_checkbox_true);
                codeImage
                        .setBackgroundResource(codeMode ? R.drawable.order_inquiry_order_list_listview_item_checkbox_true
                                : R.drawable.order_inquiry_order_list_listview_item_checkbox_false);
                inputEdit.setText("");
                CustomPopWin.dismissAll();
                loadTickets();
                break;
            case R.id.main_ticket_inquiry_ticket_detail_button_imageview:
                // Clicks that SoftInputUtils flags as repeated are ignored.
                if (!SoftInputUtils.isRepeatedClick()) {
                    // Surrounding spaces are removed before validation, so on this path
                    // isCodeValid never sees them.
                    input = inputEdit.getText().toString().trim();
                    search();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // touching elsewhere hides the soft keyboard and moves focus to the touched view
        SoftInputUtils.hideSoftInput(mainActivity);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Returning false leaves the event to the view, so its clicks and list scrolling still
        // work.
        return false;
    }
}
