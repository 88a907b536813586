package com.tallevia.pss.skyone.bgsp;

import static com.tallevia.pss.skyone.AppDriver.idleUntil;
import static com.tallevia.pss.skyone.AppDriver.text;
import static com.tallevia.pss.skyone.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StandIn;
import com.tallevia.pss.skyone.common.model.BaseResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.react.bgsp.controllers.BGSPActivity;
import com.tallevia.pss.skyone.react.bgsp.controllers.BgspFlightAddDialog;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4MResult;
import com.tallevia.pss.skyone.react.bgsp.model.SegmentVo4M;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Base of the BGSPActivity tests: the changed flight of the stand-in, a session, and the screen's lists. */
public abstract class Bgsp {

    BGSPActivity activity;

    /** The stand-in's changed flight CA1234 of 2026-12-20, segments PEK-SHA and SHA-CAN. */
    static FlightChangeMessage4MResult changedFlight(boolean usable) {
        FlightChangeMessage4M flight = new FlightChangeMessage4M();
        flight.setAirlineCode("CA");
        flight.setFltNumber("1234");
        flight.setFltSuffix("");
        flight.setOldSegs(new ArrayList<SegmentVo4M>(Arrays.asList(segment("PEK", "SHA", "1010", usable),
                segment("SHA", "CAN", "1430", usable))));
        FlightChangeMessage4MResult result = new FlightChangeMessage4MResult();
        result.setData(flight);
        return result;
    }

    /** The stand-in's changed flight CA1235 of 2026-12-20, segment PEK-SHA only. */
    static FlightChangeMessage4MResult otherChangedFlight() {
        FlightChangeMessage4MResult result = changedFlight(true);
        result.getData().setFltNumber("1235");
        result.getData().getOldSegs().remove(1);
        return result;
    }

    private static SegmentVo4M segment(String dept, String arr, String arrvTime, boolean usable) {
        SegmentVo4M seg = new SegmentVo4M();
        seg.setIsable(usable);
        seg.setSegDeptAirport(dept);
        seg.setSegArrvAirport(arr);
        seg.setSegSchDeptDate("20261220");
        seg.setFltDate("20261220");
        seg.setArrvDate("2026-12-20");
        seg.setArrvTime(arrvTime);
        return seg;
    }

    /** A new HTTP client (new cookies) pointed at the stand-in, logged in as its default user. */
    @Before
    public void logIn() throws Exception {
        StandIn.start();
        RequestClient.openStream(ExtendedRequestType.CAPTCHA, new BasicNameValuePair("airline", "SKYONE")).close();
        BaseResult login = RequestClient.fetchObject(ExtendedRequestType.LOGIN, new BasicNameValuePair("uname", AppDriver.USER),
                new BasicNameValuePair("pwd", AppDriver.PASSWORD), new BasicNameValuePair("code", AppDriver.CAPTCHA));
        assertEquals(0, login.getCode());
    }

