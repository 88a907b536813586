/*
 * Shows one flight's cabins at a time in five grids and lets the user flag cabins for change, then
 * submits the changes for all loaded flights in two network steps. setFlights copies the flights
 * and fills the five cabin lists from the selected flight; a click in the flight list swaps those
 * lists to another flight. A click on a cabin opens a popup switch, and onStateChanged toggles
 * that cabin's modify flag. Save builds a JSON request from every flagged cabin and sends it as
 * operation 0 to get confirmation text. Confirming sends the same JSON as operation 1, and
 * confirming the result calls the refresh callback.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.OnStateToggleListener;
import com.tallevia.pss.skyone.common.views.SlideSwitch;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.availability.InputTipHelper;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.CabinVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.DailyFlightCompVo;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MCabinDataRQ;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MOpenCabinRQ;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 航班即时舱位管理的通用单个航班舱位状态和舱位修改Fragment
 */
public class CabinSeatFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DismissListener, OnStateToggleListener, TaskResultListener {

    /** 对话框标签 */
    private static final String TAG = CabinSeatFragment.class.getSimpleName();

    /** 主Activity对象 */
    private MainActivity mainActivity;
    
    /** 所有的航班信息 */
    private List<DailyFlightCompVo> flights = new ArrayList<DailyFlightCompVo>();
    
    /** 座位状态管理的结果回调接口 */
    private DataRefreshListener callback;

    /** 舱位操作的异步网络请求任务 */
    private CabinOperationTask queryTask;

    /** 网络请求发起时的转菊花进度框 */
    private LoadingDialogFragment loadingDialog;

    /** 舱位修改之后的提交确认框 */
    private Dialog confirmDialog;

    /** 确认或执行结果提示框的标题文本控件 */
    private TextView confirmTitle;

    /** 确认或执行结果提示框的文本控件 */
    private TextView confirmMessage;

    /** 确认或执行结果提示框的确定按钮 */
    private Button ensureButton;

    /** 确认或执行结果提示框的取消按钮 */
    private Button cancelButton;

    /** 提交修改的舱位请求JSON */
    private String actionsJson;

    /** 航班即时管理的PA抽屉 */
    private GridView paGrid;

    /** 航班即时管理的F抽屉 */
    private GridView fGrid;

    /** 航班即时管理的CJ抽屉 */
    private GridView cjGrid;

    /** 航班即时管理的W抽屉 */
    private GridView wGrid;

    /** 航班即时管理的Y抽屉 */
    private GridView yGrid;

    /** 航班即时管理的PA抽屉适配器 */
    private CabinGridAdapter paAdapter;

    /** 航班即时管理的F抽屉适配器 */
    private CabinGridAdapter fAdapter;

    /** 航班即时管理的CJ抽屉适配器 */
    private CabinGridAdapter cjAdapter;

    /** 航班即时管理的W抽屉适配器 */
    private CabinGridAdapter wAdapter;

    /** 航班即时管理的Y抽屉适配器 */
    private CabinGridAdapter yAdapter;

    /** 所选舱位抽屉适配器 */
    private CabinGridAdapter selectedAdapter;

    /** 座位状态管理的航班列表控件 */
    private ListView airlineList;

    /** 航班即时管理的PA抽屉的舱位数据 */
    private List<CabinVo> paCabins = new ArrayList<CabinVo>();

    /** 航班即时管理的F抽屉的舱位数据 */
    private List<CabinVo> fCabins = new ArrayList<CabinVo>();

    /** 航班即时管理的CJ抽屉的舱位数据 */
    private List<CabinVo> cjCabins = new ArrayList<CabinVo>();

    /** 航班即时管理的W抽屉的舱位数据 */
    private List<CabinVo> wCabins = new ArrayList<CabinVo>();

    /** 航班即时管理的Y抽屉的舱位数据 */
    private List<CabinVo> yCabins = new ArrayList<CabinVo>();

    /** 所选舱位的抽屉数据 */
    private List<CabinVo> selectedCabins = new ArrayList<CabinVo>();

