/*
 * Drives the modify home screen, where the user enters a flight number and a date. A search
 * records a browse history entry and opens InventoryModifyFragment, while the order button opens
 * OrderInquiryFragment instead. Below the form, a grouped list switches by radio button between
 * subscribed flights, built in onCreate from cached concerned legs, and browse history, which
 * QueryHistoryTask loads each time startQueryTask runs. The history tab is selectable; selecting
 * items shows a delete bar, and deleteDialog's DeleteConfirmListener and CancelClickListener act
 * on the adapter's selections. Those helpers reach the package-private fields, and adapter,
 * loaderLayout and deleteDialog exist only after onCreateView.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.GroupCallback;
import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.common.controllers.GroupedListAdapter;
import com.tallevia.pss.skyone.common.controllers.ItemBinder;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegs;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderInquiryFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 改签-->控制逻辑类
 */
public class ModifyHomeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, ItemBinder<String>, GroupCallback<String> {

    /**
     * 日志记录的标签
     */
    private static final String TAG =
            ModifyHomeFragment.class.getSimpleName();

    /**
     * Main包下的Activity
     */
    private transient MainActivity mainActivity;

    /**
     * 本Fragment布局文件的RootView
     */
    private transient View rootView;

    /**
     * 显示订阅/历史航班信息的ListView
     */
    private transient ListView listView;

    /**
     * 查询航班信息的button
     */
    private transient Button selectButton;

    /**
     * 跳转历史订单的button
     */
    private transient Button historyButton;

    /**
     * 跳转订单查询的button
     */
    private transient Button orderButton;

    /**
     * 分组显示的航班号ListViewAdapter
     */
    transient GroupedListAdapter<String> adapter;

    /**
     * 查询航班号的EditText
     */
    transient EditText flightNumberEdit;

    /**
     * 查询日期的EditText
     */
    private transient CustomDateEditText dateEdit;

    /**
     * 查询航班号的字符串的值
     */
    private transient String flightNumber;

    /**
     * 加载历史数据的ProgressBar
     */
    transient LinearLayout loaderLayout;

    /**
     * 用于加载历史数据的AsyncTask实例变量
     */
    private transient QueryHistoryTask queryTask;

    /**
     * 历史航班偏移量的textView
     */
    private transient TextView historyTextView;

    private RadioGroup radioGroup;
    //NLS TODO 订阅航班号
    private List<GroupItem<String>> leftGroups;
    //NLS TODO 右边--->历史航班的分组列表
    List<GroupItem<String>> rightGroups;

    //NLS TODO 删除条目的标题
    private RelativeLayout deleteTitleLayout;
    private TextView deleteTitleText;

    /**
     * Total of selected flight numbers across all history groups. updateSelectedCount recomputes
     * it and DeleteConfirmListener resets it to 0; the delete button opens the dialog only when it
     * is nonzero.
     */
    int selectedCount;
    //NLS TODO 底部删除选中条目确认对话框
    MessageDialogFragment deleteDialog;

    /**
     * Id of the checked radio button. It starts at the left button, so each finished history query
     * shows the subscribed groups until the user switches tabs.
     */
    int checkedId = R.id.main_flight_modify_home_left_btn;

