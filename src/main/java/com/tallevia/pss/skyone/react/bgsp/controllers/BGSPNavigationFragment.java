/*
 * Drives the bottom navigation bar of the protection screen. It builds a scrollable list of flight
 * segments from the cached flight-change message and shows flight and arrival details for one
 * segment. It also wires the execute, history and return buttons. The execute button runs a
 * ProtectPassengersTask on the application's network executor for the selected segment, with the
 * hosting BGSPActivity as listener. The history button pushes a history fragment over the
 * passenger and flight list fragments. onCreateView must run before onActivityCreated and before
 * any public setter, because they use the views and adapter it creates.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.FlightCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.BadgeView;
import com.tallevia.pss.skyone.common.views.InterceptedableLinearLayout;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4MResult;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the passenger mode and scroll listener interfaces so the activity can switch this bar
 * between scroll mode and edit mode through setScrollable and setEditable.
 */
public class BGSPNavigationFragment extends Fragment implements View.OnClickListener, PassengerModeListener,
        PassengerScrollListener {

    /**
     * Used as the log tag for the debug line written when the history page opens.
     */
    private static final String TAG = BGSPNavigationFragment.class.getSimpleName();

    /**
     * Set in onCreateView by casting the host; any other host activity type throws
     * ClassCastException there.
     */
    private transient BGSPActivity activity;

    /**
     * 可滑动的航段列表
     */
    private transient NavigationView navigationWidget;

    // =======
    // Buttons
    // =======

    /**
     * 执行保护
     */
    private transient Button executionProtectionButton;

    /**
     * 保护历史
     */
    private transient Button historyButton;
    private transient BadgeView historyBadgeView;
    /**
     * Running total across addHistoryCount calls; nothing in this class resets it.
     */
    private transient int historyCount;

    /**
     * 返回按钮
     */
    private transient Button returnButton;

    /**
     * navigation adapter
     */
    private transient NavigationAdapter segmentAdapter;

    /**
     * 当前选中的航段index
     */
    private transient int selectedSegmentIndex = -1;

    /**
     * The inflated root view itself; setEditable toggles its interception of touches.
     */
    private transient InterceptedableLinearLayout bodyLayout;

    /**
     * 日期
     */
    private transient TextView dateTextView;

    /**
     * 人数
     */
    private transient TextView passengersCountTextView;

    /**
     * Created on the first history click with that click's bundle; later clicks add the same
     * instance again, with the arguments it was created with.
     */
    private transient Fragment historyFragment;

    /**
     * 航班变更消息
     */
    private transient FlightChangeMessage4MResult flightChangeMessage;

    /**
     * An AsyncTask can run only once, so onClick replaces this only when it is null or its status
     * is FINISHED.
     */
    private transient ProtectPassengersTask executionTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = (BGSPActivity) getActivity();

        // 标签栏
        final View result = inflater.inflate(R.layout.bgsp_navigation_fragment, container, false);

        // The layout's root element is the intercepting layout, so child views are looked up from
        // it.
        bodyLayout = (InterceptedableLinearLayout) result;
        View curentView = bodyLayout;

        navigationWidget = (NavigationView) curentView.findViewById(R.id.bgsp_navigation_widget);
        navigationWidget.updateLayout();

        dateTextView = (TextView) curentView.findViewById(R.id.bgsp_navigation_date_textview);
        passengersCountTextView = (TextView) curentView.findViewById(R.id.bgsp_navigation_passengers_count_textview);

        // 执行保护按钮
        executionProtectionButton = (Button) curentView
                .findViewById(R.id.bgsp_navigation_execution_protection_button);
        // 保护历史按钮
        historyButton = (Button) curentView.findViewById(R.id.bgsp_navigation_history_button);
        historyBadgeView = (BadgeView) curentView.findViewById(R.id.bgsp_navigation_history_badgeview);
        // Stays hidden until addHistoryCount first sets a number.
        historyBadgeView.setVisibility(View.GONE);
        // 返回按钮
        returnButton = (Button) curentView.findViewById(R.id.bgsp_navigation_return_button);

        executionProtectionButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        navigationWidget.updateLayout();

        segmentAdapter = new NavigationAdapter(getActivity());
        navigationWidget.setAdapter(segmentAdapter);
        // The activity receives the widget's scroll position callbacks.
        navigationWidget.setOnScrollPositionListener((BGSPActivity) getActivity());

        // setScrollable inverts its argument, so this starts the bar with the execute button
        // disabled.
        setScrollable(true);

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // May be null. In that case the adapter receives a null list and no segment is selected.
        flightChangeMessage = FlightCache.getInstance().getFlightChangeMessage();

        // 显示航段信息
        showSegmentInfo(0);
        // 乘客状态-人数
        setPassengersLabel(null);

        // Stays null when there is no flight-change message.
        List<NavigationItem> list = null;
        NavigationAdapter adapter = segmentAdapter;

        // 设置航段数据
        if (flightChangeMessage != null) {
            list = new ArrayList<NavigationItem>();
            // A non-null message is assumed to carry non-null data and segment list.
            List<SegmentVo4M> segs = flightChangeMessage.getData().getOldSegs();
            for (SegmentVo4M segmentVo4M : segs) {
                boolean isable = segmentVo4M.isIsable();
                String segmentName = segmentVo4M.getSegDeptAirport() + "-" + segmentVo4M.getSegArrvAirport();
                list.add(new NavigationItem(segmentName, isable));
                // Only the first segment with isable true becomes the selection. For flags false,
                // true, true the index is 1. A value already set by an earlier call is kept.
                if (isable && selectedSegmentIndex == -1) {
                    // indexOf returns the position of the first element equal to this segment.
                    selectedSegmentIndex = segs.indexOf(segmentVo4M);
                }

            }
            // 加上后一程失败
            list.add(new NavigationItem(getString(R.string.bgsp_navigation_execution_failure), true));

        }
        // Adapter positions match getOldSegs positions, followed by one extra failure item at the
        // end. onClick relies on this to map the selected index to a segment.
        adapter.setItems(list);

        // With no enabled segment the widget is left without a selection.
        if (selectedSegmentIndex != -1) {
            navigationWidget.selectItem(selectedSegmentIndex);
        }

        // 隐藏航段角标与后一程
        setLegBadgesVisible(false);
        // Hides the appended failure item until setLastLegVisible(true) is called.
        setLastLegVisible(false);

    }

    /**
     * 增加保护历史的次数，并显示在角标上
     */
    public final void addHistoryCount(final int count) {
        // Adds to the total. Calls with 2 and then 3 show "5", and the badge is made visible
        // whatever the total is.
        historyCount += count;
        historyBadgeView.setText(String.valueOf(historyCount));
        historyBadgeView.setVisibility(View.VISIBLE);
    }

    /**
     * 是否在执行中
     */
    public final boolean isExecutionRunning() {
        // A task that is PENDING or FINISHED counts as not running.
        return executionTask != null && executionTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.bgsp_navigation_execution_protection_button:
            // Execution needs a non-empty passenger list from PassengerListCache; otherwise the
            // activity shows a message and nothing starts.
            if (PassengerListCache.getInstance().getPassengers(1).size() > 0) {
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // 保护执行(弹出Loading提示框进行正常执行)
                    activity.showProgressDialog();
                    // The progress dialog is shown before this check, so a click while a task runs
                    // shows it again without starting anything.
                    if (executionTask == null || executionTask.getStatus() == AsyncTask.Status.FINISHED) {
                        executionTask = new ProtectPassengersTask(activity);
                    }
                    // 未在执行中才启动
                    if (executionTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // The activity is the listener, so completion and failure are reported
                        // back to it.
                        executionTask.setListener(activity);
                        // 获取当前选择的航段，并补全航班信息
                        int selectedIndex = navigationWidget.getSelectedIndex();
                        // The widget's selected index is used directly as an index into
                        // getOldSegs, relying on the matching order built in onActivityCreated.
                        SegmentVo4M seg = FlightCache.getInstance().getFlightChangeMessage().getData()
                                .getOldSegs().get(selectedIndex);

                        // Flight-level code, number and suffix are written into the cached segment
                        // object, so the change stays in FlightCache after the call.
                        seg.setAirlineCode(FlightCache.getInstance().getFlightChangeMessage().getData()
                                .getAirlineCode());
                        seg.setFltNumber(FlightCache.getInstance().getFlightChangeMessage().getData()
                                .getFltNumber());
                        seg.setFltSuffix(FlightCache.getInstance().getFlightChangeMessage().getData()
                                .getFltSuffix());
                        executionTask.setSegment(seg);
                        // Runs on the application's shared network executor instead of the default
                        // AsyncTask executor.
                        executionTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor());
                    }
                } else {
                    // With no network only a toast appears; the progress dialog is not shown on
                    // this path.
                    CommonUtils.showToast(R.drawable.network_not_avail_icon, 
                            R.string.common_network_not_avail, Toast.LENGTH_LONG);
                }
            } else {
                ((BGSPActivity)getActivity()).showMessage(getResources()
                    .getString(R.string.bgsp_passengers_execute_protected_no_passengers));
            }

            break;
        case R.id.bgsp_navigation_history_button:
            // 显示执行保护历史页面
            if (activity.getCurrentSegment() >= 0) {
                // The container is only checked for presence. The history fragment itself goes
                // into bgsp_body_framelayout.
                LinearLayout container = (LinearLayout) getActivity().findViewById(
                        R.id.bgsp_body_real_framelayout);
                if (container != null) {
                    FragmentManager fm = getActivity().getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    Bundle bundle = new Bundle();
                    FlightChangeMessage4M flightChangeMessage4M = flightChangeMessage.getData();
                    // fltDate comes from the first old segment's scheduled departure date,
                    // whichever segment is selected.
                    SegmentVo4M seg = flightChangeMessage4M.getOldSegs().get(0);

                    AppLogger.d(TAG, "%s -- %s -- %s -- %s", flightChangeMessage4M.getAirlineCode(),
                            flightChangeMessage4M.getFltNumber(), flightChangeMessage4M.getFltSuffix(),
                            seg.getSegSchDeptDate());
                    bundle.putString("airlineCode", flightChangeMessage4M.getAirlineCode());
                    bundle.putString("fltNumber", flightChangeMessage4M.getFltNumber());
                    bundle.putString("fltSuffix", flightChangeMessage4M.getFltSuffix());
                    bundle.putString("fltDate", seg.getSegSchDeptDate());

                    // Reuses the existing instance when there is one, so the bundle built above is
                    // only used on the first click.
                    historyFragment = historyFragment == null ? Fragment.instantiate(activity,
                            BgspHistoryFragment.class.getName(), bundle) : historyFragment;
                    ft.add(R.id.bgsp_body_framelayout, historyFragment, BgspHistoryFragment.class
                            .getSimpleName());
                    // Adding to the back stack lets the back button undo the add and both hides
                    // together.
                    ft.addToBackStack(null);
                    ft.hide(fm.findFragmentById(R.id.bgsp_passengers_fragment));
                    ft.hide(fm.findFragmentById(R.id.bgsp_flight_list_fragment));
                    ft.commit();
                }
            }
            break;
        case R.id.bgsp_navigation_return_button:
            // Delegates to the activity, which pops the history page if it is on the back stack.
            activity.onBackPressed();
            break;
        default:
            break;
        }
    }

    /**
     * 执行保护取消
     */
    public final void cancelExecution() {
        if (executionTask != null) {
            // cancel(true) lets the worker thread be interrupted. The reference is kept, and
            // onClick replaces it once its status is FINISHED.
            executionTask.cancel(true);
        }
    }

    /**
     * 设置乘客状态栏，人数，状态等
     */
    public final void setPassengersLabel(final List<String> list) {
        // Builds a fixed prefix followed by the statuses with no separators. For the list A, B the
        // text is prefix plus "AB". An empty list gives only the prefix, and null gives the prefix
        // plus 0.
        StringBuilder tip = new StringBuilder();
        tip.append(getResources().getString(R.string.bgsp_navigation_current));
        // 显示乘客状态
        if (list != null) {
            for (String status : list) {
                tip.append(status);
            }
        } else {
            tip.append(0);
        }
        passengersCountTextView.setText(tip.toString());
    }

    /**
     * 设置航程信息
     */
    public final void showSegmentInfo(final int i) {
        // Reads the cache null-safely, so this can run before any message is loaded.
        FlightChangeMessage4M data = FlightCache.getInstance().getFlightChangeMessage() == null ? null
                : FlightCache.getInstance().getFlightChangeMessage().getData();

        // An index outside the segment list, or missing data, leaves the date text unchanged.
        if (data != null && data.getOldSegs() != null && i < data.getOldSegs().size() && i >= 0) {
            StringBuilder text = new StringBuilder();

            // Null fields become empty strings so the concatenation never prints "null".
            String airlineCode = data.getAirlineCode() == null ? "" : data.getAirlineCode();
            String fltNumber = data.getFltNumber() == null ? "" : data.getFltNumber();
            String fltSuffix = data.getFltSuffix() == null ? "" : data.getFltSuffix();
            text.append(airlineCode);
            text.append(fltNumber);
            text.append(fltSuffix);

            SegmentVo4M seg = data.getOldSegs().get(i);
            // A null segment leaves only the flight code in the text.
            if (seg != null) {

                String arrvDate = seg.getArrvDate() == null ? "" : seg.getArrvDate();

                String arrvTime = seg.getArrvTime() == null ? "" : seg.getArrvTime();

                String segDeptAirport = seg.getSegDeptAirport() == null ? "" : seg.getSegDeptAirport();

                String segArrvAirport = seg.getSegArrvAirport() == null ? "" : seg.getSegArrvAirport();

                text.append(" ").append("-").append(" ");
                text.append(arrvDate);
                text.append(" ");
                // 时间格式 HHmm 转为 HH:mm
                if (arrvTime.length() >= 2) {
                    text.append(arrvTime.subSequence(0, arrvTime.length() - 2)).append(":")
                            .append(arrvTime.subSequence(arrvTime.length() - 2, arrvTime.length()));
                } else {
                    text.append(arrvTime);
                }
                // Ends with a trailing space after the arrival airport.
                text.append(" ").append(segDeptAirport).append(" ").append(segArrvAirport).append(" ");
            }
            dateTextView.setText(text.toString());
        }
    }

    /**
     * 隐藏或显示历史按钮与角标
     */
    public final void setHistoryVisible(final boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button frees its space in the layout.
        int bvisible = visible ? View.VISIBLE : View.GONE;
        historyButton.setVisibility(bvisible);
        // The badge follows the button but appears only when its text is above "0".
        setBadgeVisible(historyBadgeView, visible);
    }

    /**
     * 隐藏或显示执行按钮
     */
    public final void setExecutionVisible(final boolean visible) {
        executionProtectionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 航段角标
     */
    public final void setLegBadgesVisible(final boolean visible) {
        // The widget may return null before its items are built, so that case is skipped.
        List<View> itemViews = navigationWidget.getItemViews();
        if(itemViews != null) {
            for (View view : itemViews) {
                BadgeView badgeView = (BadgeView) view.findViewById(R.id.bgsp_navigation_item_flight_leg_badgeview);
                setBadgeVisible(badgeView, visible);
            }
        }
    }

    /**
     * 设置某个角标是否可见，角标数字大于0时才显示
     */
    private static void setBadgeVisible(final BadgeView view, final boolean visible) {
        // This is a string comparison, not a numeric one. "5" and "10" show the badge, while "0",
        // empty text and "-1" hide it, because '-' sorts before '0'.
        boolean flag = visible && "0".compareTo(view.getText().toString()) < 0;
        view.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏或显示人数
     */
    public final void setPassengersVisible(final boolean visible) {
        int bvisible = visible ? View.VISIBLE : View.GONE;
        passengersCountTextView.setVisibility(bvisible);
    }

    /**
     * 获取所有航段视图(底部可滑动区域)
     */
    public final List<View> getLegViews() {
        return navigationWidget.getItemViews();
    }

    /**
     * 隐藏或显示保留区域（后一程）
     */
    public final void setLastLegVisible(final boolean visible) {
        List<View> itemViews = navigationWidget.getItemViews();
        if (itemViews.size() > 0) {
            // The last item view is the appended failure item from onActivityCreated.
            itemViews.get(itemViews.size() - 1).setVisibility(visible ? View.VISIBLE : View.GONE);
            // The list view's last attached child is toggled as well, but only when the list has
            // children.
            if (navigationWidget.getListView().getChildCount() > 0) {
                navigationWidget.getListView()
                        .getChildAt(navigationWidget.getListView().getChildCount() - 1)
                        .setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 选定航段
     */
    public final void selectSegment(final int i) {
        navigationWidget.selectItem(i);
    }

    @Override
    public final void setScrollable(final boolean scrollable) {
        // Inverted mapping: scroll mode disables execution and edit mode enables it.
        setExecutionEnabled(!scrollable);
    }

    /**
     * 设置执行保护按钮是否可用
     */
    private void setExecutionEnabled(final boolean enabled) {
        executionProtectionButton.setEnabled(enabled);
        // Both branches use white text; only the background drawable shows the difference.
        if (enabled == false) {
            executionProtectionButton.setBackgroundResource(R.drawable.bgsp_protect_execution_forbidden);
            executionProtectionButton.setTextColor(Color.WHITE);
        } else {
            executionProtectionButton.setBackgroundResource(R.drawable.bgsp_protect_execution_button_selector);
            executionProtectionButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * 禁用两个按钮
     */
    public final void disableButtons() {
        // Disables execution with its forbidden background, then gives the history button a gray,
        // invalid look.
        setExecutionEnabled(false);

        historyButton.setEnabled(false);
        historyButton.setBackgroundResource(R.drawable.bgsp_protect_history_button_invalid);
        historyButton.setTextColor(Color.GRAY);
    }

    @Override
    public final void setEditable(final boolean editable) {
        // Passes editable straight to the root layout's setInterceptAll.
        bodyLayout.setInterceptAll(editable);
    }

}