    /** Starts BGSPActivity the way its launcher does: an intent carrying the changed flight. */
    static BGSPActivity open(FlightChangeMessage4MResult flight) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGSPActivity.class)
                .putExtra("EXTRA_FLIGHT_DETAIL_INFO_KEY", flight);
        opened = Robolectric.buildActivity(BGSPActivity.class, intent).setup();
        return opened.get();
    }

    private static ActivityController<BGSPActivity> opened;

    /** Ends the screen opened last, so its dialogs go with it. */
    @After
    public void close() {
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause().stop().destroy();
        }
        opened = null;
    }

    /** Opens the screen on the changed flight and waits for its passengers. */
    void openAndLoad() {
        activity = open(changedFlight(true));
        idleUntil(() -> "当前航段旅客：F1C1Y4".equals(text(activity, R.id.bgsp_navigation_passengers_count_textview)));
    }

    /** The three pages' lists in tab order. */
    static List<ListView> pageLists(BGSPActivity activity) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity
                .findViewById(R.id.bgsp_passengers_viewpager);
        List<ListView> lists = new ArrayList<ListView>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            lists.add((ListView) page.findViewById(R.id.bgsp_passengers_list_page_listview));
        }
        return lists;
    }

    /** The names (CHN/ENG) the list's rows show, in order. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(text(row, R.id.bgsp_passengers_list_group_passengers_name_textview));
        }
        return names;
    }

    /** The add-flight dialog after tapping "add flight". */
    static BgspFlightAddDialog openAddFlight(BGSPActivity activity) {
        AppDriver.tap(activity.findViewById(R.id.bgsp_flight_list_add_flight));
        shadowOf(Looper.getMainLooper()).idle();
        return (BgspFlightAddDialog) activity.getFragmentManager().findFragmentByTag("BGSPFlightListFragment");
    }

    /** The flight numbers a list of the add-flight dialog shows. */
    static List<String> flightNumbers(ListView list, int textId) {
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            numbers.add(text(list.getAdapter().getView(i, null, list), textId));
        }
        return numbers;
    }

    /** Queries CA flights PEK-SHA on 2026-12-20 in the dialog, ticks the first, and ensures. */
    static void addFirstQueriedFlight(BGSPActivity activity) {
        addQueriedFlights(activity, 1);
    }

    /** Queries the segment's route on its date in the dialog, ticks the first count flights, and ensures. */
    static void addQueriedFlights(BGSPActivity activity, int count) {
        BgspFlightAddDialog dialog = openAddFlight(activity);
        View root = dialog.getView();
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_select_selectbar_select_button));
        ListView list = (ListView) root.findViewById(R.id.bgsp_flight_add_select_listview);
        idleUntil(() -> list.getAdapter().getCount() >= count);
        for (int i = 0; i < count; i++) {
            list.performItemClick(null, i, i);
        }
        root.findViewById(R.id.bgsp_flight_add_ensure_button).performClick();
        idleUntil(() -> flightList(activity).getAdapter().getCount() == count);
    }

    /** Opens the screen, adds two target flights and protects 陈六 on the first. */
    void protectOnFirstOfTwoFlights() {
        openAndLoad();
        addQueriedFlights(activity, 2);
        tapPassenger(pageLists(activity).get(0), "陈六/CHEN/LIU");
        grid(0).performItemClick(null, 0, 0);
        idleUntil(() -> "1".equals(text(row(flightList(activity), 0), R.id.bgsp_flight_list_above_item_person_amount_textview)));
    }

    /** The grid of passengers under a target flight's row. */
    GridView grid(int row) {
        return (GridView) row(flightList(activity), row).findViewById(R.id.bgsp_flight_list_botton_item_gridview);
    }

    static ListView flightList(BGSPActivity activity) {
        return (ListView) activity.findViewById(R.id.bgsp_flight_listview);
    }

    /** A row of a list as laid out on screen. */
    static View row(ListView list, int position) {
        idleUntil(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the passenger row at position of the list (selects its PNR). */
    static void tapPassenger(ListView list, int position) {
        row(list, position).findViewById(R.id.bgsp_passengers_list_click_item_relative_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at screen coordinates, through the activity as the window delivers it. */
    static void touch(Activity activity, int action, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the passenger with that name (CHN/ENG). */
    static void tapPassenger(ListView list, String name) {
        tapPassenger(list, names(list).indexOf(name));
    }

    /** Adds a target flight through the dialog's direct page and ensures. */
    static void addFlightDirectly(BGSPActivity activity, String number, String date, String dept, String arr) {
        View root = openAddFlight(activity).getView();
        type(root, R.id.bgsp_flight_add_direct_selectbar_flightnumber_edittext, number);
        type(root, R.id.bgsp_flight_add_direct_selectbar_calendar_start_edittext, date);
        type(root, R.id.bgsp_flight_add_direct_selectbar_leg_start_edittext, dept);
        type(root, R.id.bgsp_flight_add_direct_selectbar_leg_end_edittext, arr);
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_direct_selectbar_add_button));
        ListView direct = (ListView) root.findViewById(R.id.bgsp_flight_add_direct_listview);
        idleUntil(() -> direct.getAdapter().getCount() == 1);
        int before = flightList(activity).getAdapter().getCount();
        root.findViewById(R.id.bgsp_flight_add_ensure_button).performClick();
        idleUntil(() -> flightList(activity).getAdapter().getCount() == before + 1);
    }
}
