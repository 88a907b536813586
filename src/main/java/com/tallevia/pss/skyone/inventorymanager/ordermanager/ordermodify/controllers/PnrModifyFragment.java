/*
 * Shows one PNR, loaded by the name passed in the fragment arguments, in five collapsible sections
 * (passengers, segments, services, tickets, sales), and submits changes to it. onCreateView builds
 * the lists that the adapters hold, wires the dialogs and starts loadPnr; showPnrInfo and showPnr
 * then refill those same lists in place from the loaded PnrVo. A change arrives either as a form
 * from the segment adapter (onFormReady) or as a passenger split from the save dialog (onSave).
 * Both go through submitModify, and the task reports back in onModifyResult, where the
 * modifySubmitted flag tells a split from other edits. The helper listeners and
 * ScrollToViewRunnable in this package read package-private fields such as retryDialog,
 * successDialog, popOnClose, scrollView and scrollDelta.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.CustomExpanCloseArrowView;
import com.tallevia.pss.skyone.common.views.DismissCallback;
import com.tallevia.pss.skyone.common.views.HorizontalTextView;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.MessureHeightListView;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PnrModifyForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrPassengersVo.PnrPassengerVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSalesVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSalesVo.PnrSaleVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSalesVo.PnrTVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrSegsVo.PnrSegVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrServicesVo.PnrServiceVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrTicketsVo;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrTicketsVo.PnrTicket;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.model.PnrVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * PNR详情及修改页面
 */
