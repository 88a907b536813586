/*
 * Hosts the route-monitoring screen. A title-bar popup menu switches a frame layout among a
 * RouteGeneralFragment, a DailyRouteContrastFragment and a DailyFlightContrastFragment. On resume,
 * if no concerned flights or airlines are held, a ConcernedLegQueryTask fetches them for the
 * stored operator id. onResult merges that data into the shared lists and installs a fresh
 * RouteGeneralFragment, while showProgress, hideProgress and onLoadingChanged drive a
 * LoadingDialogFragment. When the user switches menu items, the visible fragment's inputs are
 * copied into fields and handed to a newly built target fragment, so query conditions carry over.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.AttentAirline;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegs;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 航线数据查看
 */
public class RouteHomeFragment extends Fragment implements View.OnClickListener,
    View.OnTouchListener, AdapterView.OnItemClickListener, DismissListener, TaskResultListener,
    RouteQueryListener {
    /**
     * Used as the fragment tag when the loading dialog is shown.
     */
    private static final String TAG = RouteHomeFragment.class.getSimpleName();

    /** popwin 的宽 */
    private static final int POPWIN_WIDTH = CommonUtils
        .getDimensionPx(R.dimen.common_third_menu_popwin_width);

    /** popwin 的高 */
    private static final int POPWIN_HEIGHT = CommonUtils
        .getDimensionPx(R.dimen.inventory_monitor_route_home_fragment_popwin_height);

    /** popwin 的间隙 */
    private static final int POPWIN_GAP = CommonUtils
        .getDimensionPx(R.dimen.common_popwin_gap);

    private MainActivity activity;

    private TextView titleMenuText;

    /** 菜单弹出窗 */
    private CustomPopWin popWin;

    /** 左侧菜单选项列表 */
    private HomepageSwitchListAdapter menuAdapter;

    /** 一般查询标签 */
    private String generalTag;

    /** 每日航线对比 */
    private String dailyRouteTag;

    /** 每日航班对比 */
    private String dailyFlightTag;

    /**
     * Only one of these three fragments is in the frame at a time; currentFragment points at it
     * and decides which getters onItemClick reads from.
     */
    private Fragment currentFragment;
    private RouteGeneralFragment routeFragment;
    private DailyRouteContrastFragment dailyRouteFragment;
    private DailyFlightContrastFragment dailyFlightFragment;

    private LoadingDialogFragment loadingDialog;

    /**
     * The most recent query task. It is kept so that onResult can read its data and so that
     * dismissing the dialog or destroying this fragment can cancel it.
     */
    private ConcernedLegQueryTask loadTask;

    /* 用户选项 */
    private List<MConcernedFltVo> concernedFlights = new ArrayList<MConcernedFltVo>();
    private List<String> airlines = new ArrayList<String>();
    /**
     * Created in onCreateView; it is cleared and refilled from the visible fragment on each menu
     * choice, then passed to the next fragment.
     */
    private List<String> selectedFlights;
    /**
     * These fields carry the conditions between fragments as onItemClick maps them: routeOrigin
     * holds the compare date, routeDestination the start time, routeDate the end time,
     * routeAirline the compare time and cabinClass the group index.
     */
    private String routeOrigin;
    private String routeDestination;
    private String flightDate = DateUtils2.today();
    /**
     * Never read back from a fragment, so it keeps the value given to setFlightType.
     */
    private int flightType;
    private String routeDate;
    private String routeAirline;
    private int cabinClass;

    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState) {
        this.activity = (MainActivity) this.getActivity();
        // Keeps the keyboard hidden and the window unresized while this screen is shown; onDetach
        // switches back to ADJUST_RESIZE.
        this.activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View rootView =
            inflater.inflate(R.layout.main_inventory_monitior_home_fragment,
                container, false);

        rootView.findViewById(
            R.id.main_inventory_monitior_home_title_back_imageview)
            .setOnClickListener(this);

        this.titleMenuText =
            (TextView) rootView.findViewById(
                R.id.main_inventory_monitior_home_title_menu_textview);
        this.titleMenuText.setOnClickListener(this);
        rootView.findViewById(
            R.id.main_inventory_monitior_home_title_menu_imageview)
            .setOnClickListener(this);
        // Touching the menu image also hides the keyboard through onTouch before the click opens
        // the popup.
        rootView.findViewById(
            R.id.main_inventory_monitior_home_title_menu_imageview)
            .setOnTouchListener(this);

        View view =
            this.getActivity().getLayoutInflater()
                .inflate(R.layout.bgsp_home_flight_type_listview, null);

        /* 初始化左侧菜单选项 */
        List<String> typeList = null;

        String[] types =
            this.getResources().getStringArray(
                R.array.inventory_monotior_menus);

        typeList = Arrays.asList(types);

        this.menuAdapter = new HomepageSwitchListAdapter(this.activity, typeList);

        ListView menuTypeListView =
            (ListView) view.findViewById(R.id.bgsp_home_flight_type_listview);

        menuTypeListView.setAdapter(this.menuAdapter);

        menuTypeListView.setOnItemClickListener(this);

        // The title starts with the first menu entry, which matches the RouteGeneralFragment
        // installed below.
        this.titleMenuText.setText(this.menuAdapter.getItemText(0));

        this.popWin = new CustomPopWin(this.getActivity());

        this.popWin.setTouchable();
        this.popWin.setModal(true);
        this.popWin.setOutsideTouchable();
        this.popWin.setDismissOnOutsideTouch();

        this.popWin.setBackgroundRes(R.drawable.popup_full_background);
        // The popup is configured the same way as on the flight screen: modal, dismissed by an
        // outside touch, with the menu list as content.
        this.popWin.setPosition(100);
        // 设置背景变暗
        this.popWin.setWindow(this.getActivity().getWindow());

        this.popWin.setContentView2(view);
        this.popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
            R.drawable.arrow_right, R.drawable.arrow_down);
        this.popWin.setPopupWidth(RouteHomeFragment.POPWIN_WIDTH);
        this.popWin.setPopupHeight(RouteHomeFragment.POPWIN_HEIGHT);
        this.popWin.setHorizontalOffset(RouteHomeFragment.POPWIN_GAP);

        this.selectedFlights = new ArrayList<String>();

        this.generalTag =
            this.getResources().getString(
                R.string.main_left_menu_inventory_monitor_route_general_tag);

        this.dailyRouteTag =
            this.getResources().getString(
                R.string.main_left_menu_inventory_monitor_daily_route_tag);

        // onItemClick compares the three tags with the tapped item's text, so they must match
        // entries of inventory_monotior_menus.
        this.dailyFlightTag =
            this.getResources().getString(
                R.string.main_left_menu_inventory_monitor_daily_flight_tag);

        // init dialog
        this.loadingDialog = new LoadingDialogFragment(this);

        // This first fragment shows whatever data is held at creation. When the lists start empty,
        // onResume's task result replaces it with one that has auto-query disabled.
        this.routeFragment = new RouteGeneralFragment();

        // Registers this fragment for the route fragment's callbacks, which is how the loading
        // dialog can be shown during its queries.
        this.routeFragment.setRouteQueryListener(this);
        this.routeFragment.setAirlineOptions(this.airlines);
        this.routeFragment.setConcernedFlights(this.concernedFlights);
        this.routeFragment.setSelectedGroup(this.cabinClass);
        this.routeFragment.setDepartDate(this.flightDate);
        this.routeFragment.setSelectedDayOffset(this.flightType);

        this.currentFragment = this.routeFragment;

        this.getFragmentManager()
            .beginTransaction()
            .replace(R.id.main_inventory_monitior_home_framelayout,
                this.currentFragment).commitAllowingStateLoss();

        rootView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        /* 进行根据操作员号的查询 */
        if (this.concernedFlights.isEmpty() && this.airlines.isEmpty()) {
            this.loadTask = new ConcernedLegQueryTask();
            this.loadTask.setListener(this);
            String operatorId =
                AppPreferences.getInstance().getUserOperatorId();

            /* 检查网络状态 */
            if (!NetworkUtil.isNetworkAvailable(this.activity)) {
                CommonUtils.showToast(R.drawable.network_not_avail_icon,
                    R.string.common_network_not_avail, Toast.LENGTH_SHORT);
            }
            else {
                // Runs on the application's shared network executor, with the operator id as the
                // task's only argument.
                this.loadTask
                    .executeOnExecutor(
                        SkyOneApplication.getInstance().getNetworkExecutor(),
                        operatorId);
            }
        }
    }

    /**
     * 设置关心的航线数据信息
     * 
     * @param concernedFlights 关心的航线信息
     * @param airlines 关心航班的航班号集合
     */
    public final void addConcernedData(
        final List<MConcernedFltVo> concernedFlights,
        final List<String> airlines) {
        // Appends without clearing, so repeated calls or a later task result add entries on top.
        // Calling this before onResume makes the lists non-empty and skips the operator-id query.
        this.concernedFlights.addAll(concernedFlights);
        this.airlines.addAll(airlines);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.main_inventory_monitior_home_title_back_imageview:
                this.activity.toggleSlidingMenu();
                break;
            case R.id.main_inventory_monitior_home_title_menu_textview:
            case R.id.main_inventory_monitior_home_title_menu_imageview:
                this.popWin.show(this.titleMenuText);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
        final int position, final long id) {
        this.menuAdapter.setSelectedPosition(position);
        this.menuAdapter.notifyDataSetChanged();

        // Cleared before refilling so that airlines picked on the previous page are not carried
        // twice.
        this.selectedFlights.clear();

        String tag = this.menuAdapter.getItemText(position);

        /* 记录用户输入数据 */
        if (null != this.currentFragment) {
            if (this.currentFragment == this.routeFragment) {
                this.selectedFlights
                    .addAll(this.routeFragment.getSelectedAirlines());
                this.flightDate = this.routeFragment.getDepartDate();
                this.routeDestination = this.routeFragment.getStartTime();
                this.routeDate = this.routeFragment.getEndTime();
                this.cabinClass = this.routeFragment.getSelectedGroup();
            }
            else if (this.currentFragment == this.dailyRouteFragment) {
                this.selectedFlights.addAll(this.dailyRouteFragment
                    .getCompareAirlines());
                this.flightDate = this.dailyRouteFragment.getBaseDate();
                this.routeOrigin = this.dailyRouteFragment.getCompareDate();

                this.routeDestination = this.dailyRouteFragment.getStartTime();
                this.routeDate = this.dailyRouteFragment.getEndTime();

                this.routeAirline = this.dailyRouteFragment.getCompareTime();
                this.cabinClass = this.dailyRouteFragment.getGroupIndex();
            }
            else {
                this.selectedFlights.addAll(this.dailyFlightFragment
                    .getCheckedAirlines());
                this.flightDate = this.dailyFlightFragment.getQueryDate();
                this.routeOrigin = this.dailyFlightFragment.getCompareDate();

                this.routeDestination = this.dailyFlightFragment.getStartTime();
                this.routeDate = this.dailyFlightFragment.getEndTime();

                this.routeAirline = this.dailyFlightFragment.getCompareTime();
                this.cabinClass = this.dailyFlightFragment.getSelectedGroup();
            }
        }

        /* 根据选择进行选择判断 */
        if (this.generalTag.equals(tag)
            && this.currentFragment != this.routeFragment) {
            this.routeFragment = new RouteGeneralFragment();
            this.currentFragment = this.routeFragment;

            this.routeFragment.setRouteQueryListener(this);
            this.routeFragment.setAirlineOptions(this.airlines);
            this.routeFragment.setConcernedFlights(this.concernedFlights);
            // On this page the airlines picked earlier go to setCompareAirlines, while the full
            // airline list goes to setAirlineOptions.
            this.routeFragment.setCompareAirlines(this.selectedFlights);
            this.routeFragment.setDepartDate(this.flightDate);
            this.routeFragment.setStartTimeValue(this.routeDestination);
            this.routeFragment.setEndTimeValue(this.routeDate);
            this.routeFragment.setSelectedDayOffset(this.flightType);
            this.routeFragment.setSelectedGroup(this.cabinClass);
        }
        else if (this.dailyRouteTag.equals(tag)
            && this.currentFragment != this.dailyRouteFragment) {
            this.dailyRouteFragment = new DailyRouteContrastFragment();
            this.currentFragment = this.dailyRouteFragment;

            // This page's setter names are the reverse of the general page's: the full list goes
            // to setCompareAirlines and the earlier picks go to setSelectedAirlines.
            this.dailyRouteFragment.setCompareAirlines(this.airlines);
            this.dailyRouteFragment.setConcernedFlights(this.concernedFlights);
            this.dailyRouteFragment.setSelectedAirlines(this.selectedFlights);
            this.dailyRouteFragment.setBaseDate(this.flightDate);
            this.dailyRouteFragment.setCompareDate(this.routeOrigin);
            this.dailyRouteFragment.setStartTime(this.routeDestination);
            this.dailyRouteFragment.setEndTime(this.routeDate);
            this.dailyRouteFragment.setCompareTime(this.routeAirline);
            this.dailyRouteFragment.setGroupIndex(this.cabinClass);
        }
        else if (this.dailyFlightTag.equals(tag)
            && this.currentFragment != this.dailyFlightFragment) {
            this.dailyFlightFragment = new DailyFlightContrastFragment();
            this.currentFragment = this.dailyFlightFragment;

            this.dailyFlightFragment.setAirlineOptions(this.airlines);
            this.dailyFlightFragment.updateConcernedFlts(this.concernedFlights);
            this.dailyFlightFragment.setSelectedAirlines(this.selectedFlights);
            this.dailyFlightFragment.setQueryDate(this.flightDate);
            this.dailyFlightFragment.setCompareDate(this.routeOrigin);
            this.dailyFlightFragment.setStartTime(this.routeDestination);
            this.dailyFlightFragment.setEndTime(this.routeDate);
            this.dailyFlightFragment.setCompareTime(this.routeAirline);
            this.dailyFlightFragment.setSelectedGroup(this.cabinClass);
        }

        /* 显示内容 */
        this.titleMenuText.setText(tag);

        // The frame is replaced with currentFragment in every case, then the popup closes.
        this.getFragmentManager()
            .beginTransaction()
            .replace(R.id.main_inventory_monitior_home_framelayout,
                this.currentFragment).commitAllowingStateLoss();

        /* Popwin消失 */
        this.popWin.dismiss();
    }

    @Override
    public void onDestroy() {
        // The dialog and task are shut down first so that no late result arrives after this
        // fragment is gone.
        if (null != this.loadingDialog) {
            this.loadingDialog.dismissAllowingStateLoss();
        }

        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        // While the activity keeps running, any child fragment that is still added is removed from
        // the activity's fragment manager so it does not outlive this screen; when the activity is
        // finishing, removal is left to it.
        if (!this.activity.isFinishing()) {
            if (null != this.routeFragment
                && this.routeFragment.isAdded()) {
                activity
                    .getFragmentManager()
                    .beginTransaction()
                    .remove(this.routeFragment).commitAllowingStateLoss();
            }

            if (null != this.dailyRouteFragment
                && this.dailyRouteFragment.isAdded()) {
                activity
                    .getFragmentManager()
                    .beginTransaction()
                    .remove(this.dailyRouteFragment).commitAllowingStateLoss();
            }

            if (null != this.dailyFlightFragment
                && this.dailyFlightFragment.isAdded()) {
                activity
                    .getFragmentManager()
                    .beginTransaction()
                    .remove(this.dailyFlightFragment).commitAllowingStateLoss();
            }
        }

        // super.onDestroy runs last, after the cleanup that still uses this fragment's activity
        // reference.
        super.onDestroy();
    }

    @Override
    public final void onDismissed2() {
        if (null != this.loadTask) {
            this.loadTask.cancel(true);
        }
    }

    @Override
    public final void showProgress() {
        this.loadingDialog.show(getFragmentManager(), TAG);
    }

    @Override
    public final void onResult(final Integer resultCde, final String message) {
        // For code 0 both lists are appended, as long as the task returned concerned legs, and a
        // RouteGeneralFragment gets the full conditions. For codes 1 and 3 whatever parts are
        // non-null are appended, a bare RouteGeneralFragment is installed and the message is shown
        // in a dialog. Code 10001 closes the loading dialog and runs the activity's
        // dialog_session_invalid runnable. Any other code does nothing.
        switch (resultCde) {
            case 0: {
                if (null != this.loadTask.getConcernedLegs()) {
                    this.concernedFlights.addAll(this.loadTask.getConcernedLegs()
                        .getConcernedFltVos());
                    this.airlines.addAll(this.loadTask.getAttentAirline()
                        .getAirlines());
                }

                this.routeFragment = new RouteGeneralFragment();
                this.routeFragment.setRouteQueryListener(this);
                // Fragments built from a task result have auto-query turned off, unlike the one
                // built in onCreateView.
                this.routeFragment.disableAutoQuery();
                this.routeFragment.setConcernedFlights(this.concernedFlights);
                this.routeFragment.setAirlineOptions(this.airlines);
                this.routeFragment.setSelectedGroup(this.cabinClass);
                this.routeFragment.setDepartDate(this.flightDate);
                this.routeFragment.setSelectedDayOffset(this.flightType);

                this.currentFragment = this.routeFragment;

                this.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_inventory_monitior_home_framelayout,
                        this.currentFragment).commitAllowingStateLoss();

                break;
            }
            case 1:
            case 3: {
                final ConcernedLegs legs = this.loadTask.getConcernedLegs();

                final AttentAirline attentAirlines =
                    this.loadTask.getAttentAirline();

                if (null != attentAirlines) {
                    this.airlines.addAll(attentAirlines.getAirlines());
                }

                if (null != legs) {
                    this.concernedFlights.addAll(legs.getConcernedFltVos());
                }

                // The loading dialog is closed here only when no concerned flights were obtained.
                if (this.concernedFlights.isEmpty()) {
                    this.loadingDialog.dismissAllowingStateLoss();
                }

                // Only the shared lists are passed to this fragment; cabin class, date and day
                // offset are not set in this branch.
                this.routeFragment = new RouteGeneralFragment();
                this.routeFragment.setRouteQueryListener(this);
                this.routeFragment.disableAutoQuery();
                this.currentFragment = this.routeFragment;

                this.routeFragment.setConcernedFlights(this.concernedFlights);
                this.routeFragment.setAirlineOptions(this.airlines);

                this.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_inventory_monitior_home_framelayout,
                        this.currentFragment).commitAllowingStateLoss();

                CommonUtils.showCommonDialog(this.getFragmentManager(), message);
                break;
            }
            case 10001: {
                this.loadingDialog.dismissAllowingStateLoss();

                // The runnable is posted with runOnUiThread so that the dialog is shown on the
                // main thread whatever thread delivers the result.
                this.activity
                    .runOnUiThread(this.activity
                        .createDialogRunnable(R.id.dialog_session_invalid));

                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置上次舱位选择
     * 
     * @param groupIndex 舱位索引
     */
    public final void setCabinClass(final int groupIndex) {
        // Stored only; it reaches a fragment through onCreateView, onResult code 0 or the next
        // menu switch, where it is first overwritten from the visible fragment.
        this.cabinClass = groupIndex;
    }

    @Override
    public void onDetach() {
        // Restores resize behaviour for the activity's next screens, undoing the ADJUST_NOTHING
        // set in onCreateView.
        super.onDetach();

        this.activity
            .getWindow()
            .setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final void onLoadingChanged(final boolean isLoading) {
        // Only the start of loading is handled here; closing the dialog goes through hideProgress.
        if (isLoading) {
            this.loadingDialog.show(getFragmentManager(), TAG);
        }
    }

    @Override
    public final void hideProgress() {
        this.loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * 设置上次起飞日期
     * 
     * @param flightDate 起飞日期
     */
    public final void setFlightDate(String flightDate) {
        // The pattern accepts only real yyyy-MM-dd dates, with 02-29 only in leap years and year
        // 0000 rejected. For example, "2023-02-29" or an empty value falls back to today.
        if (TextUtils.isEmpty(flightDate)
            || !Pattern
                .matches(
                    "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
                    flightDate)) {
            this.flightDate = DateUtils2.today();
        }
        else {
            this.flightDate = flightDate;
        }
    }

    /**
     * 设置上次天数选择
     * 
     * @param flightType 航班天数索引
     */
    public final void setFlightType(int flightType) {
        // Stored only; it is passed as the day offset when a RouteGeneralFragment is next built.
        this.flightType = flightType;
    }

    /**
     * Hides the keyboard and moves focus to the touched view. Returning false lets the touch
     * continue, so the menu image's click still fires.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // 隐藏软键盘
        SoftInputUtils.hideSoftInput(this.activity);

        // 请求获取焦点
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();

        return false;
    }

}
