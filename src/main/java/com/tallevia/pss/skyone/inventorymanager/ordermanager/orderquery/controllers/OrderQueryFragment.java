/*
 * Order query screen: the user enters a departure date and a flight number and picks a query
 * option. Submitting opens OrderInquiryFragment with those values, while the flight-manage button
 * opens InventoryModifyFragment instead. A two-tab list below shows either the cached concerned
 * flights grouped by route (leftItems) or the query history that OrderQueryTask loads into
 * rightItems. applyTab swaps the adapter's groups and makes only the history tab checkable. A
 * successful submit records the flight number in history and calls loadOrders. Checked history
 * items are counted into selectedCount, and the delete bar opens deleteDialog, whose listeners in
 * this package remove entries and reload through the package-private fields shared here.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.tallevia.pss.skyone.common.db.model.OrderOption;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.InventoryModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegs;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 订单管理 -> 订单查询 页面
 */
public class OrderQueryFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, GroupCallback<String> {

    /**
     * Popup size and hint text size are read from dimension resources once, when the class is
     * loaded.
     */
    private static final int POPUP_WIDTH = CommonUtils.getDimensionPx(R.dimen.order_manage_inquiry_fragment_popupwindow_width);

    private static final int POPUP_HEIGHT = CommonUtils.getDimensionPx(R.dimen.order_manage_inquiry_fragment_popupwindow_height);

    private static final int HINT_TEXT_SIZE = CommonUtils.getDimensionPx(R.dimen.textsize_homepage_hint_text);

    private static final String TAG = OrderQueryFragment.class.getSimpleName();

    private transient ListView orderListView;

    /**
     * Serves as the list's empty view; loadOrders hides it and OrderQueryTask shows it again when
     * loading ends.
     */
    transient LinearLayout emptyLoaderView; // 加载条

    /**
     * Package-private so FlightNumberValidator can reset its background.
     */
    transient EditText flightNumberEdit; // 航班号输入框

    private transient CustomDateEditText dateEdit; // 日期输入框

    /**
     * Taken from the edit box, or from a tapped history item, just before submitQuery or the
     * flight-manage branch validates it.
     */
    private transient String flightNumber; // 查询航班号

    private transient Button flightManageButton; // 航班管理按钮

    private transient Button selectedButton; // 查询按钮

    private transient TextView historyTextView; // 查询历史标题栏

    /**
     * Package-private so OptionItemClickListener can set the option label.
     */
    transient TextView optionTextView; // 选项按钮

    /**
     * Code half of the selected "code label" option; keeps this default when the initial entry
     * does not split into two parts.
     */
    transient String selectedOptionCode = "BNT1"; // 已选定查询选项代号

    private transient ListView optionListView; // 选项弹出框

    /**
     * Package-private so OptionItemClickListener can close it after a pick.
     */
    transient CustomPopWin optionPopWin; // 显示选项弹出框

    private transient MainActivity mainActivity; // 获取activity

    /**
     * Kept only while it is pending or running; loadOrders replaces it once it has finished or
     * been cancelled.
     */
    private transient OrderQueryTask queryTask;

    /**
     * Puts options whose category starts with an ASCII letter before all others.
     */
    private Comparator<OrderOption> optionComparator = new OptionCategoryComparator(this);

    private RadioGroup radioGroup;

    private RelativeLayout deleteTitleLayout;

    private TextView deleteTitleText;

    /**
     * 查询历史列表适配器对象
     */
    transient GroupedListAdapter<String> listAdapter;

    /**
     * 选项列表适配器对象
     */
    transient OrderOptionListAdapter optionAdapter;

    /**
     * 查询选项列表
     */
    List<OrderOption> orderOptions;

    /**
     * Display strings of orderOptions in the same sorted order, handed to the option adapter.
     */
    List<String> optionLabels;

    /**
     * Concerned-flight groups built in onCreate, one per departure-arrival pair; stays empty when
     * the cache holds none.
     */
    private List<GroupItem<String>> leftItems;

    /**
     * History groups written by OrderQueryTask and shown by applyTab when the right tab is
     * selected.
     */
    List<GroupItem<String>> rightItems;

    /**
     * Number of checked history items, recomputed by updateSelectedCount and zeroed by
     * DeleteConfirmListener after a delete.
     */
    int selectedCount;