    /**
     * Colors characters 0 to 2 with one color and the rest with another, so a title "AB-CD" shows
     * "AB" and "-CD" differently. Null data yields a null title, and data needs at least two
     * characters for the first span.
     */
    @Override
    public CharSequence getTitle(String data) {
        SpannableString title = null;
        if (data != null) {
            title = new SpannableString(data);
            title.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0, 2, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new ForegroundColorSpan(Color.parseColor("#597fbe")), 2, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }

    /**
     * Splits each item after its second character, so "XY1234" shows "XY" in the airline view and
     * "1234" in the number view.
     */
    @Override
    public void bindView(View view, String item) {
        TextView airLineView = (TextView) view.findViewById(R.id
                .custom_homepage_list_child_gridview_item_airline_textview);
        TextView fltNumView = (TextView) view.findViewById(R.id
                .fltm_home_child_gridview_item_fltnum_textview);

        airLineView.setText(item.substring(0, 2));
        fltNumView.setText(item.substring(2));
    }

    /**
     * With selected true, the delete bar appears and the count is refreshed. With false, the
     * tapped name becomes the flight number and goes through the same validation and search as the
     * select button.
     */
    @Override
    public void onItemSelected(String name, boolean selected) {
        if (selected) {
            //显示删除按钮Layout;用于展现删除按钮
            this.deleteTitleLayout.setVisibility(View.VISIBLE);
            this.updateSelectedCount();
        } else {
            this.flightNumber = name;
            //选择该航班号进行搜索
            this.searchFlight();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed groups are built once per fragment instance, before onCreateView. A missing
        // cache entry or an empty leg list leaves leftGroups empty.
        ConcernedLegs concernedLegs = ObjectCache.getInstance()
                .getObject(MainRequestType.CONCERNED_FLIGHT,
                        ConcernedLegs.class);
        //NLS TODO 订阅航班号
        this.leftGroups = new ArrayList<>();
        List<String> allOriDestPairs = new ArrayList<>();

        if (concernedLegs != null && !concernedLegs.getConcernedFltVos().isEmpty()) {
            for (final MConcernedFltVo fltVo : concernedLegs.getConcernedFltVos()) {
                // The group key joins departure and arrival with a dash, so "AAA" and "BBB" give
                // "AAA-BBB"; the group's children are that leg's flight numbers.
                StringBuffer oriDestBuffer = new StringBuffer();
                oriDestBuffer.append(fltVo.getDept())
                        .append("-")
                        .append(fltVo.getArr());
                allOriDestPairs.add(oriDestBuffer.toString());
                GroupItem<String> groupItem = new GroupItem<>(oriDestBuffer.toString(),
                        fltVo.getFltNumList());
                this.leftGroups.add(groupItem);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.debug(TAG, "%s is creating ...", TAG);
        // The host activity must be a MainActivity, because navigation below goes through its
        // createFragmentWithArgs and pushFragmentDefault.
        mainActivity = (MainActivity) getActivity();

        rootView = inflater.inflate(R.layout.main_inventory_modify_home_fragment, container, false);
        selectButton = (Button) rootView.findViewById(R.id.fltm_home_fragment_select_button);
        orderButton = (Button) rootView.findViewById(R.id.fltm_navigation_order_inquiry_button);
        historyButton = (Button) rootView.findViewById(R.id
                .fltm_navigation_history_inquiry_button);
        historyTextView = (TextView) rootView.findViewById(R.id
                .fltm_home_main_fragment_history_textview);
        listView = (ListView) rootView.findViewById(R.id.fltm_home_main_fragment_main_listview);
        loaderLayout = (LinearLayout) rootView.findViewById(R.id.common_loader_linearlayout);
        dateEdit = (CustomDateEditText) rootView.findViewById(R.id.fltm_home_fragment_date_edittext);
        flightNumberEdit = (EditText) rootView.findViewById(R.id.fltm_home_fragment_flight_edittext);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.main_flight_modify_home_radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        deleteTitleLayout = (RelativeLayout) rootView.findViewById(R.id.main_flight_inquiry_home_delete_title_layout);
        deleteTitleText = (TextView) rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_info_textview);

        // This fragment is passed as both callback and binder, so the adapter calls back into this
        // class for titles, cells and selection changes.
        adapter = new GroupedListAdapter<>(this.getActivity(), this, R.layout
                .fltm_child_gridview_item);
        adapter.setItemBinder(this);
        listView.setAdapter(adapter);

        //给点击元素添加监听
        selectButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);

        //历史数据默认为灰色不可点击
        historyButton.setEnabled(false);

        flightNumberEdit.setTransformationMethod(new InputTransformation());

        // The loader layout doubles as the list's empty view: its progress bar is hidden and it
        // shows a hint text. ListView then toggles its visibility by whether the adapter is empty.
        View loader = loaderLayout;
        loaderLayout.setVisibility(View.GONE);
        TextView emptyText = (TextView) loader.findViewById(R.id.common_loader_progressbar_textview);
        ProgressBar progressBar = (ProgressBar) loader.findViewById(R.id
                .common_loader_progressbar);
        progressBar.setVisibility(View.GONE);
        emptyText.setTextColor(Color.WHITE);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils
                .getDimensionPx(R.dimen.textsize_homepage_hint_text));
        emptyText.setText(R.string.order_manage_inquiry_emptyview_hint);
        loaderLayout.setOnClickListener(this);
        listView.setEmptyView(loaderLayout);

        //NLS TODO 长按删除选择的航班信息,对应的dialogFragment
        this.deleteDialog = new MessageDialogFragment();
        // The left button deletes the selected history entries, and the right button only closes
        // the dialog. Both listeners keep this fragment to reach adapter and deleteDialog.
        this.deleteDialog.setLeftBottomButton(new DeleteConfirmListener(this), getString(R.string.common_del));
        this.deleteDialog.setRightBottomButton(new CancelClickListener(this), getString(R.string.dialog_btn_cancel_label));

        //上提示
        final Resources resources = getResources();
        final View exampleView = View.inflate(getActivity(), R.layout.tips_in_textview, null);
        final TextView errorView = (TextView) exampleView.findViewById(R.id.input_error_tips);
        // The validator writes its messages into the inflated tips view. If attaching throws
        // PopWinException, the exception is logged and the view is still built and returned.
        try {
            CommonUtils.attachInputTips(getActivity().getWindow(), exampleView, null, this.flightNumberEdit, new FlightNumberValidator(this, errorView, resources));
        } catch (PopWinException e) {
            AppLogger.error("ArrowCountException", e);
        }

        //点击空白隐藏输入法的监听
        rootView.setOnTouchListener(this);
        // Touches on these views run onTouch, which hides the keyboard and takes focus away from
        // the input fields.
        this.loaderLayout.setOnTouchListener(this);
        this.listView.setOnTouchListener(this);
        this.dateEdit.setAttachActivity(this.mainActivity);
        selectButton.setOnTouchListener(this);
        this.orderButton.setOnTouchListener(this);
        this.historyButton.setOnTouchListener(this);

        this.rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_cancle_button).setOnClickListener(this);
        this.rootView.findViewById(R.id.main_flight_inquiry_home_delete_layout_delete_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // A click that SoftInputUtils judges repeated is ignored before any case runs.
        if (SoftInputUtils.isRepeatedClick()) {
            return;
        }
        switch (v.getId()) {
            // Clicks on the empty-view layout are consumed here, so they do not reach the default
            // warning.
            case R.id.common_loader_linearlayout:
                break;
            //NLS 查询航班信息
            case R.id.fltm_home_fragment_select_button:
                flightNumber = flightNumberEdit.getText().toString();
                searchFlight();
                break;
            // Runs the same checks as searchFlight, always reading the number from the field. On
            // success it opens order inquiry with the uppercased flight number and the date, and
            // adds no browse history entry.
            case R.id.fltm_navigation_order_inquiry_button:
                flightNumber = flightNumberEdit.getText().toString();
                SoftInputUtils.hideSoftInput(getActivity());
                String deptDate = dateEdit.getText().toString();
                int errorCount = 0;
                if (!CommonUtils.isValidDate(deptDate)) {
                    dateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                    ++errorCount;
                }
                if (!CommonUtils.isValidCode(flightNumber)) {
                    flightNumberEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                    ++errorCount;
                }
                // 输入验证错误后, 不允许发出请求
                if (errorCount > 0) {

                    // The error count fills the hint message; with both an invalid date and an
                    // invalid flight number it is 2, and no request is sent.
                    String message = String.format(getResources().getString(R.string
                            .common_dialog_error_hint), errorCount);
                    CommonUtils.showCommonDialog(getFragmentManager(), message);
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    Bundle args = new Bundle();
                    args.putString("param_name_flght", flightNumber.toUpperCase
                            (Locale
                                    .ENGLISH));
                    args.putString("param_name_date", deptDate);
                    Fragment orderFragment = mainActivity
                            .createFragmentWithArgs(OrderInquiryFragment.class.getName(), args);
                    mainActivity.pushFragmentDefault(orderFragment);
                } else {
                    CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string
                            .common_network_not_avail, Toast.LENGTH_SHORT);
                }
                break;
            //删除历史记录
            case R.id.main_flight_inquiry_home_delete_layout_delete_button:
                if (this.selectedCount != 0) {
                    // The dialog opens only with at least one selection, and its message is set
                    // after show using the current count.
                    this.deleteDialog.show(getFragmentManager(), TAG);
                    this.deleteDialog.setMessage(String.format(getActivity().getString(R.string
                            .flight_inquiry_home_delete_dialog_text), this.selectedCount));
                } else {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error, R.string.please_check_delete_item, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.main_flight_inquiry_home_delete_layout_cancle_button:
                this.deleteTitleLayout.setVisibility(View.INVISIBLE);
                this.adapter.clearSelection();
                break;
            default:
                AppLogger.warn("this view's click event is unsupported!");
                break;
        }
    }

    //NLS 搜索航班历史数据
    private void searchFlight() {
        // Uses the flightNumber field, which the caller must set first from the select button or
        // onItemSelected. Each invalid input turns its field red and adds one to the count shown
        // in the dialog.
        SoftInputUtils.hideSoftInput(getActivity());
        String deptDate = dateEdit.getText().toString();
        int errorCount = 0;
        if (!CommonUtils.isValidDate(deptDate)) {
            dateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            ++errorCount;
        }
        if (!CommonUtils.isValidCode(flightNumber)) {
            flightNumberEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            ++errorCount;
        }

        // 输入验证错误后, 不允许发出请求
        if (errorCount > 0) {
            String message = String.format(getResources().getString(R.string
                    .common_dialog_error_hint), errorCount);
            CommonUtils.showCommonDialog(getFragmentManager(), message);
        } else if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // 增加浏览历史
            BrowseHistoryStore.addBrowseHistory("FM", flightNumber
                    .toUpperCase(Locale.ENGLISH));
            // 刷新浏览记录
            startQueryTask();

            Bundle args = new Bundle();
            args.putString("deptDate", deptDate);
            args.putString("fltNbr", flightNumber.toUpperCase(Locale
                    .ENGLISH));
            Fragment menuFragment = mainActivity.createFragmentWithArgs(InventoryModifyFragment.class
                    .getName(), args);
            mainActivity.pushFragmentDefault(menuFragment);
        } else {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string
                    .common_network_not_avail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the touched view still handles the event after the keyboard is hidden
        // and focus moves to it.
        SoftInputUtils.hideSoftInput(mainActivity);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return false;
    }

    /**
     * 启动异步任务获取浏览记录
     */
    final void startQueryTask() {
        // The loader/empty layout is hidden while loading, and QueryHistoryTask's onPostExecute
        // shows it again.
        loaderLayout.setVisibility(View.GONE);
        // An AsyncTask runs only once, so a finished or cancelled task is replaced. A pending task
        // is executed, but a running one is left alone, so a call during a load starts no second
        // load.
        if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask
                .isCancelled()) {
            queryTask = new QueryHistoryTask(this);
        }
        if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                    "FM");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask skip onPostExecute for an unfinished query, so it does not
        // touch this fragment's views after destruction.
        if (queryTask != null) {
            queryTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume closes open popups and reloads the browse history.
        CustomPopWin.dismissAll();
        // 刷新浏览记录
        startQueryTask();
    }