    /** 座位状态管理的航班列表数据 */
    private List<String> airlineLabels = new ArrayList<String>();

    /** 座位状态管理的航班列表控件的适配器 */
    private AirlineListAdapter airlineAdapter;

    /** 航班舱位修改状态开关控件的弹窗 */
    private CustomPopWin popWin;

    /** 航班舱位修改状态的开关控件 */
    private SlideSwitch modifySwitch;

    /** 被单击的舱位位置 */
    private int clickedCabinPos = -1;

    /** 被选中的航班 位置 */
    private int selectedFlightPos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be a MainActivity, or this cast throws; later calls need it
        // for the network check, the session dialog and the popup.
        this.mainActivity = (MainActivity) this.getActivity();
        // Passing this makes the fragment the dialog's DismissListener, so onDismissed2 runs when
        // the loading dialog goes away.
        this.loadingDialog = new LoadingDialogFragment(this);
        View view = inflater.inflate(R.layout.daily_flight_seat_available_all_view_layout, container, false);
        saveButton = ((Button) view.findViewById(R.id.daily_flight_seat_available_all_save_button));
        backButton = ((Button) view.findViewById(R.id.daily_flight_seat_available_all_back_button));
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        /* 初始化舱位抽屉 */
        paGrid = (GridView) view.findViewById(R.id.daily_flight_seat_available_all_pa_gridview);
        fGrid = (GridView) view.findViewById(R.id.daily_flight_seat_available_all_f_gridview);
        cjGrid = (GridView) view.findViewById(R.id.daily_flight_seat_available_all_cj_gridview);
        wGrid = (GridView) view.findViewById(R.id.daily_flight_seat_available_all_w_gridview);
        yGrid = (GridView) view.findViewById(R.id.daily_flight_seat_available_all_y_gridview);
        // Each grid adapter gets the fragment's own cabin list instance; the lists are always
        // cleared and refilled in place, never replaced, so those instances stay the same.
        paAdapter = new CabinGridAdapter(this.getActivity(), paCabins, 100);
        fAdapter = new CabinGridAdapter(this.getActivity(), fCabins, 100);
        cjAdapter = new CabinGridAdapter(this.getActivity(), cjCabins, 100);
        wAdapter = new CabinGridAdapter(this.getActivity(), wCabins, 100);
        yAdapter = new CabinGridAdapter(this.getActivity(), yCabins, 100);
        // A transparent selector removes the default press highlight, so only the background each
        // cell draws for itself shows.
        paGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        fGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        cjGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        wGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        yGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        paGrid.setOnItemClickListener(this);
        fGrid.setOnItemClickListener(this);
        wGrid.setOnItemClickListener(this);
        cjGrid.setOnItemClickListener(this);
        yGrid.setOnItemClickListener(this);
        paGrid.setAdapter(paAdapter);
        fGrid.setAdapter(fAdapter);
        cjGrid.setAdapter(cjAdapter);
        wGrid.setAdapter(wAdapter);
        yGrid.setAdapter(yAdapter);

        /* 初始化航班列表 */
        airlineList = (ListView) view.findViewById(R.id.daily_flight_seat_available_all_airline_listview);
        airlineAdapter = new AirlineListAdapter(this.mainActivity, airlineLabels);
        // Marks the starting flight as selected; this is -1 if setFlights has not yet run.
        airlineAdapter.getSelectedItems().put(this.selectedFlightPos, true);
        airlineAdapter.setRowHeight(CommonUtils
                .getDimensionPx(R.dimen.daily_flight_seat_available_all_view_airline_listview_item_height));
        airlineList.setAdapter(airlineAdapter);
        airlineList.setSelection(this.selectedFlightPos);
        airlineList.setOnItemClickListener(this);
        