    /**
     * Shared with DeleteConfirmListener and DeleteCancelListener, which dismiss it through this
     * field.
     */
    MessageDialogFragment deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flight list cached under the concerned-flight request type; it may be absent.
        ConcernedLegs legs = ObjectCache.getInstance().getObject(
                MainRequestType.CONCERNED_FLIGHT, ConcernedLegs.class);

        // 初始化左列表数据（结构抽象）
        leftItems = new ArrayList<GroupItem<String>>();
        List<String> groupTitles = new ArrayList<String>();
        // With nothing cached, leftItems stays empty and the left tab shows no groups.
        if (legs == null || legs.getConcernedFltVos().isEmpty()) {

            return;
        }

        for (MConcernedFltVo concernedFltVo : legs.getConcernedFltVos()) {

            // The group title is departure and arrival joined by a dash, e.g. A and B give "A-B".
            // The group's items are that leg's flight numbers.
            StringBuffer bf = new StringBuffer();
            bf.append(concernedFltVo.getDept());
            bf.append("-");
            bf.append(concernedFltVo.getArr());

            groupTitles.add(bf.toString());
            GroupItem<String> item = new GroupItem<String>(bf.toString(), concernedFltVo.getFltNumList());

            leftItems.add(item);
        }
    }

    /**
     * 初始化布局
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_order_manage_inquiry_fragment, container, false);
        // The fragment itself is the GroupCallback that receives item taps, checks and selection
        // changes from this adapter.
        listAdapter = new GroupedListAdapter<String>(getActivity(), this);

        // 初始化查询历史列表
        orderListView = (ListView) view.findViewById(R.id.order_manage_inquiry_main_listview);
        orderListView.setAdapter(listAdapter);

        // 加载进度条
        emptyLoaderView = (LinearLayout) view.findViewById(R.id.common_loader_linearlayout);
        // view, click event
        dateEdit = (CustomDateEditText) view.findViewById(R.id.order_manage_inquiry_nagigation_date_edittext);
        flightManageButton = (Button) view.findViewById(R.id.order_manage_inquiry_nagigation_flight_manage_button);
        historyTextView = (TextView) view.findViewById(R.id.order_manage_inquiry_quiry_history_textview);
        flightNumberEdit = (EditText) view.findViewById(R.id.order_manage_inquiry_nagigation_flight_number_edittext);

        selectedButton = (Button) view.findViewById(R.id.order_manage_inquiry_nagigation_selected_button);
        optionTextView = (TextView) view.findViewById(R.id.order_manage_inquiry_navigation_option_textview);

        mainActivity = (MainActivity) getActivity();

        // event binding
        selectedButton.setOnClickListener(this);
        flightManageButton.setOnClickListener(this);

        // 航班号输入转换
        flightNumberEdit.setTransformationMethod(new InputTransformation());

        // initialize loader view
        View rootView = emptyLoaderView;
        // Starts hidden with its progress bar off, so the view shows only a hint text and no
        // spinner.
        emptyLoaderView.setVisibility(View.GONE);
        TextView loaderTextView = (TextView) rootView.findViewById(R.id.common_loader_progressbar_textview);

        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.common_loader_progressbar);
        progressBar.setVisibility(View.GONE);

        loaderTextView.setTextColor(Color.WHITE);
        loaderTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HINT_TEXT_SIZE);
        loaderTextView.setText(R.string.order_manage_inquiry_emptyview_hint);
        emptyLoaderView.setOnClickListener(this);
        orderListView.setEmptyView(emptyLoaderView);
        dateEdit.setupView(mainActivity);

        // initialize option PopupWindow for option text view
        optionPopWin = new CustomPopWin(getActivity());
        optionPopWin.setTouchable();
        optionPopWin.setModal(true);
        optionPopWin.setOutsideTouchable();
        optionPopWin.setDismissOnOutsideTouch();
        optionPopWin.setPosition(100);
        optionPopWin.setWindow(getActivity().getWindow());

        CustomPopWin popWin = this.optionPopWin;

        View popwinView = getActivity().getLayoutInflater().inflate(
                R.layout.order_manage_home_inquiry_option_listview, null, false);
        optionListView = (ListView) popwinView.findViewById(R.id.order_manage_home_inquiry_option_listview);

        // 为选项列表初始化数据
        if (null != orderOptions) {

            // Empties a list left over from an earlier view creation before a fresh read from the
            // store replaces it.
            orderOptions.clear();
        }

        orderOptions = BrowseHistoryStore.queryOrderOptions();
        if (null == optionLabels) {

            optionLabels = new ArrayList<String>();
        } else {

            optionLabels.clear();
        }

        // Sorting comes before the labels are built, so labels, options and adapter positions line
        // up.
        Collections.sort(orderOptions, optionComparator);

        for (OrderOption option : orderOptions) {

            optionLabels.add(option.entry);
        }

        optionAdapter = new OrderOptionListAdapter(getActivity(), optionLabels);

        // 从首条获取值
        String option = orderOptions.get(0).entry;
        // A first entry ending in "title" or holding no space is not a "code label" pair, so the
        // third entry is used instead. In that case the option list needs at least three entries.
        if (option.endsWith("title") || !option.contains(" ")) {

            option = orderOptions.get(2).entry;
        }

        // e.g. "A1 Seats" gives code A1 and label Seats; any other shape keeps the default code
        // and the layout's label.
        String[] split = option.split(" ");
        if (null != split && 2 == split.length) {

            selectedOptionCode = split[0];
            optionTextView.setText(split[1]);
        }

        // Tells the adapter which entry to highlight as the current choice.
        optionAdapter.setSelectedEntry(selectedOptionCode);

        optionAdapter.setOptions(orderOptions);
        optionListView.setAdapter(optionAdapter);

        // Picks in the popup update selectedOptionCode and optionTextView through this listener.
        optionListView.setOnItemClickListener(new OptionItemClickListener(this));

        optionTextView.setOnClickListener(this);
        popWin.setContentView2(popwinView);

        optionPopWin.setHorizontalOffset(CommonUtils.getDimensionPx(R.dimen.common_popwin_gap));
        optionPopWin.setBackgroundRes(R.drawable.popup_full_background);
        optionPopWin
                .setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right, R.drawable.arrow_down);

        optionPopWin.setPopupWidth(POPUP_WIDTH);
        optionPopWin.setPopupHeight(POPUP_HEIGHT);

        // 点击删除按钮之后弹出的确认对话框
        deleteDialog = new MessageDialogFragment();
        // The left button deletes and the right button cancels; both listeners reach deleteDialog
        // back through this fragment.
        deleteDialog.setLeftBottomButton(
                new DeleteConfirmListener(this),
                getString(R.string.common_del));
        deleteDialog.setRightBottomButton(new DeleteCancelListener(this),
                getString(R.string.dialog_btn_cancel_label));

        // 航班号输入校验
        Resources resources = getResources();
        // FlightNumberValidator writes its error messages into this tip view's text field.
        View tipView = View.inflate(getActivity(), R.layout.tips_in_textview, null);
        TextView errorView = (TextView) tipView.findViewById(R.id.input_error_tips);
        try {

            // Attaches the tip popup and FlightNumberValidator to the flight-number box.
            CommonUtils.attachInputTips(
                    getActivity().getWindow(),
                    tipView,
                    null,
                    flightNumberEdit,
                    new FlightNumberValidator(this, errorView, resources));
        } catch (PopWinException e) {

            // If attaching fails, the box goes without live validation and the exception is only
            // logged.
            AppLogger.logException(TAG, e);
        }

        // //////////////////////////////Touch 事件//////////////////////////////
        view.setOnTouchListener(this);
        emptyLoaderView.setOnTouchListener(this);
        orderListView.setOnTouchListener(this);
        optionTextView.setOnTouchListener(this);
        selectedButton.setOnTouchListener(this);
        flightManageButton.setOnTouchListener(this);
        // //////////////////////////////Touch 事件//////////////////////////////

        // 初始化tab
        radioGroup = (RadioGroup) view.findViewById(R.id.main_order_inquiry_home_radio_group);
        // Tab changes go through onCheckedChanged, which records the tab and calls applyTab.
        radioGroup.setOnCheckedChangeListener(this);

        deleteTitleLayout = (RelativeLayout) view.findViewById(R.id.main_order_inquiry_home_delete_title_layout);
        deleteTitleText = (TextView) view.findViewById(R.id.main_flight_inquiry_home_delete_layout_info_textview);
        // The delete bar's cancel and delete buttons are handled in onClick.
        view.findViewById(R.id.main_flight_inquiry_home_delete_layout_cancle_button).setOnClickListener(this);
        view.findViewById(R.id.main_flight_inquiry_home_delete_layout_delete_button).setOnClickListener(this);

        return view;
    }

    /**
     * 异步加载查询历史数据
     */
    final void loadOrders() {
        // 设置加载条
        emptyLoaderView.setVisibility(View.GONE);
        // -------------------- 初始化异步线程 --------------------
        if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask.isCancelled()) {
            // An AsyncTask can execute only once, so a task that has finished or been cancelled is
            // replaced. A pending or running task is kept.
            queryTask = new OrderQueryTask(OrderQueryFragment.this);
        }
        // 启动异步任务
        if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            // A running task is not started again, so repeated calls do not stack loads. The
            // argument is the history key the task reads.
            queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                    "OQ");
        }
    }

    @Override
    public void onResume() {
        // Closes any popup left open, then reloads history so the list is current each time the
        // screen resumes.
        CustomPopWin.dismissAll();
        loadOrders();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (queryTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so a load still in flight will not touch
            // the destroyed views.
            queryTask.cancel(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that SoftInputUtils treats as repeats are ignored.
        if (SoftInputUtils.isRepeatedClick()) {

            return;
        }

        switch (view.getId()) {
        // 当前查询按钮点击
            case R.id.order_manage_inquiry_nagigation_selected_button:

                // Reads the box at click time; submitQuery validates and sends the value.
                flightNumber = flightNumberEdit.getText().toString();
                submitQuery();
                break;
            case R.id.order_manage_inquiry_nagigation_flight_manage_button:

                // Runs the same date and flight-number checks as submitQuery. On success it
                // records the history entry and opens InventoryModifyFragment with the date and
                // the upper-cased flight number, without reloading the history list.
                flightNumber = flightNumberEdit.getText().toString();

                // 隐藏软键盘
                SoftInputUtils.hideSoftInput(getActivity());

                // 点击事件验证逻辑
                int errorCount = 0;
                String dateString = dateEdit.getText().toString(); // 获得输入的日期

                // 日期输入不合法
                if (!CommonUtils.isValidDate(dateString)) {
                    errorCount++;
                    dateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                }

                // 航班号不合法
                if (!CommonUtils.isValidCode(flightNumber)) {
                    errorCount++;
                    flightNumberEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                }

                // errorCount is 0 to 2 and fills the error hint, e.g. an invalid date and an
                // invalid flight number give 2.
                if (errorCount > 0) {
                    // 显示对话框
                    String dialogMessage = String.format(getResources().getString(R.string.common_dialog_error_hint),
                            errorCount);
                    CommonUtils.showCommonDialog(getFragmentManager(), dialogMessage);
                } else {

                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                        // 添加本次查询的航班号到查询历史
                        BrowseHistoryStore.addBrowseHistory("OQ",
                    				flightNumber.toUpperCase(Locale.ENGLISH));

                        Bundle bundle = new Bundle();
                        bundle.putString("deptDate", dateString);
                        bundle.putString("fltNbr", flightNumber.toUpperCase(Locale.ENGLISH));
                        Fragment fragment = mainActivity.createFragmentWithArgs(
                        		InventoryModifyFragment.class.getName(),
                        		bundle);
                        mainActivity.pushFragmentDefault(fragment);
                    } else {

                        CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail,
                                Toast.LENGTH_SHORT);
                    }
                }

                break;
            case R.id.order_manage_inquiry_navigation_option_textview:

                optionPopWin.show(optionTextView);
                break;
            case R.id.main_flight_inquiry_home_delete_layout_delete_button:
            	// selectedCount comes from updateSelectedCount; with nothing checked only a toast
            	// is shown.
            	if (selectedCount == 0) {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                            R.string.please_check_delete_item, Toast.LENGTH_SHORT);
            	} else {
                    deleteDialog.show(getFragmentManager(), TAG);
                    // The message is set after show, filled with the number of checked items.
                    deleteDialog.setMessage(String.format(
                            getActivity().getString(R.string.flight_inquiry_home_delete_dialog_text),
                            selectedCount));
            	}
                break;
            case R.id.main_flight_inquiry_home_delete_layout_cancle_button:
                // Hides the delete bar and clears the adapter's checked items.
                deleteTitleLayout.setVisibility(View.INVISIBLE);
                listAdapter.clearSelection();
                break;
            default:
                // Any other click, such as one on the empty hint view, is only logged.
                AppLogger.logError(TAG, "this view's click event is unsupported!");
                break;
        }
    }

    /**
     * 发出查询
     */
    private void submitQuery() {
    	// 隐藏软键盘
        SoftInputUtils.hideSoftInput(getActivity());

        // 点击事件验证逻辑
        int errorCount = 0;
        String dateString = dateEdit.getText().toString(); // 获得输入的日期

        // 日期输入不合法
        if (!CommonUtils.isValidDate(dateString)) {
            errorCount++;
            dateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
        }

        // 航班号不合法
        if (!CommonUtils.isValidCode(flightNumber)) {
            errorCount++;
            flightNumberEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
        }

        // Fields that fail a check were already given the red error background above; the dialog
        // reports how many failed.
        if (errorCount > 0) {
            // 显示对话框
            String dialogMessage = String.format(getResources().getString(R.string.common_dialog_error_hint),
                    errorCount);
            CommonUtils.showCommonDialog(getFragmentManager(), dialogMessage);
        } else {
            // Without a network connection only a toast is shown, and nothing is recorded or
            // loaded.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // 添加本次查询的航班号到查询历史
                BrowseHistoryStore.addBrowseHistory("OQ",
                		flightNumber.toUpperCase(Locale.ENGLISH));

                // 刷新查询历史
                loadOrders();

                // 构造查询选项字符串
                String optionString = new StringBuilder(String.valueOf(selectedOptionCode)).append(" ")
                        .append(optionTextView.getText().toString()).toString();

                // OrderInquiryFragment receives the flight number upper-cased with an English
                // locale, so the result does not depend on the device language, along with the
                // date as typed and the option as "code label", e.g. "A1 Seats".
                Bundle bundle = new Bundle();
                bundle.putString("param_name_flght",
                		flightNumber.toUpperCase(Locale.ENGLISH));
                bundle.putString("param_name_date", dateString);
                bundle.putString("param_name_option", optionString);

                Fragment fragment = mainActivity.createFragmentWithArgs(OrderInquiryFragment.class.getName(),
                        bundle);
                mainActivity.pushFragmentDefault(fragment);
            } else {
                // 不可用Toast提示
                CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail,
                        Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 点击任意处隐藏键盘
        SoftInputUtils.hideSoftInput(mainActivity);
        // 使任意控件失去焦点
        v.setFocusable(true);
        // Making the touched view focusable and requesting focus takes focus away from the edit
        // boxes.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Returns false so the touch still reaches the view's normal handling, such as its click.
        return false;
    }

    @Override
    public CharSequence getTitle(String leftTopic) {
        return leftTopic;
    }

    @Override
    public void onItemSelected(String item, boolean select) {
        // select is true when an item is checked on the checkable history tab; the delete bar
        // opens and the count is redone. Otherwise the tapped item is queried as the flight number
        // at once, then the box is emptied and its error background cleared.
        if (select) {
            deleteTitleLayout.setVisibility(View.VISIBLE);
            updateSelectedCount();
        } else {
            flightNumber = item;
            submitQuery();
            flightNumberEdit.setText("");
            flightNumberEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        }
    }

    @Override
    public void onSelectionChanged() {
        updateSelectedCount();
    }

    private void updateSelectedCount() {
		// Recounts from scratch by summing the sizes of all selection lists and skipping null
		// ones, e.g. groups with 2 and 1 checked give 3. The total is shown in the delete bar
		// title.
		selectedCount = 0;
		Map<String, List<String>> selections = listAdapter.getSelections();
		if (selections != null) {
		    for (Map.Entry<String, List<String>> e : selections.entrySet()) {
		        List<String> v = e.getValue();
		        if (v != null) {
		            selectedCount += v.size();
		        }
		    }
		}
		deleteTitleText.setText(String.format(
		        getActivity().getString(R.string.flight_inquiry_home_delete_title_text), selectedCount));
	}

    /**
     * Tab to show after each load; it starts on the concerned-flight tab, and OrderQueryTask
     * reapplies it when a load finishes.
     */
    int selectedTabId = R.id.main_order_inquiry_home_left_btn;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectedTabId = checkedId;
		applyTab(selectedTabId);
	}

	void applyTab(int checkedId) {
	    // Every tab switch, and every finished load, hides the delete bar.
	    deleteTitleLayout.setVisibility(View.INVISIBLE);
        switch (checkedId) {
            case R.id.main_order_inquiry_home_left_btn:

                // Concerned flights can only be tapped; only history items can be checked for
                // deletion.
                listAdapter.setSelectable(false);
                listAdapter.setGroups(leftItems);
                break;
            case R.id.main_order_inquiry_home_right_btn:

            	listAdapter.setSelectable(true);
                listAdapter.setGroups(rightItems);
                break;
            // An unknown id leaves the current groups in place.
            default:
                break;
        }
	}
}