    @Override
    public void onSelectionChanged() {
        this.updateSelectedCount();
    }

    private void updateSelectedCount() {
        // Sums the sizes of the selection lists, skipping null lists: {d1:[a,b], d2:[c]} gives 3.
        // The count is then written into the delete bar title.
        Map<String, List<String>> selectedItems = this.adapter.getSelections();

        this.selectedCount = 0;
        if (selectedItems != null) {
            for (Map.Entry<String, List<String>> entry : selectedItems.entrySet()) {
                if (entry.getValue() != null) {
                    this.selectedCount += entry.getValue().size();
                }
            }
        }
        this.deleteTitleText.setText(String.format(getActivity().getString(R.string
                .flight_inquiry_home_delete_title_text), this.selectedCount));
    }

    //NLS 改变显示的数据
    void applyCheckedOption(final int checkedId) {
        //  Button显示的时候让它不在现实,会影响整个父包含控件的高度值
        this.deleteTitleLayout.setVisibility(View.INVISIBLE);
        // The left tab shows subscribed groups without selection, and the right tab shows history
        // groups with selection enabled. Any other id leaves the adapter unchanged.
        switch (checkedId) {
            case R.id.main_flight_modify_home_left_btn:
                this.adapter.setSelectable(false);
                this.adapter.setGroups(this.leftGroups);
                break;

            case R.id.main_flight_modify_home_right_btn:
                this.adapter.setSelectable(true);
                // rightGroups stays null until a QueryHistoryTask has finished its background
                // step.
                this.adapter.setGroups(this.rightGroups);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Storing the id lets QueryHistoryTask re-apply the same tab when a later load finishes.
        this.checkedId = checkedId;
        this.applyCheckedOption(this.checkedId);
    }
}
