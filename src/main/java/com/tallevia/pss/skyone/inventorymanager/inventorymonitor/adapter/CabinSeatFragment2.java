/*
 * Shows the cabins of a day's flights for one cabin class at a time, lets the user flag cabins for
 * change, and submits the flagged cabins in two server steps. setFlights splits each flight's
 * cabin lists into five per-class row lists plus a label per flight, and the checked radio button
 * picks which list is current. An UpdateRunnable then pushes that list to the adapter. Tapping a
 * cabin opens a popup switch that flips the cabin's modify flag. Save sends the flags as operation
 * 0, and confirming the reply resends the same JSON as operation 1.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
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
import java.util.List;
import java.util.Map;

/**
 * 舱位调整与显示Fragment
 */
public class CabinSeatFragment2 extends Fragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, DismissListener,
        OnStateToggleListener, TaskResultListener, CancellableListener {

    /**
     * 标签
     */
    private static final String TAG = CabinSeatFragment2.class.getSimpleName();

    /**
     * Activity
     */
    private MainActivity activity;

    /**
     * 加载进度条
     */
    private LoadingDialogFragment loaderController;

    /**
     * 数据刷新监听器
     */
    private DataRefreshListener listener;

    /**
     * 耗时操作任务
     */
    private CabinOperationTask modifyTask;

    /**
     * 提示框
     */
    private Dialog dialog;

    /**
     * PA的座位数
     */
    private List<List<CabinVo>> paCabins = new ArrayList<List<CabinVo>>();

    /**
     * F的座位数
     */
    private List<List<CabinVo>> fCabins = new ArrayList<List<CabinVo>>();

    /**
     * J的座位数
     */
    private List<List<CabinVo>> cCabins = new ArrayList<List<CabinVo>>();

    /**
     * W的座位数
     */
    private List<List<CabinVo>> wCabins = new ArrayList<List<CabinVo>>();

    /**
     * Y的座位数
     */
    private List<List<CabinVo>> yCabins = new ArrayList<List<CabinVo>>();

    /**
     * 当前需要显示的仓位数据
     */
    List<List<CabinVo>> currentCabins = new ArrayList<List<CabinVo>>();

    /**
     * 航班标签
     */
    List<String> labels = new ArrayList<String>();

    /**
     * 航班数据
     */
    private List<DailyFlightCompVo> flights = new ArrayList<DailyFlightCompVo>();

    /**
     * 切换航班Button,位于第几个
     */
    private int selectedRow = -1;

    /**
     * 切换航班Button,位于第几列
     */
    private int selectedColumn = -1;

    /**
     * 仓位类型
     */
    private int cabinType = -1;

    /**
     * 显示适配器
     */
    CabinSeatAdapter adapter;

    /**
     * 航班号以及座位数显示View
     */
    private ListView listView;

    /**
     * 修改开关
     */
    private SlideSwitch modifySwitch;

    /**
     * 修改开关弹出框
     */
    private CustomPopWin popWin;

    /**
     * 仓位选择
     */
    private RadioGroup radioGroup;

    /**
     * 提交按钮
     */
    private Button saveButton;

    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * 提示框——确定按钮
     */
    private Button ensureButton;

    /**
     * 提示框——取消按钮
     */
    private Button cancelButton;

    /**
     * 提示框——提示信息
     */
    private TextView messageView;

    /**
     * 提示框——提示标题
     */
    private TextView titleView;

    /**
     * 请求报文
     */
    private String requestJson;

    /**
     * 加载动画布局
     */
    LinearLayout loaderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host activity must be a MainActivity, or this cast throws; it also supplies the
        // session-invalid dialog used in onResult.
        activity = (MainActivity) getActivity();
        // The loader is built around this fragment; onDismissed2 below cancels any running task.
        loaderController = new LoadingDialogFragment(this);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.daily_flight_seat_available_separate_view_layout,
                container, false);

        // 加载动画
        loaderLayout = (LinearLayout) view.findViewById(R.id.common_loader_linearlayout);

        // 提交按钮
        saveButton = (Button) view.findViewById(R.id.daily_flight_seat_available_separate_save_button);
        // 返回按钮
        backButton = (Button) view.findViewById(R.id.daily_flight_seat_available_separate_back_button);
        // Save, back and the two dialog buttons all share onClick, which tells them apart by view
        // id.
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // 航班信息布局
        listView = (ListView) view.findViewById(R.id.daily_flight_seat_available_separate_listview);
        // Registering this fragment as the adapter's listener is what routes cabin taps to
        // onCabinClick.
        adapter = new CabinSeatAdapter(activity, 100);
        // 监听开关切换事件
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // 仓位选择
        radioGroup = (RadioGroup) view
                .findViewById(R.id.daily_flight_seat_available_separate_radiogroup);
        // Each radio change goes to onCheckedChanged, which swaps currentCabins and records
        // cabinType.
        radioGroup.setOnCheckedChangeListener(this);

        // 显示航班仓位修改开关
        popWin = new CustomPopWin(activity);
        // The popup content is inflated with no parent, because it is shown inside CustomPopWin
        // rather than in this fragment's layout.
        LayoutInflater inflater2 = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View modifyView = inflater2.inflate(
                R.layout.daily_flight_contrast_fragment_cabin_state_popwin_view, null);
        modifySwitch = (SlideSwitch) modifyView
                .findViewById(R.id.daily_flight_contrast_fragment_cabin_modify_switch);
        modifySwitch.setSwitchImage(R.drawable.fltm_switch_bg);
        // Each user toggle of the switch arrives in onStateChanged, which acts on the cabin saved
        // by onCabinClick.
        modifySwitch.setOnSwitchListener(this);
        popWin.setTouchable();
        popWin.setModal(true);
        popWin.setOutsideTouchable();
        popWin.setDismissOnOutsideTouch();

        // 设置显示选择弹出框背景参数
        popWin.setBackgroundRes(R.drawable.popup_full_background);
        popWin.setPosition(100);
        popWin.setContentView2(modifyView);
        popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
                R.drawable.arrow_right, R.drawable.arrow_down);
        // Popup size and horizontal gap come from dimension resources converted to pixels.
        int popWidth = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_width);
        int popHeight = CommonUtils.getDimensionPx(R.dimen.daily_flight_contrast_fragment_cabin_modify_popwin_height);
        int gap = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
        popWin.setPopupWidth(popWidth);
        popWin.setPopupHeight(popHeight);
        popWin.setHorizontalOffset(gap);

        // 提示框
        dialog = new Dialog(activity, R.style.custom_default_dialog_theme);
        // One dialog view serves both the confirmation step and the result step; onResult resets
        // the title, the message and the cancel button's visibility before each show.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.cabin_state_modify_im_show_dialog_content_view, null, false);
        titleView = (TextView) dialogView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_title_textview);
        messageView = (TextView) dialogView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_textview);
        ensureButton = (Button) dialogView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button);
        cancelButton = (Button) dialogView.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button);
        ensureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // After the dialog, the radio matching a cabinType stored by an earlier setFlights call is
        // checked; a change of checked id fires onCheckedChanged, which loads that class.
        dialog.setContentView(dialogView);

        // 选择对应的Radio
        checkCabinRadio();

        return view;
    }

    /**
     * 设置航班数据
     *
     * @param flights   航班数据
     * @param cabinType 舱位类型
     */
    public final void setFlights(List<DailyFlightCompVo> flights,
                                 int cabinType) {
        // Only the first call takes the caller's cabinType; after that the value kept by
        // onCheckedChanged wins, so a refresh keeps the user's chosen class.
        if (this.cabinType == -1) {
            this.cabinType = cabinType;
        }
        // The flight list and all five class lists are rebuilt in the same order, so index i in
        // labels and in every class list refers to flight i.
        this.flights.clear();
        this.flights.addAll(flights);
        labels.clear();
        paCabins.clear();
        fCabins.clear();
        cCabins.clear();
        wCabins.clear();
        yCabins.clear();
        // Each label is airline plus flight number, a newline, then equipment; for example airline
        // "CA", number "1234" and eqt "333" give "CA1234\n333".
        for (DailyFlightCompVo vo : this.flights) {
            String label = new StringBuilder(String.valueOf(vo.getAirline()))
                    .append(vo.getFltNbr()).append("\n")
                    .append(vo.getEqt()).toString();
            labels.add(label);
            // The save path in onClick reads vo.getCabin*List again, so it sees the flags set
            // through currentCabins only if these getters hand back the same list objects stored
            // here.
            paCabins.add(vo.getCabinPList());
            fCabins.add(vo.getCabinFList());
            cCabins.add(vo.getCabinCList());
            wCabins.add(vo.getCabinWList());
            yCabins.add(vo.getCabinYList());
        }
        // Re-checking an id that is already checked fires no change event, so the adapter is fed
        // directly below; currentCabins still points at one of the five lists just refilled.
        this.checkCabinRadio();
        // The adapter is null until onCreateView has run; the data is then shown through
        // checkCabinRadio there.
        if (adapter != null) {
            adapter.setCabinData(currentCabins, labels);
        }
    }

    /**
     * 根据缓存舱位类型选择对应的Radio
     */
    private void checkCabinRadio() {

        // radioGroup is null before onCreateView. Codes are 0 PA, 1 F, 2 W, 3 C/J and 4 Y, and -1
        // or any other value checks nothing; this mapping must stay in step with onCheckedChanged.
        if (radioGroup != null) {
            switch (this.cabinType) {
                case 0:
                    radioGroup.check(R.id.daily_flight_seat_available_separate_view_pa_button);
                    break;

                case 1:
                    radioGroup.check(R.id.daily_flight_seat_available_separate_view_f_button);
                    break;

                case 2:
                    radioGroup.check(R.id.daily_flight_seat_available_separate_view_w_button);
                    break;

                case 3:
                    radioGroup.check(R.id.daily_flight_seat_available_separate_view_cj_button);
                    break;

                case 4:
                    radioGroup.check(R.id.daily_flight_seat_available_separate_view_y_button);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 舱位选择结果
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // An unknown id leaves currentCabins and cabinType as they were, but the loader is still
        // shown and the update still posted.
        switch (checkedId) {
            // PA
            case R.id.daily_flight_seat_available_separate_view_pa_button:
                currentCabins = paCabins;
                cabinType = 0;
                break;

            // F
            case R.id.daily_flight_seat_available_separate_view_f_button:
                currentCabins = fCabins;
                cabinType = 1;
                break;

            // J
            case R.id.daily_flight_seat_available_separate_view_cj_button:
                currentCabins = cCabins;
                cabinType = 3;
                break;

            // W
            case R.id.daily_flight_seat_available_separate_view_w_button:
                currentCabins = wCabins;
                cabinType = 2;
                break;

            // Y
            case R.id.daily_flight_seat_available_separate_view_y_button:
                currentCabins = yCabins;
                cabinType = 4;
                break;

            default:
                break;
        }

        // 显示动画
        loaderLayout.setVisibility(View.VISIBLE);

        // 稍微滞后切换数据
        radioGroup.post(new UpdateRunnable(this));
    }

    /**
     * 单击仓位，显示仓位切换开关
     */
    @Override
    public final void onCabinClick(View anchor, int i, int j,
                                             boolean modify) {

        // 弹出开关
        popWin.show(anchor);

        // 记录当前操作位置
        selectedRow = i;
        // Row i is the flight index and j the cabin's index within that flight's current class
        // list. Both are kept for onStateChanged. The switch shows the inverse of the tapped value
        // when the cabin is already flagged.
        selectedColumn = j;

        // 更改仓位开关状态
        modifySwitch.setChecked(currentCabins.get(selectedRow).get(selectedColumn).isModify() ? !modify : modify);
    }

    /**
     * 更改仓位开关后数据处理
     */
    @Override
    public final void onStateChanged(boolean modify) {

        // 数据改变
        if (currentCabins.get(selectedRow).get(selectedColumn).isModify()) {
            // The switch's own value is ignored: the stored flag is simply inverted, so two
            // toggles return the cabin to its first state.
            currentCabins.get(selectedRow).get(selectedColumn).setModify(false);
        } else {
            currentCabins.get(selectedRow).get(selectedColumn).setModify(true);
        }

        // 局部数据刷新
        int i = selectedRow;
        // 获取第一个展示的item:firstVisibleItemPosition
        int firstVisibleItemPosition = listView.getFirstVisiblePosition();
        // 获取最后一个展示的item:lastVisibleItemPosition
        int lastVisibleItemPosition = listView.getLastVisiblePosition();
        // Only a row on screen is redrawn. Its child index is relative to the first visible row,
        // so row 7 with first visible 5 is child 2. Off-screen rows show the new flag when they
        // are next bound.
        if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
            // 当前操作行对应的可视item的view
            View view = listView.getChildAt(i - firstVisibleItemPosition);
            if (view.getTag() instanceof CabinViewHolder2) {
                CabinViewHolder2 holder = (CabinViewHolder2) view.getTag();
                holder.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求数据
     *
     * @param requestJson   请求报文
     * @param operationType 请求类型
     */
    private void requestCabinData(final String requestJson,
                                  final int operationType) {

        // 判断网络是否可用
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // 判定任务状态
            if (modifyTask == null || modifyTask.getStatus() == AsyncTask.Status.FINISHED || modifyTask.isCancelled()) {
                // A task that has finished or been cancelled cannot run again, so a fresh one is
                // created and wired to this fragment.
                modifyTask = new CabinOperationTask();
                modifyTask.setListener(this);
            }
            // While a task is running the new request is dropped without notice; only a pending
            // task is given the request and started.
            if (modifyTask.getStatus() != AsyncTask.Status.RUNNING) {
                modifyTask.setRequest(requestJson, operationType);
                // The task runs on the application's network executor rather than the default
                // serial one.
                modifyTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                        new ExtendedRequestType[0]);
            }
        } else {
            // Without a network only a toast is shown and no task is started.
            CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, 0);
        }
    }

    /**
     * 提交数据或者返回之前Fragment
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 提交
            case R.id.daily_flight_seat_available_separate_save_button:
                // One MOpenCabinRQ is built per flight that has at least one flagged cabin;
                // flights with no flags are left out.
                MCabinDataRQ cabinDataRQ = new MCabinDataRQ();
                List<MOpenCabinRQ> rqs = new ArrayList<MOpenCabinRQ>();
                for (DailyFlightCompVo vo : this.flights) {
                    // The flight number sent joins airline and number, for example "CA1234", with
                    // no equipment line.
                    String fltNbr = new StringBuilder(String.valueOf(vo.getAirline())).append(vo.getFltNbr()).toString();
                    String deptAirport = vo.getDeptCity();
                    String arrvAirport = vo.getArrvCity();
                    String deptDate = vo.getDeptDate();
                    List<String> actions = new ArrayList<String>();
                    // All five classes are merged, so flags set under any class are sent together
                    // in one submit.
                    List<CabinVo> cabinVos = new ArrayList<CabinVo>();
                    cabinVos.addAll(vo.getCabinPList());
                    cabinVos.addAll(vo.getCabinFList());
                    cabinVos.addAll(vo.getCabinCList());
                    cabinVos.addAll(vo.getCabinWList());
                    cabinVos.addAll(vo.getCabinYList());
                    for (CabinVo cabinVo : cabinVos) {
                        if (cabinVo.isModify()) {
                            String cabinCode = cabinVo.getCabin();
                            // Each flagged cabin becomes its code plus "S" when
                            // InputTipHelper.isValidCabinCode accepts its available number,
                            // otherwise "R"; cabin "Y" gives "YS" or "YR".
                            String action = InputTipHelper.isValidCabinCode(cabinVo.getAvailableNum()) ? "S" : "R";
                            actions.add(new StringBuilder(String.valueOf(cabinCode)).append(action).toString());
                        }
                    }
                    // 如果有开关选择改变
                    if (!actions.isEmpty()) {
                        MOpenCabinRQ rq = new MOpenCabinRQ();
                        rq.setActions(actions);
                        rq.setArrvAirport(arrvAirport);
                        rq.setDeptAirport(deptAirport);
                        rq.setDeptDate(deptDate);
                        rq.setFltNbr(fltNbr);
                        rqs.add(rq);
                    }
                }
                // 有修改数据
                if (!rqs.isEmpty()) {
                    // The JSON is kept in the requestJson field because the ensure button resends
                    // it unchanged as operation 1.
                    cabinDataRQ.setCabinData(rqs);
                    requestJson = JsonUtils.toJson(cabinDataRQ);
                    // 请求数据
                    requestCabinData(requestJson, 0);
                } else {
                    // With nothing flagged, a notice is shown and no request is made.
                    CommonUtils.showCommonDialog(this.getFragmentManager(), this.getString(R.string.open_cabin_fragment_no_modify_text));
                }
                break;

            // 返回
            case R.id.daily_flight_seat_available_separate_back_button:
                this.getFragmentManager().popBackStack();
                break;

            // 确认修改
            case R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button:
                // The ensure button is reachable only from a dialog shown by onResult, so
                // modifyTask is set here. After operation 0 it sends the same JSON as operation 1;
                // after operation 1 it asks the listener to reload.
                dialog.dismiss();
                // 开始修改数据
                if (modifyTask.getOperationType() == 0) {
                    // 请求数据
                    requestCabinData(requestJson, 1);
                } else if (modifyTask.getOperationType() == 1) {
                    // 重新请求数据
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;

            // 取消修改
            case R.id.cabin_state_modify_im_show_dialog_content_view_cancel_button:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the loading dialog under TAG; onResult dismisses it before handling any code.
     */
    @Override
    public final void showProgress() {
        loaderController.show(
                getFragmentManager(), TAG);
    }

    @Override
    public final void onResult(Integer code, String message) {
        // dismissAllowingStateLoss avoids an exception when the result arrives after the
        // fragment's state has been saved.
        loaderController.dismissAllowingStateLoss();
        // Code 0 shows the step's reply. Codes -99999, 1 and 3 show the server message. Code 10001
        // opens the session-invalid dialog on the UI thread. Any other code only closes the
        // loader.
        switch (code) {

            // The message view is cleared first because both branches append to it and it is
            // shared between steps.
            case 0:
                // 清空提示框
                messageView.setText("");

                // 请求数据
                switch (modifyTask.getOperationType()) {

                    // Each confirmation line is appended on its own line and cancel stays visible,
                    // so the user can stop before operation 1. A null list shows no dialog at all.
                    case 0:
                        // 获取返回数据
                        List<String> confirmData = modifyTask.getConfirmData();
                        // 数据不为空
                        if (confirmData != null) {
                            for (String data : confirmData) {
                                messageView.append(new StringBuilder(String.valueOf(data)).append("\n").toString());
                            }
                            // 设置提示框标题
                            titleView.setText(R.string.daily_flight_contrast_cabin_modify_im_title);
                            // 显示取消按钮
                            cancelButton.setVisibility(View.VISIBLE);
                            // 显示确认信息
                            dialog.show();
                        }
                        break;

                    // Each entry is shown as "key,value" on its own line. Cancel is hidden, so
                    // ensure, which triggers the refresh, is the only button left.
                    case 1:
                        // 获取处理结果数据
                        Map<String, String> dealData = modifyTask.getDealData();
                        for (Map.Entry<String, String> entry : dealData.entrySet()) {
                            messageView.append(entry.getKey() + "," + entry.getValue() + "\n");
                        }
                        // 设置提示框标题
                        titleView.setText(R.string.common_execut_result_text);
                        // 隐藏取消按钮
                        cancelButton.setVisibility(View.GONE);
                        // 显示确认信息
                        dialog.show();
                        break;

                    default:
                        break;
                }

                break;

            case -99999:
            case 1:
            case 3:
                CommonUtils
                        .showCommonDialog(this.getFragmentManager(), message);
                break;

            case 10001:
                activity.runOnUiThread(activity.createDialogRunnable(R.id.dialog_session_invalid));
                break;

            default:
                break;
        }
    }

    /**
     * The listener is used only by the ensure button after an operation 1 result.
     */
    public final void setListener(DataRefreshListener l) {
        listener = l;
    }

    /**
     * cancel(true) also interrupts the task; because isCancelled then returns true,
     * requestCabinData builds a new task next time.
     */
    @Override
    public final void onDismissed2() {
        if (modifyTask != null) {
            // 取消可能存在的异步任务
            modifyTask.cancel(true);
        }
    }

}
