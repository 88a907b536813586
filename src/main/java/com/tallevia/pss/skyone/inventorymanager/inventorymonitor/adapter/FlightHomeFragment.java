/*
 * Hosts the flight-monitoring screen. It has a title bar, a popup menu listing the
 * inventory_monotior_flight_menus entries, and a frame layout that shows either a
 * FlightGeneralFragment or an OpenCabinFragment. The host passes in concerned flights, flight
 * numbers and earlier query conditions through the public setters. onCreateView builds the first
 * FlightGeneralFragment from those values, so the setters must be called before the view is
 * created to reach it. Choosing a menu item copies the visible fragment's conditions back into
 * fields, builds the other fragment with them and replaces the frame content.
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

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** 航班数据查看 */
public final class FlightHomeFragment extends Fragment implements View.OnClickListener,
    View.OnTouchListener, AdapterView.OnItemClickListener {
    /** popwin 的宽 */
    private static final int POPWIN_WIDTH = CommonUtils
        .getDimensionPx(R.dimen.common_third_menu_popwin_width);

    /** popwin 的高 */
    private static final int POPWIN_HEIGHT = CommonUtils
        .getDimensionPx(R.dimen.inventory_monitor_flight_home_fragment_popwin_height);

    /** popwin 的间隙 */
    private static final int POPWIN_GAP = CommonUtils
        .getDimensionPx(R.dimen.common_popwin_gap);

    private MainActivity activity;

    private TextView titleMenuText;

    /** 左侧菜单选项列表 */
    private HomepageSwitchListAdapter menuAdapter;

    private FlightGeneralFragment flightFragment;
    private OpenCabinFragment openCabinFragment;

    /** 当前显示碎片 */
    private Fragment currentFragment;

    /** 常规查询标识 */
    private String flightTag;

    /** 开舱率标识 */
    private String openCabinTag;

    private CustomPopWin popWin;

    /* 保存用户选项始 */
    private List<MConcernedFltVo> concernedFlights = new ArrayList<MConcernedFltVo>();
    private List<String> airlines = new ArrayList<String>();
    /**
     * These four fields are the query conditions carried across fragment switches. airlineCode
     * goes to setFltNumber/setSelectedFlt, seatClass to setGroupIndex/setSelectedGroup, flightDate
     * to setDepartDate/setQueryDate and flightType to setDayIndex/setDaysIndex.
     */
    private String airlineCode = ""; // 航班号
    private int seatClass; // 舱位
    private String flightDate = DateUtils2.today(); // 出发日期
    private int flightType; // 航班天数

    @Override
    public final View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState) {
        // The host activity must be a MainActivity; toggleSlidingMenu in onClick depends on that.
        this.activity = (MainActivity) this.getActivity();
        // While this screen is shown the keyboard stays hidden and the window does not resize for
        // it; onDetach switches back to ADJUST_RESIZE.
        this.activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View rootView =
            inflater.inflate(R.layout.main_inventory_monitior_home_fragment, container,
                false);

        rootView.findViewById(R.id.main_inventory_monitior_home_title_back_imageview)
            .setOnClickListener(this);
        // The back image also gets the touch listener, so touching it hides the keyboard before
        // the click toggles the menu.
        rootView.findViewById(R.id.main_inventory_monitior_home_title_back_imageview)
            .setOnTouchListener(this);

        this.titleMenuText =
            (TextView) rootView.findViewById(R.id.main_inventory_monitior_home_title_menu_textview);
        this.titleMenuText.setOnClickListener(this);

        rootView.findViewById(R.id.main_inventory_monitior_home_title_menu_imageview)
            .setOnClickListener(this);

        /* 从资源文件中读取标识字符 */
        this.flightTag =
            this.getResources().getString(
                R.string.main_left_menu_inventory_monitor_flight_general_tag);
        // onItemClick compares these resource strings with the tapped menu item's text to decide
        // which fragment to show, so they must match entries of the menu array exactly.
        this.openCabinTag =
            this.getResources().getString(
                R.string.main_left_menu_inventory_monitor_open_cabin_general_tag);

        View view =
            this.getActivity().getLayoutInflater().inflate(
                R.layout.bgsp_home_flight_type_listview, null);

        /* 初始化左侧菜单选项 */
        List<String> typeList = null;

        String[] types =
            this.getResources().getStringArray(R.array.inventory_monotior_flight_menus);

        typeList = Arrays.asList(types);

        this.menuAdapter = new HomepageSwitchListAdapter(this.activity, typeList);

        ListView menuTypeListView =
            (ListView) view.findViewById(R.id.bgsp_home_flight_type_listview);

        menuTypeListView.setAdapter(this.menuAdapter);

        menuTypeListView.setOnItemClickListener(this);

        // The title starts with the first menu entry, which matches the FlightGeneralFragment
        // installed below.
        this.titleMenuText.setText(this.menuAdapter.getItemText(0));

        this.popWin = new CustomPopWin(this.getActivity());

        this.popWin.setTouchable();
        this.popWin.setModal(true);
        this.popWin.setOutsideTouchable();
        this.popWin.setDismissOnOutsideTouch();

        this.popWin.setBackgroundRes(R.drawable.popup_full_background);
        this.popWin.setPosition(100);
        // 设置背景变暗
        this.popWin.setWindow(this.getActivity().getWindow());

        // The popup's content is the menu list inflated above, so its item clicks reach
        // onItemClick on this fragment.
        this.popWin.setContentView2(view);
        this.popWin.setArrowResources(R.drawable.arrow_left, R.drawable.arrow_up,
            R.drawable.arrow_right, R.drawable.arrow_down);
        this.popWin.setPopupWidth(FlightHomeFragment.POPWIN_WIDTH);
        this.popWin.setPopupHeight(FlightHomeFragment.POPWIN_HEIGHT);
        this.popWin.setHorizontalOffset(FlightHomeFragment.POPWIN_GAP);

        // The first fragment is built from the current field values, which are the defaults or
        // whatever the setters stored before this point.
        this.flightFragment = new FlightGeneralFragment();
        this.applyFragmentState();

        this.currentFragment = this.flightFragment;

        // commitAllowingStateLoss lets the replace go through even if state has already been
        // saved, at the cost of losing the change on restore.
        this.getFragmentManager().beginTransaction()
            .replace(
                R.id.main_inventory_monitior_home_framelayout,
                this.currentFragment).commitAllowingStateLoss();

        // Touching empty space on the root runs onTouch, which hides the keyboard and moves focus
        // to the root.
        rootView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.main_inventory_monitior_home_title_back_imageview:
                this.activity.toggleSlidingMenu();
                break;
            case R.id.main_inventory_monitior_home_title_menu_textview:
            case R.id.main_inventory_monitior_home_title_menu_imageview:
                // Both the title text and the title image open the same popup, anchored to the
                // title text.
                this.popWin.show(this.titleMenuText);
                break;
            default:
                break;
        }
    }

    /**
     * 设置关心航班的航班号数据信息
     * 
     * @param concernedFlights 关心的航班信息
     * @param airlines 关心航班的航班号集合
     */
    public final void setConcernedData(
        final List<MConcernedFltVo> concernedFlights,
        final List<String> airlines) {
        // A null argument leaves the matching list unchanged; otherwise the contents are replaced.
        // This fragment keeps its own list objects, and those same objects are what it passes to
        // the child fragments.
        if (null != concernedFlights) {
            this.concernedFlights.clear();
            this.concernedFlights.addAll(concernedFlights);
        }

        if (null != airlines) {
            this.airlines.clear();
            this.airlines.addAll(airlines);
        }
    }

    /**
     * Pushes every stored field into flightFragment, so it must run after a new
     * FlightGeneralFragment is assigned and before it is committed.
     */
    private void applyFragmentState() {
        this.flightFragment.setConcernedFlights(this.concernedFlights);
        this.flightFragment.setFltNumbers(this.airlines);
        this.flightFragment.setFltNumber(this.airlineCode);
        this.flightFragment.setGroupIndex(this.seatClass);
        this.flightFragment.setDepartDate(this.flightDate);
        this.flightFragment.setDayIndex(this.flightType);
    }

    @Override
    public final void onItemClick(
        final AdapterView<?> parent,
        final View view,
        final int position,
        final long id) {
        // The menu list is marked and redrawn first so that the popup shows the new choice even if
        // the fragment does not change.
        this.menuAdapter.setSelectedPosition(position);
        this.menuAdapter.notifyDataSetChanged();

        String tag = this.menuAdapter.getItemText(position);

        /* 搜索查询条件 */
        if (this.currentFragment == this.flightFragment) {
            this.seatClass = this.flightFragment.getGroupIndex();
            this.airlineCode = this.flightFragment.getFltNumber();
            this.flightDate = this.flightFragment.getValidDepartDate();
            this.flightType = this.flightFragment.getDayIndex();
        }
        else if (this.currentFragment == this.openCabinFragment) {
            this.seatClass = this.openCabinFragment.getSelectedGroup();
            this.airlineCode = this.openCabinFragment.getSelectedFlt();
            this.flightDate = this.openCabinFragment.resolveQueryDate();
            this.flightType = this.openCabinFragment.getDaysIndex();
        }

        // A new fragment is built only when the tapped tag names a different page. Tapping the
        // current page's tag keeps currentFragment and simply replaces the frame with the same
        // instance.
        if (this.flightTag.equals(tag)
            && this.currentFragment != this.flightFragment) {
            this.flightFragment = new FlightGeneralFragment();
            this.applyFragmentState();
            this.currentFragment = this.flightFragment;
        }
        else if (this.openCabinTag.equals(tag)
            && this.currentFragment != this.openCabinFragment) {
            this.openCabinFragment = new OpenCabinFragment();
            // The open-cabin page receives the same shared lists and the conditions just read
            // back, via its own setter names.
            this.openCabinFragment.setConcernedFlts(this.concernedFlights);
            this.openCabinFragment.setSelectedFlt(this.airlineCode);
            this.openCabinFragment.setFltNumbers(this.airlines);

            /* 设置之前查询条件 */
            this.openCabinFragment.setSelectedGroup(this.seatClass);
            this.openCabinFragment.setQueryDate(this.flightDate);
            this.openCabinFragment.setDaysIndex(this.flightType);

            this.currentFragment = this.openCabinFragment;
        }

        this.titleMenuText.setText(tag);

        // The replace runs in every case, including when no branch above changed currentFragment.
        this.getFragmentManager()
            .beginTransaction()
            .replace(
                R.id.main_inventory_monitior_home_framelayout,
                this.currentFragment).commitAllowingStateLoss();

        // The popup closes after every choice, including a repeat of the current page.
        this.popWin.dismiss();
    }

    /**
     * 设置上次舱位选择
     * 
     * @param seatClass 舱位索引
     */
    public final void setSeatClass(int seatClass) {
        // Stored only; it reaches a fragment only through onCreateView or the next page switch.
        // Once a fragment is visible, onItemClick overwrites this field from that fragment before
        // switching.
        this.seatClass = seatClass;
    }

    /**
     * 设置上次航班号
     * 
     * @param airlineCode 航班号
     */
    public final void setAirlineCode(String airlineCode) {
        // Same timing rule as setSeatClass: the value is overwritten from the visible fragment at
        // the next menu switch.
        this.airlineCode = airlineCode;
    }

    @Override
    public final void onDetach() {
        // Restores resize behaviour for the activity's next screens, undoing the ADJUST_NOTHING
        // set in onCreateView.
        super.onDetach();
        this.activity
            .getWindow()
            .setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置上次起飞日期
     * 
     * @param flightDate 起飞日期
     */
    public final void setFlightDate(String flightDate) {
        // The pattern accepts only yyyy-MM-dd dates that exist on the calendar, with 02-29 only in
        // leap years and year 0000 rejected. For example, "2024-02-29" is kept, while
        // "2023-02-29", "2024-02-30" or an empty string fall back to today.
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
     * 设置天数索引
     * 
     * @param flightType 航班天数
     */
    public final void setFlightType(int flightType) {
        // Stored only; it is passed on as the day index when a fragment is next built.
        this.flightType = flightType;
    }

    /**
     * Hides the keyboard and makes the touched view focusable and focused, which takes focus away
     * from any input field. Returning false lets the touch continue to click handling.
     */
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // 隐藏软键盘
        SoftInputUtils.hideSoftInput(this.activity);

        // 请求获取焦点
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();

        return false;
    }
}