public class PnrModifyFragment extends Fragment implements
        View.OnClickListener, DismissListener, DismissCallback, ModifyPnrCallback,
        SeparateSaveListener, FormSubmitListener, PopupAnchorListener, CabinCloseListener {

    /**
     * Fragment-manager tag used for the progress, split and success dialogs shown here.
     */
    static final String TAG = PnrModifyFragment.class.getSimpleName();
    /**
     * 所有客人列表
     */
    private transient List<PnrPassengerVo> passengers;
    /**
     * 所有航段列表
     */
    private transient List<PnrSegVo> segments;
    /**
     * 所有SERVICE列表
     */
    private transient List<PnrServiceVo> services;
    /**
     * 所有TICKET列表
     */
    private transient List<PnrTicket> tickets;
    /**
     * 所有销售记录
     */
    private transient List<PnrSaleVo> sales;
    /**
     * 所有T序列销售
     */
    private transient List<PnrTVo> tSales;
    /**
     * Activity上下文对象
     */
    MainActivity activity;
    /**
     * Resources对象
     */
    private transient Resources resources;
    /**
     * 系统相关配置对象，包括屏幕尺寸等参数
     */
    private DisplayMetrics metrics;
    /**
     * 查询数据任务
     */
    private transient QueryPnrTask loadTask;
    /**
     * 提交修改订单的任务
     */
    private ModifyPnrTask modifyTask;
    /**
     * 顶部Title控件
     */
    private transient CustomCommonHeadView headView;
    /**
     * 错误或无数据提示视图的容器
     */
    transient LinearLayout emptyView;
    /**
     * 主内容视图的容器
     */
    transient FrameLayout contentLayout;
    /**
     * 显示PNR原始文本的控件
     */
    private transient TextView pnrEtermText;
    /**
     * 旅客信息列表控件
     */
    private transient MessureHeightListView passengersList;
    /**
     * 旅客信息列表适配器
     */
    private transient PassengerListAdapter passengersAdapter;
    /**
     * PNR字符串滑动抽屉的把手文本控件
     */
    private transient HorizontalTextView drawerHandle;
    /**
     * 航段信息列表控件
     */
    private transient MessureHeightListView segsList;
    /**
     * 航段信息列表适配器
     */
    transient SegmentListAdapter segsAdapter;
    /**
     * SERVICE列表控件
     */
    private transient MessureHeightListView servicesList;
    /**
     * SERVICES列表适配器
     */
    private transient PnrServicesAdapter servicesAdapter;
    /**
     * TICKET列表控件
     */
    private transient MessureHeightListView ticketsList;
    /**
     * TICKETS列表适配器
     */
    private transient PnrTicketsAdapter ticketsAdapter;
    /**
     * 销售记录列表控件
     */
    private transient MessureHeightListView salesList;
    /**
     * 销售记录列表适配器
     */
    private transient SalesListAdapter salesAdapter;
    /**
     * 显示团队或散客类型的控件
     */
    TextView navTypeView;
    /**
     * 团队或散客类型视图的容器
     */
    transient LinearLayout navTypeLayout;
    /**
     * PNR名称
     */
    private transient String pnrName;
    /**
     * 散客和团队的文本
     */
    transient String individualLabel, teamLabel;
    /**
     * Dialog，带重试和返回按钮
     */
    transient MessageDialogFragment retryDialog;
    /**
     * Dialog，加载中对话框
     */
    transient LoadingDialogFragment progressDialog;
    transient String pnrCode;
    /**
     * 显示旅客信息的区域
     */
    private transient LinearLayout passengersLayout;
    /**
     * 显示航段信息的区域
     */
    private transient LinearLayout segsLayout;
    /**
     * 显示服务信息的区域
     */
    private transient LinearLayout servicesLayout;
    /**
     * 显示票信息的区域
     */
    private transient LinearLayout ticketsLayout;
    /**
     * 显示销售信息的区域
     */
    private transient LinearLayout salesLayout;
    /**
     * 旅客信息展开收起箭头控件
     */
    private transient CustomExpanCloseArrowView passengersArrow;
    /**
     * 航段信息展开收起箭头控件
     */
    private transient CustomExpanCloseArrowView segsArrow;
    /**
     * 服务信息展开收起箭头控件
     */
    private transient CustomExpanCloseArrowView servicesArrow;
    /**
     * 票信息展开收起箭头控件
     */
    private transient CustomExpanCloseArrowView ticketsArrow;
    /**
     * 销售信息展开收起箭头控件
     */
    private transient CustomExpanCloseArrowView salesArrow;
    /**
     * 乘机人分票按钮
     */
    private Button separateButton;
    /**
     * 分票分组确认对话框
     */
    private PassageSeparateSaveDialog splitDialog;
    /**
     * 查询到的PNR数据
     */
    transient PnrVo pnrVo;
    /**
     * 航段数据的响应码
     */
    private String respCode;
    /**
     * 是否团队PNR
     */
    boolean isGroup;

    /**
     * Builds the page once per view and starts the first load with the progress dialog. The
     * fragment must be created with an arguments bundle holding "pnrName", as the success-dialog
     * click does, or getArguments() returns null and this throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MainActivity; pushFragment, createFragmentWithArgs and
        // createDialogRunnable are called on it later.
        activity = (MainActivity) getActivity();
        metrics = new DisplayMetrics();
        // Fills metrics with the display size; onPopupAnchor compares against heightPixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The same name is used as header text, as the query key in loadPnr, as the segment
        // adapter's PNR number and as the PNR number of the split form in onSave.
        pnrName = getArguments().getString("pnrName");
        resources = activity.getResources();
        teamLabel = resources.getString(R.string.common_team_text);
        individualLabel = resources.getString(R.string.common_individual_passager);
        View view = inflater.inflate(R.layout.order_modify_activity, container, false);
        contentLayout = (FrameLayout) view.findViewById(R.id.order_modify_activity_main_view);
        emptyView = (LinearLayout) view.findViewById(R.id.order_modify_activity_data_empty_view);
        headView = (CustomCommonHeadView) view.findViewById(R.id.order_modify_navigation_head_view);
        navTypeView = (TextView) view.findViewById(R.id.order_modify_navigation_type_textview);
        navTypeLayout = (LinearLayout) view.findViewById(R.id.order_modify_navigation_type_layout);
        headView.setTitleText(activity.getResources().getString(R.string.order_modify_navigation_title_textview));
        headView.setLeftIconToBack();
        headView.setHeadText(pnrName);
        headView.setLeftIconListener(new HeadBackListener(this));

        // These two views are used by onPopupAnchor and onCabinClosed to make room for the cabin
        // popup and to restore it afterwards.
        scrollView = (ScrollView) view.findViewById(R.id.order_modify_information_fragment_scrollview);
        scrollContent = (LinearLayout) view.findViewById(R.id.order_modify_information_fragment_scrollview_layout);

        // Created once per view and handed to the adapters below, so showPnr must clear and refill
        // these same instances rather than assign new lists.
        passengers = new ArrayList<>();
        segments = new ArrayList<>();
        services = new ArrayList<>();
        tickets = new ArrayList<>();
        sales = new ArrayList<>();
        tSales = new ArrayList<>();
        separateButton = (Button) view.findViewById(R.id.order_modify_information_passsagers_separate_button);
        separateButton.setOnClickListener(this);

        drawerHandle = (HorizontalTextView) view.findViewById(R.id.order_modify_information_sliding_drawer_handle_textview);
        drawerHandle.setText(resources.getString(R.string.order_modify_information_pnr));
        drawerHandle.useLargeTextSize();
        drawerHandle.setTextColor(resources.getColor(R.color.blue));
        pnrEtermText = (TextView) view.findViewById(R.id.order_modify_information_sliding_drawer_content_textview);
        passengersList = (MessureHeightListView) view.findViewById(R.id.order_modify_information_passsagers_listview);
        segsList = (MessureHeightListView) view.findViewById(R.id.order_modify_information_segs_listview);
        servicesList = (MessureHeightListView) view.findViewById(R.id.order_modify_information_services_listview);
        ticketsList = (MessureHeightListView) view.findViewById(R.id.order_modify_information_tickets_listview);
        salesList = (MessureHeightListView) view.findViewById(R.id.order_modify_information_sales_listview);
        passengersLayout = (LinearLayout) view.findViewById(R.id.order_modify_information_passsagers);
        segsLayout = (LinearLayout) view.findViewById(R.id.order_modify_information_segs);
        servicesLayout = (LinearLayout) view.findViewById(R.id.order_modify_information_services);
        ticketsLayout = (LinearLayout) view.findViewById(R.id.order_modify_information_tickets);
        salesLayout = (LinearLayout) view.findViewById(R.id.order_modify_information_sales);
        passengersArrow = (CustomExpanCloseArrowView) view.findViewById(R.id.order_modify_information_passsagers_expan_close_view);
        passengersArrow.setContentView(passengersLayout);
        segsArrow = (CustomExpanCloseArrowView) view.findViewById(R.id.order_modify_information_segs_expan_close_view);
        segsArrow.setContentView(segsLayout);
        servicesArrow = (CustomExpanCloseArrowView) view.findViewById(R.id.order_modify_information_services_expan_close_view);
        servicesArrow.setContentView(servicesLayout);
        ticketsArrow = (CustomExpanCloseArrowView) view.findViewById(R.id.order_modify_information_tickets_expan_close_view);
        ticketsArrow.setContentView(ticketsLayout);
        salesArrow = (CustomExpanCloseArrowView) view.findViewById(R.id.order_modify_information_sales_expan_close_view);
        salesArrow.setContentView(salesLayout);
        passengersList.setDividerHeight(0);
        segsList.setDividerHeight(0);
        servicesList.setDividerHeight(0);
        ticketsList.setDividerHeight(0);
        salesList.setDividerHeight(0);
        passengersAdapter = new PassengerListAdapter(activity, passengers);
        passengersList.setAdapter(passengersAdapter);
        segsAdapter = new SegmentListAdapter(activity, segments);
        // The fragment is the segment adapter's form, anchor and close listener, so onFormReady,
        // onPopupAnchor and onCabinClosed are called back from the cabin popup.
        segsAdapter.showPopup(activity);
        segsAdapter.setFormListener(this);
        segsAdapter.setAnchorListener(this);
        segsAdapter.setCloseListener(this);
        segsAdapter.setPnrNo(pnrName);
        segsList.setAdapter(segsAdapter);
        servicesAdapter = new PnrServicesAdapter(activity, services);
        servicesList.setAdapter(servicesAdapter);
        ticketsAdapter = new PnrTicketsAdapter(activity, tickets);
        ticketsList.setAdapter(ticketsAdapter);
        // The sales adapter is given both the T-sales and the plain sales list.
        salesAdapter = new SalesListAdapter(activity, tSales, sales);
        salesList.setAdapter(salesAdapter);
        // Shown by other code when a load fails: the left button retries and the right one closes
        // it. Both dismissals reach onDismissed, where popOnClose decides whether the page is also
        // left.
        retryDialog = new MessageDialogFragment();
        retryDialog.setIcon();
        retryDialog.setLeftBottomButton(new RetryClickListener(this), getString(R.string.fltm_error_message_dialog_try_again));
        retryDialog.setRightBottomButton(new CancelClickListener2(this), getString(R.string.common_label_return));
        retryDialog.setDismissListener(this);

        // Built once and reused for every successful split. Its PNR text is clickable and routed
        // to onClick, and its confirm button reloads the current PNR.
        successDialog = new MessageDialogFragment();
        View successView = activity.getLayoutInflater().inflate(R.layout.order_modify_fragment_passage_sepate_succes_dialog_view, null, false);
        successPnrView = (TextView) successView.findViewById(R.id.order_modify_passage_sepate_success_dialog_pnr_textview);
        successPnrView.setOnClickListener(this);
        successDialog.setCustomView(successView);
        successDialog.setBottomButton(new SuccessConfirmListener(this), getString(R.string.common_comfirm));
        progressDialog = new LoadingDialogFragment(this);
        // Each new view starts a query with the progress dialog shown.
        loadPnr(true);
        return view;
    }

    /**
     * 显示团队或散客类型，并展示已查询到的PNR数据
     */
    void showPnrInfo() {
        // Does nothing when no PNR has been loaded. isGroup is set before showPnr because showPnr
        // reads it for the team summary and the cabin switch.
        if (pnrVo != null) {
            isGroup = pnrVo.getPnrPassengersVo().isGroup();
            String groupName = pnrVo.getPnrPassengersVo().getGroupName();
            navTypeLayout.setVisibility(View.VISIBLE);
            navTypeView.setBackgroundResource(R.color.order_modify_navigation_textview_bg_color);
            if (isGroup) {
                // For a group the label reads as the team text, two spaces, then the group name;
                // otherwise only the individual text is shown.
                StringBuffer typeBuffer = new StringBuffer().append(teamLabel).append("  ").append(groupName);
                navTypeView.setText(typeBuffer.toString());
            } else {
                navTypeView.setText(individualLabel);
            }
            showPnr(pnrVo);
        }
    }

    /**
     * 设置内容视图和无数据视图的可见性
     */
    void setViewVisibility(int contentVisibility, int emptyVisibility) {
        contentLayout.setVisibility(contentVisibility);
        emptyView.setVisibility(emptyVisibility);
    }

    /**
     * Every sub-object of pnrVo and the raw text must be non-null, and getTknos must parse as an
     * int, or this throws part way through after the lists were cleared.
     */
    private void showPnr(PnrVo pnrVo) {
        // 确保数据每次刷新后都是最新的
        passengers.clear();
        segments.clear();
        services.clear();
        tickets.clear();
        tSales.clear();
        sales.clear();
        // Each \r becomes \n, so a \r\n pair gives two line breaks in the view.
        String pnrEtermResult = pnrVo.getPnrEtermResult();
        // 替换换行，保证APP的换行和图形客户端一致
        pnrEtermResult = pnrEtermResult.replaceAll("\r", "\n");
        pnrEtermText.setText(pnrEtermResult);
        // 预选中乘客
        SparseBooleanArray selectedPositions = new SparseBooleanArray();
        // One false entry per passenger, keys 0..n-1, so nothing is preselected. onClick and
        // onSave walk the selection by these indexes.
        int passengerCount = pnrVo.getPnrPassengersVo().getPassengers().size();
        for (int integer = 0; integer < passengerCount; integer++) {
            selectedPositions.put(integer, false);
        }
        // The selection is reset before the new rows are added, so the refresh renders with
        // nothing selected.
        passengersAdapter.setSelectedPositions(selectedPositions);
        // 显示旅客
        passengers.addAll(pnrVo.getPnrPassengersVo().getPassengers());
        passengersAdapter.notifyDataSetChanged();
        // The summary is filled with the total passenger count, the count without ID and the
        // frequent-flyer count, in that order.
        String passengerSummary = String.format(resources.getString(R.string.order_modify_information_passsagers_summary_text), pnrVo.getPnrPassengersVo().getTotalPaxNbr(),
                pnrVo.getPnrPassengersVo().getNoIdPaxNbr(), pnrVo.getPnrPassengersVo().getFfpNbr());
        String teamSummary = "";
        // Only group PNRs get the team total in front of the passenger summary; otherwise the
        // prefix stays empty.
        if (isGroup) {
            teamSummary = String.format(resources.getString(R.string.order_modify_information_passsagers_team_summary_text), pnrVo.getPnrPassengersVo().getGroupTotalNbr());
        }
        StringBuffer passengerBuffer = new StringBuffer().append(teamSummary).append(passengerSummary);
        // Measures with spec 0, which is unspecified, so the section has a fresh measured size
        // after its list changed.
        passengersLayout.measure(0, 0);
        passengersArrow.setDescribeText(passengerBuffer.toString());
        // The arrow animation is played only for a section that has no rows.
        if (passengers.isEmpty()) {
            passengersArrow.playArrowAnimation();
        }
        // 显示航段
        segments.addAll(pnrVo.getPnrSegsVo().getSegsList());
        // Kept so that onSave can put the same response code into the split form.
        respCode = pnrVo.getPnrSegsVo().getRespCode();
        segsAdapter.setRespCode(respCode);
        // Cabin editing in the segment list is enabled only for group PNRs.
        segsAdapter.setCabinEnabled(isGroup);
        segsAdapter.notifyDataSetChanged();
        String segSummary = String.format(resources.getString(R.string.order_modify_information_segs_summary_text), segments.size());
        segsLayout.measure(0, 0);
        segsArrow.setDescribeText(segSummary);
        if (segments.isEmpty()) {
            segsArrow.playArrowAnimation();
        }
        // 显示服务
        services.addAll(pnrVo.getPnrServicesVo().getServicelist());
        servicesAdapter.notifyDataSetChanged();
        // The service summary is read from the adapter after the new rows were added, so it
        // reflects this load.
        servicesArrow.setDescribeText(servicesAdapter.getServiceTypeSummary());
        servicesLayout.measure(0, 0);
        if (services.isEmpty()) {
            servicesArrow.playArrowAnimation();
        }
        // 显示票
        PnrTicketsVo ticketsVo = pnrVo.getPnrTicketsVo();
        // The ticket summary is built from the ticket count parsed from getTknos, the ticketed
        // count and the unticketed rest. For example, 5 passengers with 3 ticketed gives 2
        // unticketed.
        int passengerNum = pnrVo.getPnrPassengersVo().getTotalPaxNbr();
        int ticketedNum = ticketsVo.getTicketedNum();
        String tiketSummary = String.format(resources.getString(R.string.order_modify_information_tickets_summary_text),
                Integer.parseInt(ticketsVo.getTknos()), ticketedNum, passengerNum - ticketedNum);
        ticketsArrow.setDescribeText(tiketSummary);
        tickets.addAll(ticketsVo.getTicketlist());
        ticketsAdapter.notifyDataSetChanged();
        ticketsLayout.measure(0, 0);
        if (tickets.isEmpty()) {
            ticketsArrow.playArrowAnimation();
        }
        // 显示销售
        PnrSalesVo salesVo = pnrVo.getPnrSalesVo();
        StringBuffer salesBuffer = new StringBuffer();
        // The sales summary is the label text directly followed by the office.
        salesBuffer.append(resources.getString(R.string.order_modify_information_sales_summary_text)).append(salesVo.getOffice());
        salesArrow.setDescribeText(salesBuffer.toString());
        tSales.addAll(salesVo.gettList());
        sales.addAll(salesVo.getSalesList());
        salesAdapter.notifyDataSetChanged();
        salesLayout.measure(0, 0);
        // The sales arrow animates only when both the T-sales and the plain sales lists are empty.
        if (tSales.isEmpty() && sales.isEmpty()) {
            salesArrow.playArrowAnimation();
        }
    }

    /**
     * 加载PNR数据
     *
     * @param showLoader 是否弹出进入对话框
     */
    void loadPnr(boolean showLoader) {
        // Without network it only shows a toast and starts nothing. An AsyncTask runs once, so a
        // null, finished or cancelled task is replaced by a new one; a cancelled task is replaced
        // even if its thread is still running.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED || loadTask.isCancelled()) {
                loadTask = new QueryPnrTask(this);
            }
            // When a query is already running, the call does nothing: no progress dialog is shown
            // and no second query starts.
            if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                if (showLoader) {
                    progressDialog.show(getFragmentManager(), TAG);
                }
                // The PNR name is the single key the query task receives.
                loadTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), pnrName);
            }
        } else {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
        }
    }

    // Fragment标准返回
    final void goBack() {
        // With an empty back stack, nothing happens and the page stays.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    // 是否返回上个页面，返回控制
    transient boolean popOnClose = true;

    // 返回后关闭Fragment
    @Override
    public final void onDismissed() {
        // popOnClose suppresses the exit only once. RetryClickListener clears it before
        // dismissing, and it is set back to true here so the next dismissal leaves the page again.
        if (popOnClose) {
            goBack();
        }
        popOnClose = true;
    }

    @Override
    public final void onDismissed2() {
    }

    /**
     * 提交修改订单的异步任务
     */
    private void submitModify(String pnrNumber) {
        // Uses the same reuse and start rule as loadPnr, but always shows the progress dialog when
        // it starts. The string is the form text from onFormReady or the JSON from onSave, and it
        // goes into the task through setPnrNumber. The result comes back in onModifyResult.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (modifyTask == null || modifyTask.getStatus() == AsyncTask.Status.FINISHED || modifyTask.isCancelled()) {
                modifyTask = new ModifyPnrTask();
                modifyTask.setCallback(this);
            }
            if (modifyTask.getStatus() != AsyncTask.Status.RUNNING) {
                modifyTask.setPnrNumber(pnrNumber);
                progressDialog.show(getFragmentManager(), TAG);
                modifyTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor());
            }
        } else {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_modify_information_passsagers_separate_button:
                // Counts the selected passengers. For example, with 3 passengers, selecting none
                // gives the no-selection message and selecting all 3 gives the all-selected
                // message. Selecting 1 or 2 opens the save dialog, whose confirm arrives in
                // onSave. With no passengers at all, the no-selection message is shown.
                SparseBooleanArray selectedPositions = passengersAdapter.getSelectedPositions();
                int positionTotal = selectedPositions.size();
                int selectedNum = 0;
                for (int integer = 0; integer < positionTotal; integer++) {
                    if (selectedPositions.get(integer)) {
                        selectedNum++;
                    }
                }
                if (selectedNum == 0) {
                    CommonUtils.showCommonDialog(getFragmentManager(), getString(R.string.order_modify_passage_separate_no_modify_message));
                } else if (selectedNum == positionTotal) {
                    CommonUtils.showCommonDialog(getFragmentManager(), getString(R.string.order_modify_passage_separate_all_modify_message));
                } else {
                    splitDialog = new PassageSeparateSaveDialog();
                    splitDialog.setListener(this);
                    splitDialog.show(getFragmentManager(), TAG);
                }
                break;
            case R.id.order_modify_passage_sepate_success_dialog_pnr_textview:
                Bundle bundle = new Bundle();
                // The text is the new PNR name that onModifyResult put there after a split. It
                // opens a new page for that PNR with the same argument key this fragment reads,
                // then closes the success dialog.
                bundle.putString("pnrName", successPnrView.getText().toString());
                // 生成一个新的订单详情Fragment
                Fragment pnrModifyFragment = activity.createFragmentWithArgs(PnrModifyFragment.class.getName(), bundle);
                activity.pushFragment(pnrModifyFragment, true);
                successDialog.dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * 回调提交修改内容
     *
     * @param modifyForm 提交修改的内容
     */
    @Override
    public final void onFormReady(String modifyForm) {
        // modifySubmitted stays false on this path, so a success ends with a toast and a reload
        // instead of the success dialog.
        submitModify(modifyForm);
    }

    // 需要滚动的高度，用于记录修改后状态恢复
    int scrollDelta;
    // 需要滚动的视图和Layout
    private LinearLayout scrollContent;
    /**
     * Package-private because ScrollToViewRunnable scrolls it.
     */
    ScrollView scrollView;

    /**
     * 弹出舱位视图前的回调，下方空间不足时先滚动再弹出
     *
     * @param segmentView        点击的航段控件
     * @param cabinContentHeight 舱位视图需要的高度
     */
    @Override
    public final void onPopupAnchor(View segmentView, int cabinContentHeight) {
        // 计算点击的控件到屏幕底部的距离
        int[] anchorPos = new int[2];
        // remaining is the distance from the segment row's top edge to the bottom of the screen.
        // With heightPixels 1920 and a row top at 1500, remaining is 420. A popup needing 600 then
        // gives scrollDelta 180 and takes the scroll branch; a row top at 800 leaves 1120 and
        // shows the popup at once.
        segmentView.getLocationInWindow(anchorPos);
        int remaining = metrics.heightPixels - anchorPos[1];

        int[] realPos = new int[2];
        scrollView.getLocationInWindow(realPos);

        if (remaining <= cabinContentHeight) {
            // 计算需要移动的距离
            scrollDelta = cabinContentHeight - remaining;
            // Bottom padding of the popup's height gives the scroll view enough content to move up
            // by scrollDelta.
            scrollContent.setPadding(0, 0, 0, cabinContentHeight);
            // Posted so the scroll and the popup run later on the UI thread, after the padding
            // change has had a chance to lay out; the runnable reads scrollDelta at that time.
            scrollView.post(new ScrollToViewRunnable(this, segmentView));
        } else {
            segsAdapter.showPopupAt(segmentView);
        }
    }

    /**
     * 重置展开的Layout状态
     */
    @Override
    public final void onCabinClosed() {
        // Runs only after a scroll was made in onPopupAnchor. It removes the padding, scrolls back
        // by the same amount and zeroes the delta, so a second close does nothing.
        if (scrollDelta != 0) {
            scrollContent.setPadding(0, 0, 0, 0);
            scrollView.smoothScrollBy(0, -scrollDelta);
            scrollDelta = 0;
        }
    }

    /**
     * 要显示的响应消息，包括PNR名称或者错误消息或者警告消息
     *
     * @param responseCode 订单修改服务返回的响应码
     * @param name         成功后的新PNR名称
     * @param errorMsg     服务返回的错误消息
     */
    @Override
    public final void onModifyResult(Integer responseCode, String name, String errorMsg) {
        // responseCode must not be null, because the switch unboxes it. The progress dialog is
        // closed first in every case. modifySubmitted is cleared at the end whatever the code, so
        // a failed split does not make the next success look like a split.
        progressDialog.dismissAllowingStateLoss();
        switch (responseCode) {
            case 1:
            case 3:
                CommonUtils.showCommonDialog(getFragmentManager(), errorMsg);
                break;
            case 0:
                if (modifySubmitted) {
                    // After a split, the reload runs without a loader because the success dialog
                    // is shown instead. If this load is still running when that dialog's confirm
                    // calls loadPnr(true), that second call does nothing.
                    loadPnr(false);
                    successPnrView.setText(name);
                    successDialog.show(getFragmentManager(), TAG);
                } else {
                    CommonUtils.showToast(R.drawable.success_icon, R.string.common_modify_success, Toast.LENGTH_SHORT);
                    loadPnr(true);
                }
                segsAdapter.dismissPopup();
                break;
            case 10001:
                // 会话失效的处理
                activity.runOnUiThread(activity.createDialogRunnable(R.id.dialog_session_invalid));
                break;
            default:
                CommonUtils.showCommonDialog(getFragmentManager(), errorMsg);
                break;
        }
        modifySubmitted = false;
    }

    /**
     * Set only in onSave when a submission will start, and read and cleared in onModifyResult.
     */
    private boolean modifySubmitted;
    /**
     * Package-private so SuccessConfirmListener can dismiss it.
     */
    MessageDialogFragment successDialog;

    /**
     * 对话框的确认事件，提交分票分组
     */
    @Override
    public final void onSave(String operatorId, String teamName) {
        // Builds a modify form of type "2" for this PNR. The split part carries the respCode kept
        // by the last showPnr, teamName as ssrOthers, operatorId as rmkInfo, and the numbers of
        // the selected passengers. For example, selections {0: false, 1: true, 2: true} add the
        // numbers of rows 1 and 2.
        SparseBooleanArray selectedPositions = passengersAdapter.getSelectedPositions();
        int positionTotal = selectedPositions.size();
        PnrModifyForm form = new PnrModifyForm();
        form.setModifyType("2");
        form.setPnrNo(pnrName);
        PnrModifyForm.SplitPaxForm split = form.new SplitPaxForm();
        split.setRespCode(respCode);
        split.setSsrOthers(teamName);
        split.setRmkInfo(operatorId);
        List<String> splitPaxList = new ArrayList<>();
        for (int integer = 0; integer < positionTotal; integer++) {
            if (selectedPositions.get(integer)) {
                splitPaxList.add(passengersAdapter.getPassenger(integer).getNo());
            }
        }
        split.setSplitPaxList(splitPaxList);
        form.setSplitPaxForm(split);
        // This JSON is the string that submitModify hands to the task.
        String json = JsonUtils.toJson(form);
        // The flag is set before submitting, and only when a submission will start, so
        // onModifyResult treats a success as a split.
        splitDialog.dismissAllowingStateLoss();
        // This is the same test that decides whether submitModify starts a task: network up and
        // either no task, a cancelled task, or one that is not running (a finished one is
        // replaced).
        if (NetworkUtil.isNetworkAvailable(activity)
                && (modifyTask == null || modifyTask.isCancelled() || modifyTask.getStatus() != AsyncTask.Status.RUNNING)) {
            modifySubmitted = true;
        }
        submitModify(json);
    }

    /**
     * Holds the new PNR name shown in the success dialog; clicking it opens that PNR in onClick.
     */
    private TextView successPnrView;
}