        /* 初始化舱位修改状态的弹窗 */
        popWin = new CustomPopWin(this.mainActivity);
        LayoutInflater layoutInflater = (LayoutInflater) this.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.daily_flight_contrast_fragment_cabin_state_popwin_view, null);
        modifySwitch = (SlideSwitch) contentView
                .findViewById(R.id.daily_flight_contrast_fragment_cabin_modify_switch);
        modifySwitch.setSwitchImage(R.drawable.fltm_switch_bg);
        modifySwitch.setOnSwitchListener(this);
        popWin.setTouchable();
        popWin.setModal(true);
        popWin.setOutsideTouchable();
        popWin.setDismissOnOutsideTouch();
        popWin.setBackgroundRes(R.drawable.popup_full_background);
        popWin.setPosition(100);
        popWin.setContentView2(contentView);
        popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up, R.drawable.arrow_right, R.drawable.arrow_down);
        int width = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_width);
        int height = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_height);
        int horizontalOffset = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
        popWin.setPopupWidth(width);
        popWin.setPopupHeight(height);
        popWin.setHorizontalOffset(horizontalOffset);
        
        /* 初始化确认提交舱位修改内容对话框 */
        confirmDialog = new Dialog(mainActivity, R.style.custom_default_dialog_theme);
        contentView = mainActivity.getLayoutInflater()
                .inflate(R.layout.cabin_state_modify_im_show_dialog_content_view, null, false);
        confirmTitle = (TextView) contentView
                .findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_title_textview);
        confirmMessage = (TextView) contentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_textview);
        ensureButton = (Button) contentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button);
        cancelButton = (Button) contentView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button);
        ensureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmDialog.setContentView(contentView);

        return view;
    }

    /**
     * 设置航班数据
     * @param flights 航班数据
     * @param position 首次设置时选中的航班位置
     */
    public final void setFlights(List<DailyFlightCompVo> flights,int position) {
        // Only the first call takes the given position, while it is still -1; later calls keep the
        // user's current selection.
        if (this.selectedFlightPos == -1) {
            this.selectedFlightPos = position;
        }

        // Copies the flights so that a later change to the caller's list does not change what this
        // fragment shows or submits.
        this.flights.clear();

        this.flights.addAll(flights);

        airlineLabels.clear();
        paCabins.clear();
        fCabins.clear();
        cjCabins.clear();
        wCabins.clear();
        yCabins.clear();

        // Each label is airline, flight number, a line break and equipment, so "AB", "1234" and
        // "E1" give "AB1234" above "E1".
        for (DailyFlightCompVo dailyFlightCompVo : this.flights) {
            String airlineLabel = new StringBuilder().append(dailyFlightCompVo.getAirline()).append(dailyFlightCompVo.getFltNbr())
                    .append("\n").append(dailyFlightCompVo.getEqt()).toString();
            airlineLabels.add(airlineLabel);
        }

        // With no flights, the five lists stay empty. Otherwise the selected position must be
        // within the list, or get throws.
        if (!this.flights.isEmpty()) {
            DailyFlightCompVo selectedFlight = this.flights.get(this.selectedFlightPos);
            paCabins.addAll(selectedFlight.getCabinPList());
            fCabins.addAll(selectedFlight.getCabinFList());
            cjCabins.addAll(selectedFlight.getCabinCList());
            wCabins.addAll(selectedFlight.getCabinWList());
            yCabins.addAll(selectedFlight.getCabinYList());
        }

        // May run before onCreateView, so refreshAdapters checks each adapter for null first.
        this.refreshAdapters();
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapters() {
        // The adapters stay null until onCreateView has run, so setFlights called earlier only
        // fills the data lists.
        if (this.paAdapter != null) {
            this.paAdapter.notifyDataSetChanged();
        }
        if (this.fAdapter != null) {
            this.fAdapter.notifyDataSetChanged();
        }
        if (this.cjAdapter != null) {
            this.cjAdapter.notifyDataSetChanged();
        }
        if (this.wAdapter != null) {
            this.wAdapter.notifyDataSetChanged();
        }
        if (this.yAdapter != null) {
            this.yAdapter.notifyDataSetChanged();
        }
        if (this.airlineAdapter != null) {
            this.airlineAdapter.notifyDataSetChanged();
            // Scrolls the flight list back to the selected flight after every refresh.
            this.airlineList.setSelection(this.selectedFlightPos);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves the flight list and all five grids, so the parent view's id decides
        // which one was clicked.
        switch (parent.getId()) {
        case R.id.daily_flight_seat_available_all_airline_listview:

            // Keeps exactly one flight selected by clearing the selection array before marking the
            // clicked row.
            this.selectedFlightPos = position;
            SparseBooleanArray selectedItems = this.airlineAdapter.getSelectedItems();
            selectedItems.clear();
            selectedItems.put(position, true);
            DailyFlightCompVo selectedFlight = this.flights.get(position);
            paCabins.clear();
            fCabins.clear();
            cjCabins.clear();
            wCabins.clear();
            yCabins.clear();
            // Refills the same five list instances that the grid adapters hold, then refreshes
            // every adapter.
            paCabins.addAll(selectedFlight.getCabinPList());
            fCabins.addAll(selectedFlight.getCabinFList());
            cjCabins.addAll(selectedFlight.getCabinCList());
            wCabins.addAll(selectedFlight.getCabinWList());
            yCabins.addAll(selectedFlight.getCabinYList());
            refreshAdapters();
            break;

        case R.id.daily_flight_seat_available_all_pa_gridview:
            this.showModifyPopup(paCabins, position, view, paAdapter);
            break;

        case R.id.daily_flight_seat_available_all_f_gridview:
            this.showModifyPopup(fCabins, position, view, fAdapter);
            break;

        case R.id.daily_flight_seat_available_all_cj_gridview:
            this.showModifyPopup(cjCabins, position, view, cjAdapter);
            break;

        case R.id.daily_flight_seat_available_all_w_gridview:
            this.showModifyPopup(wCabins, position, view, wAdapter);
            break;

        case R.id.daily_flight_seat_available_all_y_gridview:
            this.showModifyPopup(yCabins, position, view, yAdapter);
            break;

        default:
            break;
        }
    }

    /**
     * 显示修改弹出窗
     * @param cabins 当前抽屉的舱位集合
     * @param position 选中位置
     * @param anchor 弹窗需要锚定的对象
     * @param selectedAdapter 所选舱位抽屉适配器
     */
    private void showModifyPopup(List<CabinVo> cabins, int position, View anchor, CabinGridAdapter selectedAdapter) {
        // Remembers the position, list and adapter of the clicked cabin, because onStateChanged
        // receives no position and must find the cabin from these fields.
        this.clickedCabinPos = position;
        popWin.show(anchor);
        CabinVo selectedCabin = cabins.get(position);
        boolean isModifyChecked;
        String bkNum = selectedCabin.getAvailableNum();
        // The switch is checked when exactly one of isModify and isValidCabinCode holds. A valid
        // cabin that has no pending change shows checked, and flagging it makes the switch
        // unchecked.
        if (selectedCabin.isModify()) {
            isModifyChecked = InputTipHelper.isValidCabinCode(bkNum) ? false : true;
        } else {
            isModifyChecked = InputTipHelper.isValidCabinCode(bkNum) ? true : false;
        }
        // This assignment points at the drawer's live list, not a copy, so a toggle in
        // onStateChanged changes the CabinVo objects that the grid shows.
        this.selectedCabins = cabins;
        this.selectedAdapter = selectedAdapter;
        modifySwitch.setChecked(isModifyChecked);
    }

    @Override
    public final void onStateChanged(boolean modifyChecked) {
        // Uses the position saved by showModifyPopup, so it depends on that method running first.
        int cabinNumber = this.clickedCabinPos;
        CabinVo cabinVo = selectedCabins.get(cabinNumber);
        // Flips the modify flag whatever state the switch reports. Because addAll copies element
        // references, the flipped object is the CabinVo taken from the selected flight's cabin
        // list.
        if (cabinVo.isModify()) {
            selectedCabins.get(cabinNumber).setModify(false);
        } else {
            selectedCabins.get(cabinNumber).setModify(true);
        }
        // Redraws only the drawer that was clicked, so its cell switches to or from the modify
        // background.
        this.selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /* 保存舱位修改的内容 */
        case R.id.daily_flight_seat_available_all_save_button:
            // Covers every loaded flight and all five cabin classes, not just the flight now
            // shown, so flags set on other flights are also sent.
            MCabinDataRQ modifyCabinRequest = new MCabinDataRQ();
            List<MOpenCabinRQ> openCabinRequests = new ArrayList<MOpenCabinRQ>();
            for (DailyFlightCompVo dailyFlightCompVo : flights) {
                String flightNumberNoCp = new StringBuilder().append(dailyFlightCompVo.getAirline())
                        .append(dailyFlightCompVo.getFltNbr()).toString();
                String deptAirPort = dailyFlightCompVo.getDeptCity();
                String arrvAirPort = dailyFlightCompVo.getArrvCity();
                String deptDate = dailyFlightCompVo.getDeptDate();
                List<String> actions = new ArrayList<String>();
                // Gathers all five cabin lists in one place, so one loop can find the flagged
                // cabins across every class.
                List<CabinVo> allCabins = new ArrayList<CabinVo>();
                allCabins.addAll(dailyFlightCompVo.getCabinPList());
                allCabins.addAll(dailyFlightCompVo.getCabinFList());
                allCabins.addAll(dailyFlightCompVo.getCabinCList());
                allCabins.addAll(dailyFlightCompVo.getCabinWList());
                allCabins.addAll(dailyFlightCompVo.getCabinYList());
                for (CabinVo cabinVo : allCabins) {
                    if (cabinVo.isModify()) {
                        String cabinCode = cabinVo.getCabin();
                        // Each flagged cabin becomes its code plus "S" or "R", chosen by
                        // isValidCabinCode on the available number, so a flagged cabin "Y" with a
                        // valid number gives "YS".
                        String action = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum()) ? "S"
                                : "R";
                        actions.add(new StringBuilder().append(cabinCode).append(action).toString());
                    }
                }
                // A flight with no flagged cabins adds no request entry.
                if (!actions.isEmpty()) {
                    MOpenCabinRQ openCabinRequest = new MOpenCabinRQ();
                    openCabinRequest.setActions(actions);
                    openCabinRequest.setArrvAirport(arrvAirPort);
                    openCabinRequest.setDeptAirport(deptAirPort);
                    openCabinRequest.setDeptDate(deptDate);
                    openCabinRequest.setFltNbr(flightNumberNoCp);

                    openCabinRequests.add(openCabinRequest);
                }
            }
            // If no flight has a flagged cabin, nothing is sent and a dialog reports that there
            // are no changes. Otherwise the JSON is kept in actionsJson so the confirm step can
            // send it again unchanged.
            if (!openCabinRequests.isEmpty()) {
                modifyCabinRequest.setCabinData(openCabinRequests);
                actionsJson = JsonUtils.toJson(modifyCabinRequest);
                this.submitRequest(actionsJson, 0);
            } else {
                CommonUtils.showCommonDialog(this.getFragmentManager(), this
                        .getString(R.string.open_cabin_fragment_no_modify_text));
            }
            break;

        /** 返回航班即时管理驻场 */
        case R.id.daily_flight_seat_available_all_back_button:
            // Pops the fragment back stack; unsaved modify flags are not submitted.
            this.getFragmentManager().popBackStack();
            break;

        /* 确定提交舱位修改 */
        case R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button:
            confirmDialog.dismiss();
            // The ensure button only appears in the dialog after a task has finished, so queryTask
            // is set here. After a type 0 result it sends the same JSON as type 1; after a type 1
            // result it calls the refresh callback, if one was set.
            if (queryTask.getOperationType() == 0) {
                this.submitRequest(actionsJson, 1);
            } else if (queryTask.getOperationType() == 1) {
                if (callback != null) {
                    callback.onRefresh();
                }
            }
            break;

        /* 取消提交舱位修改 */
        case R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button:
            confirmDialog.dismiss();
            break;

        default:
            break;
        }
    }

    /**
     * 提交网络请求
     * @param actionsJson 网络请求数据体(json格式）
     * @param operationType 操作类型（0 提交确认/1 提交执行）
     */
    private void submitRequest(String actionsJson, int operationType) {
        // Without a network connection only a toast is shown and no task is created.
        if (NetworkUtil.isNetworkAvailable(mainActivity)) {
            // An AsyncTask can run only once, so a new task is made when there is none or the old
            // one has finished or been cancelled.
            if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask.isCancelled()) {
                queryTask = new CabinOperationTask();
                queryTask.setListener(this);
            }
            // While a task is running, the new request is dropped rather than queued.
            if (queryTask.getStatus() != AsyncTask.Status.RUNNING) {
                queryTask.setRequest(actionsJson, operationType);
                queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor());
            }
        } else {
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, Toast.LENGTH_SHORT);
        }
    }

    /** 回退按钮控件 */
    private Button backButton;

    /** 更新按钮控件 */
    private Button saveButton;

    @Override
    public final void showProgress() {
        // Called back by the task; its dismissal fires onDismissed2, which cancels the task.
        this.loadingDialog.show(this.getFragmentManager(), TAG);
    }

    @Override
    public final void onResult(Integer result, String errorMessage) {
        // The loading dialog is closed before every outcome. The allowing-state-loss form avoids
        // an exception if the result arrives after the fragment's state was saved.
        this.loadingDialog.dismissAllowingStateLoss();
        switch (result.intValue()) {
        // Codes -99999, 1 and 3 all show the error message in the shared dialog; code 10001 shows
        // the session-invalid dialog; other unlisted codes do nothing.
        case -99999:
        case 1:
        case 3:
            CommonUtils.showCommonDialog(this.getFragmentManager(), errorMessage);
            break;

        case 0:
            // Clears text from an earlier round, because both branches below add to the message
            // with append.
            confirmMessage.setText("");
            if (queryTask.getOperationType() == 0) {
                List<String> msgs = queryTask.getConfirmData();
                // If a confirm result has no message list, no dialog is shown and the flow stops
                // here.
                if (msgs != null) {
                    for (String msg : msgs) {
                        confirmMessage.append(new StringBuilder().append(msg).append("\n").toString());
                    }
                    this.confirmTitle.setText(R.string.daily_flight_contrast_cabin_modify_im_title);
                    this.cancelButton.setVisibility(View.VISIBLE);
                    confirmDialog.show();
                }
            } else if (queryTask.getOperationType() == 1) {
                // Each entry of the execution result becomes a "key,value" line.
                Map<String, String> dealData = queryTask.getDealData();
                Iterator<Entry<String, String>> it = dealData.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<String, String> entry = it.next();
                    confirmMessage.append(entry.getKey() + "," + entry.getValue() + "\n");
                }
                this.confirmTitle.setText(R.string.common_execut_result_text);
                // Hides cancel, so the only choice is ensure, which the click handler turns into
                // the refresh callback for type 1.
                this.cancelButton.setVisibility(View.GONE);
                confirmDialog.show();
            }
            break;

        case 10001:
            // Posted to the UI thread through the activity's runnable.
            mainActivity.runOnUiThread(mainActivity.createDialogRunnable(R.id.dialog_session_invalid));
            break;

        default:
            break;
        }
    }

    @Override
    public final void onDismissed2() {
        // Reached when the loading dialog is dismissed; cancel(true) also interrupts the running
        // request.
        if (queryTask != null) {
            queryTask.cancel(true);
        }
    }

    /**
     * 设置状态管理回调
     * @param callback 座位状态管理的结果回调接口
     */
    public final void setCallback(DataRefreshListener callback) {
        // May stay null; the ensure handler checks for null before calling onRefresh.
        this.callback = callback;
    }
}
