/*
 * Robolectric tests that log in through AppDriver, open the inventory monitor from the main
 * screen's left menu and drive its screens by tapping, touching and reading views. Each test
 * starts on the route general screen with its header filled, then moves to other screens through
 * the title menu or through the drawer of followed legs. The helpers below find views in the main
 * window, preferring visible ones, or in the newest popup window, and they build touch events by
 * hand. They wait on the looper with idleUntil and idleFor. Counts such as 2 legs, 12 rows or 5
 * airlines are tied to the fixed data the app receives.
 */
package com.tallevia.pss.skyone.inventorymonitor;

import static com.tallevia.pss.skyone.AppDriver.idleFor;
import static com.tallevia.pss.skyone.AppDriver.idleUntil;
import static com.tallevia.pss.skyone.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.SlideSwitch;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.CabinOperationTask;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.FlightHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.RouteHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter.TaskResultListener;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.DailyFlightCompVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The inventory monitor, from the main screen's left menu, against the backend stand-in (user admin, OP001). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class InventoryMonitorTest {

    /**
     * Replaced before each test; find, text and the drawer helpers all search this activity's
     * window.
     */
    private MainActivity main;

    @Before
    public void openInventoryMonitor() throws Exception {
        main = AppDriver.loginToMain();
        // The menu is chosen by its tag string, and the route home fragment is the screen the
        // monitor must open on.
        Fragment home = AppDriver.openMenu(main, main.getString(R.string.main_left_menu_inventory_monitor_tag));
        assertTrue(home instanceof RouteHomeFragment);
        // The header stays empty until the route data is shown, so waiting here lets every test
        // start from a loaded screen.
        idleUntil(() -> !text(R.id.route_general_head_plf_textview).isEmpty());
    }

    @Test
    public void enteringFillsTheDrawerWithFollowedLegsAndAirlines() {
        ExpandableListAdapter legs = drawerLegs().getExpandableListAdapter();
        // Group order matters: pickFlight relies on leg 0 and leg 1 being these two routes.
        assertEquals(2, legs.getGroupCount());
        assertEquals("PEK-SHA", groupText(legs, 0));
        assertEquals("PEK-CAN", groupText(legs, 1));
        assertEquals(3, legs.getChildrenCount(0));
        // the compare-airline picker offers the attention airlines
        find(R.id.check_popwin_textview).performClick();
        // Gives the picker popup time to be added as a window before popupList searches for it.
        idleFor(100);
        // items takes the first non-empty text of each row, and List.toString joins them as "[a,
        // b, ...]".
        assertEquals("[CA, MU, CZ, HU]", items(popupList(R.id.bgsp_home_flight_type_listview)).toString());
    }

    @Test
    public void routeGeneralShowsFiguresChartsDateDetailAndPieSlices() {
        assertEquals("PEK-SHA", text(R.id.route_general_head_leg_textview));
        // CA's 4 of the route's 12 flights, seats and load factors of the day
        assertEquals("4/12", text(R.id.route_general_head_classes_textview));
        // Both figures are whole percentages, for example "83%/79%"; only the shape is checked
        // because the exact values depend on the day.
        assertTrue(text(R.id.route_general_head_plf_textview).matches("\\d+%/\\d+%"));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find(R.id.route_general_viewpager);
        // Six chart pages; the pie test below uses page index 4.
        assertEquals(6, pager.getAdapter().getCount());
        // a tap on the first chart opens the detail table of the tapped date, one row per airline
        View chart = drawn(find(R.id.inventory_monitior_chart_view_line_bar_chart));
        // A quarter of the width and half the height lands inside the plot, near its first dates.
        touch(chart, chart.getWidth() / 4f, chart.getHeight() / 2f);
        TextView date = (TextView) popup(R.id.route_general_fragment_popwin_common_date);
        assertTrue(date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(5, ((ListView) popup(R.id.route_general_fragment_popwin_common_list)).getAdapter().getCount());
        // the capacity share page: a tap on a slice tells its airline and share
        pager.setCurrentItem(4);
        // Lets the pager settle so that page 4 is attached as a child, which pieTitled needs.
        idleFor(500);
        View pie = drawn(pieTitled(pager, main.getString(R.string.inventory_monitior_chart_power_market_share)));
        // the first tap counts: no warm-up touch
        touch(pie, pie.getWidth() / 2f + 10, pie.getHeight() / 2f + 10);
        String slice = ((TextView) popup(R.id.route_general_fragment_pie_popwin_common_airline_ratio)).getText().toString();
        // The slice text is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(slice, slice.matches("(CA|MU|CZ|HU):[0-9.]+%"));
    }

    @Test
    public void dailyRouteContrastListsEveryAirlineAgainstTheCompareDay() {
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_daily_route_tag);
        idleUntil(() -> !text(R.id.daily_route_contrast_head_plf_textview).isEmpty());
        assertEquals("PEK-SHA", text(R.id.daily_route_contrast_head_leg_textview));
        ListView airlines = (ListView) find(R.id.daily_route_contrast_airline_listview);
        // "all airlines" first, then each attention airline flying the route
        assertEquals(5, airlines.getAdapter().getCount());
        assertEquals(5, ((ListView) find(R.id.daily_route_contrast_listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, find(R.id.daily_route_contrast_layout).getVisibility());
    }

    @Test
    public void dailyFlightContrastPagesFiltersSortsAndOpensARow() {
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_daily_flight_tag);
        ListView list = (ListView) find(R.id.daily_flight_contrast_listview);
        // The first page holds ten rows; rows() leaves out the load-more footer.
        idleUntil(() -> rows(list) == 10);
        View more = loadMore(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        // an end time past 23:59 stops load more with the error dialog
        EditText end = (EditText) find(R.id.daily_route_contrast_select_bar_end_time_edittext);
        String endTime = end.getText().toString();
        // "2500" is past 23:59, so the screen's check reports one error when load more is tapped.
        end.setText("2500");
        tap(more);
        // The error hint is a format string filled with the error count, here 1.
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 1), AppDriver.dialogMessage());
        // Closes the error dialog so the next tap reaches the list.
        tap(AppDriver.find(R.id.custom_dialog_fragment_bottom_button));
        // the end time put right, load more brings the second page, not the third
        end.setText(endTime);
        tap(more);
        // Ten rows plus the two on the second page; 13 or more would mean the refused attempt had
        // advanced the page.
        idleUntil(() -> rows(list) == 12);
        // With every row loaded, the footer button hides itself.
        assertEquals(View.GONE, more.getVisibility());
        // sort by load factor, highest first
        tap(find(R.id.daily_flight_contrast_fragment_total_percent_btn));
        List<Integer> lfs = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            // Load factors are strings like "85%", and the percent sign is stripped before
            // parsing, so a non-integer value would throw here.
            lfs.add(Integer.valueOf(((DailyFlightCompVo) list.getAdapter().getItem(i)).getLf().replace("%", "")));
        }
        for (int i = 1; i < lfs.size(); i++) {
            // Each pair must be non-increasing; the whole list is printed on failure.
            assertTrue(lfs.toString(), lfs.get(i - 1) >= lfs.get(i));
        }
        // airline filter: only MU
        tap(find(R.id.daily_flight_contrast_fragment_airline_layout));
        ListView airlines = popupList(R.id.flight_inquery_list_fragment_airline_select_pop_listview);
        // An index of -1, meaning the code was missing, would fail in getView on the next line.
        int mu = items(airlines).indexOf("MU");
        // Clicks the first checkbox found in the row view the adapter builds for that position.
        firstCheckBox(airlines.getAdapter().getView(mu, null, airlines)).performClick();
        tap(popup(R.id.flight_inquery_list_fragment_airline_select_pop_button));
        idleFor(100);
        // After the filter only four rows remain, and the loop below checks that each one has the
        // chosen airline.
        assertEquals(4, rows(list));
        for (int i = 0; i < rows(list); i++) {
            assertEquals("MU", ((DailyFlightCompVo) list.getAdapter().getItem(i)).getAirline());
        }
        // a row's detail: the flight's cabins by class
        View first = list.getAdapter().getView(0, null, list);
        // Taps the flight block inside a freshly built row 0, which opens the seat detail.
        tap(first.findViewById(R.id.daily_flight_contrast_listview_flight_layout));
        idleFor(200);
        GridView y = (GridView) find(R.id.daily_flight_seat_available_all_y_gridview);
        // Three cabins under class Y for that flight.
        assertEquals(3, y.getAdapter().getCount());
    }

    @Test
    public void hiddenSectionsAreSavedAndReadBack() {
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_daily_flight_tag);
        ListView list = (ListView) find(R.id.daily_flight_contrast_listview);
        idleUntil(() -> rows(list) > 0);
        ListView quotas = (ListView) find(R.id.route_or_flight_quota_list);
        // keep only the first section (capacity)
        quotas.performItemClick(quotas.getAdapter().getView(0, null, quotas), 0, 0);
        assertEquals(View.VISIBLE, find(R.id.daily_flight_contrast_fragment_layout_layout).getVisibility());
        assertEquals(View.GONE, find(R.id.daily_flight_contrast_fragment_book_layout).getVisibility());
        // The preference holds each kept item's string followed by "/", so one item gives "item/".
        assertEquals(quotas.getAdapter().getItem(0) + "/", AppPreferences.getInstance().getFlightMonitoringFlightQuota());
        // leave and come back: the saved choice is read back
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_route_general_tag);
        // Going to another screen and back builds the screen again, so the visibilities below can
        // only come from the saved preference.
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_daily_flight_tag);
        ListView again = (ListView) find(R.id.daily_flight_contrast_listview);
        idleUntil(() -> rows(again) > 0);
        assertEquals(View.VISIBLE, find(R.id.daily_flight_contrast_fragment_layout_layout).getVisibility());
        assertEquals(View.GONE, find(R.id.daily_flight_contrast_fragment_book_layout).getVisibility());
        // The multi-quota section, which was not touched above, is also hidden because it is not
        // in the saved list.
        assertEquals(View.GONE, find(R.id.daily_flight_contrast_fragment_multi_quota_layout).getVisibility());
    }

    @Test
    public void flightNumberInTheDrawerOpensFlightGeneral() {
        openFlight("CA1501");
        assertEquals("CA1501", text(R.id.flight_general_head_flt_number_textview));
        // Load factor as a whole percentage, for example "76%".
        assertTrue(text(R.id.flight_general_head_lf_textview).matches("\\d+%"));
        assertFalse(text(R.id.flight_general_head_rask_textview).isEmpty());
        // The flight general pager also has six pages.
        assertEquals(6, ((android.support.v4.view.ViewPager) find(R.id.flight_general_viewpager)).getAdapter().getCount());
    }

    @Test
    public void openCabinListIsPaged() {
        openFlight("CA1501");
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_open_cabin_general_tag);
        ListView list = (ListView) find(R.id.open_cabin_fragment_listview);
        // The default range gives seven rows, one per day.
        idleUntil(() -> rows(list) == 7);
        // 15 days ahead: two pages of ten
        tap(find(R.id.open_cabin_select_bar_seven_day_button));
        ListView days = popupList(R.id.bgsp_home_flight_type_listview);
        // Option 1 of the days popup is the 15-day range.
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        tap(find(R.id.open_cabin_select_bar_select_button));
        // 15 days are paged ten at a time, so the first page shows 10.
        idleUntil(() -> rows(list) == 10);
        // a month 13 stops load more with the error dialog
        CustomDateEditText depart = (CustomDateEditText) find(R.id.open_cabin_select_bar_depart_date_view);
        String date = depart.getText().toString();
        // Month 13 fails the date check, so load more is refused with one error.
        depart.setText("2026-13-01");
        tap(loadMore(list));
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 1), AppDriver.dialogMessage());
        tap(AppDriver.find(R.id.custom_dialog_fragment_bottom_button));
        // the date put back, load more brings the second page, not the third
        depart.setText(date);
        tap(loadMore(list));
        // 10 + 5 = 15, the second and last page.
        idleUntil(() -> rows(list) == 15);
        // a flight of the other followed route, picked in this screen's drawer: its own route's first page
        pickFlight(1, "CA1301");
        idleUntil(() -> rows(list) == 10);
    }

    @Test
    public void switchingACabinIsConfirmedThenDealtAndShowsInTheList() {
        openFlight("CA1501");
        chooseTitleMenu(R.string.main_left_menu_inventory_monitor_open_cabin_general_tag);
        ListView list = (ListView) find(R.id.open_cabin_fragment_listview);
        idleUntil(() -> rows(list) == 7);
        // text17 of row 0 reads "YC" when cabin Y is closed, so open is true for any other text.
        String before = cabinText(list, 0, R.id.open_cabin_fragment_listview_item_text17);
        boolean open = !"YC".equals(before);
        // the first day's cabins, every class on screen; tap cabin Y and switch it: a tap, a drag back, a tap
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.open_cabin_fragment_listview_item_deptdate_layout));
        // Gives the cabin grid time to be shown before its first cell is touched.
        idleFor(200);
        // Touches the first cell of the Y grid, which pops up the modify switch.
        finger(((GridView) find(R.id.daily_flight_seat_available_all_y_gridview)).getChildAt(0), 10, 10);
        SlideSwitch modify = (SlideSwitch) popup(R.id.daily_flight_contrast_fragment_cabin_modify_switch);
        finger(modify, 10, 10);
        // Before the drag the switch stands opposite to the wanted action.
        assertEquals(open, !modify.isChecked());
        // When open, the drag runs from the right end to the left end, otherwise from left to
        // right; each end is 2 px inside the switch.
        finger(modify, open ? modify.getWidth() - 2 : 2, open ? 2 : modify.getWidth() - 2);
        assertEquals(open, modify.isChecked());
        // The final tap of the sequence; after it the save button sends the change.
        finger(modify, 10, 10);
        find(R.id.daily_flight_seat_available_all_save_button).performClick();
        // Waits until the confirm dialog is showing with non-empty text.
        Dialog confirm = waitForDialog(R.id.cabin_state_modify_im_show_dialog_content_view_textview);
        // The message starts with the flight number and a space.
        assertTrue(dialogText(confirm).startsWith("CA1501 "));
        // The action text must match the direction: the first text when closing an open cabin, the
        // second when opening.
        assertTrue(dialogText(confirm).contains(open ? " Y 关舱" : " Y 开舱"));
        confirm.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button).performClick();
        // The same dialog's text changes to the result once the request is answered.
        idleUntil(() -> dialogText(confirm).contains(open ? "已关舱" : "已开舱"));
        // ensure on the result reloads the list, which shows the cabin's new state
        confirm.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_ensure_button).performClick();
        // Row 0 is rebuilt on each check, so the test waits until it reads "YC" exactly when the
        // cabin was open.
        idleUntil(() -> "YC".equals(cabinText(list, 0, R.id.open_cabin_fragment_listview_item_text17)) == open);
    }

    @Test
    public void aCabinTheFlightLacksIsRefused() {
        // The listener appends the code and then the message, so index 0 is the code and index 1
        // is the message.
        List<Object> result = new ArrayList<>();
        CabinOperationTask task = new CabinOperationTask();
        task.setListener(new TaskResultListener() {
            @Override
            public void showProgress() {
            }

            @Override
            public void onResult(Integer code, String message) {
                result.add(code);
                result.add(message);
            }
        });
        // One cabin entry for the flight with the single action "ZS".
        task.setRequest("{\"cabinData\":[{\"fltNbr\":\"CA1501\",\"deptAirport\":\"PEK\",\"arrvAirport\":\"SHA\","
                + "\"deptDate\":\"2026-12-20\",\"actions\":[\"ZS\"]}]}", 0);
        task.execute();
        idleUntil(() -> !result.isEmpty());
        // Code 1 is the refusal.
        assertEquals(1, result.get(0));
        // String.valueOf keeps the check from throwing when the message is null.
        assertTrue(String.valueOf(result.get(1)).contains("ZS"));
    }

    @Test
    public void startTimeLaterThanEndTimeIsRefusedWithTheErrorCount() {
        ((EditText) find(R.id.route_general_select_bar_start_time_edittext)).setText("1800");
        ((EditText) find(R.id.route_general_select_bar_end_time_edittext)).setText("0800");
        find(R.id.route_general_select_bar_select_button).performClick();
        // The error may sit in a window other than the main screen, so visibleText searches every
        // window.
        idleFor(100);
        String hint = String.format(main.getString(R.string.common_dialog_error_hint), 1);
        idleUntil(() -> visibleText(hint));
    }

    // ---- helpers ----

    private void openFlight(String flightNumber) {
        // The flights being opened are under leg 0.
        pickFlight(0, flightNumber);
        // Picking a flight in the drawer replaces the main content with the flight home fragment.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_content_framelayout) instanceof FlightHomeFragment);
        // Waits for the flight header, as the setup does for the route header.
        idleUntil(() -> !text(R.id.flight_general_head_lf_textview).isEmpty());
    }

    /** Picks the flight under the drawer's leg (0 PEK-SHA, 1 PEK-CAN). */
    private void pickFlight(int leg, String flightNumber) {
        // Child views are built by the adapter with a null convertView, only to read each row's
        // flight number.
        ExpandableListView legs = drawerLegs();
        ExpandableListAdapter adapter = legs.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(leg); c++) {
            View child = adapter.getChildView(leg, c, false, null, legs);
            if (flightNumber.equals(((TextView) child.findViewById(R.id.flt_monitor_custom_expandlist_child_text)).getText().toString())) {
                // The group must be expanded, because flat positions count only rows that are
                // actually shown.
                legs.expandGroup(leg);
                // Example: with leg 0 expanded and three children, child c = 1 sits at flat
                // position 2, since the group row is 0 and the children are 1 to 3.
                int flat = legs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(leg, c));
                // The child index is passed as the item id.
                legs.performItemClick(child, flat, c);
                idleFor(100);
                return;
            }
        }
        // Reached only when no child of the leg shows that flight number.
        throw new AssertionError("no flight " + flightNumber);
    }

    /** The pie chart of the chart page with that title. */
    private static View pieTitled(ViewGroup pager, String title) {
        // Only pages the pager has attached as children are searched, so the wanted page must be
        // current or next to the current one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView titleView = (TextView) page.findViewById(R.id.inventory_monitior_pie_chart_view_title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return page.findViewById(R.id.inventory_monitior_chart_view_pie_chart);
            }
        }
        throw new AssertionError("no chart page " + title);
    }

    private ExpandableListView drawerLegs() {
        return (ExpandableListView) find(R.id.concerned_flt_expendlist);
    }

    private static String groupText(ExpandableListAdapter adapter, int group) {
        // The group row is built without a parent only to read its label.
        View view = adapter.getGroupView(group, false, null, null);
        return ((TextView) view.findViewById(R.id.flt_monitor_custom_expandlist_group_text)).getText().toString();
    }

    /** Opens the title menu and taps the item with that text. */
    private void chooseTitleMenu(int tag) {
        // The title text opens the popup of screens.
        find(R.id.main_inventory_monitior_home_title_menu_textview).performClick();
        idleFor(100);
        ListView menu = popupList(R.id.bgsp_home_flight_type_listview);
        // The screen is found by its display text, so an item that is missing fails the assert
        // below.
        int position = items(menu).indexOf(main.getString(tag));
        assertTrue(position >= 0);
        // The position is passed as the item id as well.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // Gives the new screen time to replace the old one.
        idleFor(200);
    }

    /** The list's footer button that loads the next page. */
    private static View loadMore(ListView list) {
        // With a footer added, the adapter count includes it, so the last position is the footer
        // row.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.findViewById(R.id.open_cabin_frament_load_more_button);
    }

    private static int rows(ListView list) {
        // For example, 10 data rows plus one footer give a count of 11 and a result of 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String cabinText(ListView list, int row, int id) {
        // The row is built again on each call, so it reflects the adapter's data at that moment.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static List<String> items(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built with the list as parent; a row with no text gives null.
            out.add(textOf(adapter.getView(i, null, (ViewGroup) list)));
        }
        return out;
    }

    private static String textOf(View view) {
        // Depth-first search for the first non-empty text. An empty checkbox counts as having no
        // text, so it gives null rather than "".
        if (view instanceof TextView && !(view instanceof CheckBox && ((TextView) view).getText().length() == 0)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                // Empty and null child texts are skipped, so the search continues to the next
                // child.
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    private static CheckBox firstCheckBox(View view) {
        // Depth-first, so the first checkbox in child order is returned, or null when there is
        // none.
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox box = firstCheckBox(((ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    private String text(int id) {
        View view = find(id);
        // A missing view reads as "", which is what the wait conditions test for; any view found
        // must be a TextView.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The shown view with that id on the main screen, else a hidden one (a closed drawer's content). */
    private View find(int id) {
        // A visible match comes first when several views share an id. The hidden fallback covers a
        // closed drawer's content.
        View view = shown(main.getWindow().getDecorView(), id);
        return view != null ? view : main.getWindow().getDecorView().findViewById(id);
    }

    /** The view with that id in the newest popup window that has it. */
    private static View popup(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are scanned from the last added one backwards, so the newest popup holding the
        // id wins.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // The message carries only the numeric id.
        throw new AssertionError("no popup shows " + id);
    }

    private static ListView popupList(int id) {
        return (ListView) popup(id);
    }

    private static View shown(View view, int id) {
        // A view that is not visible cuts off its whole subtree, so a view under a GONE parent is
        // never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view as drawn on screen (charts lay out their plot while drawing). */
    private static View drawn(View view) {
        // The bitmap takes the view's size, so a view with zero width or height makes createBitmap
        // throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up use the same down time, 50 ms apart, at the same point. They are sent
        // straight to the view, so the coordinates are in the view's own frame.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets click handlers and popups run before the caller reads the result.
        idleFor(100);
    }

    /** A finger put on the view at x (its own coordinates), moved to toX if that differs, and lifted, through its window. */
    private static void finger(View view, float x, float toX) {
        int[] at = new int[2];
        // Window coordinates are needed because the events go to the root view, so the view's
        // parents, such as a popup, handle them as a real touch would.
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        // With x equal to toX, only down and up are sent, which is a tap.
        if (toX != x) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, at[0] + toX, y, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
        // The longer wait covers the switch's slide animation.
        idleFor(300);
    }

    private static Dialog waitForDialog(int id) {
        // Waits until the latest dialog is showing and has the cabin text view with non-empty
        // text.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null
                && !dialogText(ShadowDialog.getLatestDialog()).isEmpty());
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(Dialog dialog) {
        // Only works on the cabin-state dialog layout; on another layout findViewById returns null
        // and this throws.
        return ((TextView) dialog.findViewById(R.id.cabin_state_modify_im_show_dialog_content_view_textview))
                .getText().toString();
    }

    private static boolean visibleText(String text) {
        // Every window is checked, including dialogs and popups.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (hasText(root, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        // Substring match, so the hint can be part of a longer message.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
