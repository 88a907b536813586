/*
 * Drives the flight manager home screen through the helpers of FlightScreens. The tests flip the
 * header drop-down between the inquiry page and the inventory-modify page, and open followed
 * routes and flights from their grids. They also record a route query in the history, rerun it and
 * delete it. The page under the header is checked with page(), and result screens with top().
 * Between queries, onBackPressed and waiting for FlightManagerHomeFragment on top bring the test
 * back to the home screen.
 */
package com.tallevia.pss.skyone.flightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.FlightInquiryFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.FlightQueryHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.home.controllers.FlightManagerHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.InventoryModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.ModifyHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The flight manager's two pages, the header drop-down that switches them, followed flights and history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FlightManagerHomeTest extends FlightScreens {

    /**
     * Opens the header drop-down and picks the entry whose text equals the string resource tag. If
     * no entry matches, choose throws an AssertionError, so a renamed string fails here instead of
     * leaving the current page in place.
     */
    private void switchTo(int tag) throws Exception {
        choose(find(R.id.main_order_home_header_menu_textview), R.id.bgsp_home_flight_type_listview, main.getString(tag));
    }

    /** Waits for the route result screen and its flights. */
    private void awaitResults() throws Exception {
        // The fragment check comes first, so the list looked up next belongs to the result screen
        // and not to the home screen it replaces.
        AppDriver.idleUntil(() -> top() instanceof FlightInquiryFragment);
        ListView list = (ListView) await(R.id.flight_inquiry_city_pair_listview);
        // The rows arrive after the screen appears, so a count above zero, not the list's
        // presence, marks the query as answered.
        AppDriver.idleUntil(() -> list.getCount() > 0);
    }

    @Test
    public void switchesBetweenInquiryAndModify() throws Exception {
        assertTrue(page() instanceof FlightQueryHomeFragment);
        assertEquals(main.getString(R.string.main_left_menu_flight_manager_title),
                text(R.id.main_order_home_header_title_textview));
        // Switching to modify and back again checks both directions of the drop-down, including
        // that the second switch restores the inquiry page.
        switchTo(R.string.main_left_menu_inventory_modify_tag);
        assertTrue(page() instanceof ModifyHomeFragment);
        switchTo(R.string.main_left_menu_flight_inquiry_tag);
        assertTrue(page() instanceof FlightQueryHomeFragment);
    }

    @Test
    public void showsAndQueriesTheFollowedFlights() throws Exception {
        // The stand-in's user follows PEK-SHA (CA1501, CA1519, MU5102) and PEK-CAN (CA1301, CZ3100).
        GridView routes = cells((ListView) find(R.id.main_flight_inquiry_main_listview), 0);
        // On the inquiry page, the first group's grid holds one cell per followed route, so its
        // count is the number of routes, two.
        assertEquals(2, routes.getCount());
        assertEquals("PEK-SHA", routes.getItemAtPosition(0));
        // The date is typed before the route cell is tapped, so the route query has a day to ask
        // for. TOMORROW keeps that day in the future whenever the test runs.
        type(R.id.main_flight_inquiry_home_depart_date_edittext, TOMORROW);
        // Cell 1 is PEK-CAN, so the result header must show CAN as the arrival city.
        tapCell(routes, 1, false);
        awaitResults();
        assertEquals("CAN", text(R.id.flight_inquiry_navigation_head_view_arrive_city_textview));

        main.onBackPressed();
        AppDriver.idleUntil(() -> top() instanceof FlightManagerHomeFragment);
        switchTo(R.string.main_left_menu_inventory_modify_tag);
        ListView flights = (ListView) await(R.id.fltm_home_main_fragment_main_listview);
        // The modify page groups the same followed data by route. There are two rows, and the
        // PEK-SHA flights are the first row's cells, with MU5102 third.
        assertEquals(2, flights.getCount());
        assertTrue(texts(row(flights, 0)).startsWith("PEK-SHA"));
        assertEquals("MU5102", cells(flights, 0).getItemAtPosition(2));
        type(R.id.fltm_home_fragment_date_edittext, TOMORROW);
        // Tapping the first cell, CA1501, opens inventory modify for that flight on the date typed
        // just before.
        tapCell(cells(flights, 0), 0, false);
        AppDriver.idleUntil(() -> top() instanceof InventoryModifyFragment);
        assertEquals("CA1501", text(R.id.fltm_navigation_flight_information_textview));
    }

    @Test
    public void keepsHistoryRerunsItAndDeletesTheSelected() throws Exception {
        // A route query sent from the form is what this test expects to find later as the only
        // history entry.
        type(R.id.main_flight_inquiry_home_depart_city_edittext, "PEK");
        type(R.id.main_flight_inquiry_home_arrive_city_edittext, "CAN");
        type(R.id.main_flight_inquiry_home_depart_date_edittext, TOMORROW);
        tap(find(R.id.main_flight_inquiry_home_selected_button));
        awaitResults();
        main.onBackPressed();
        AppDriver.idleUntil(() -> top() instanceof FlightManagerHomeFragment);

        // The right-hand header button switches the inquiry page's list from followed routes to
        // history. The same list id serves both.
        tap(find(R.id.main_flight_query_home_right_btn));
        ListView history = (ListView) find(R.id.main_flight_inquiry_main_listview);
        // History is filled after the switch, so the count is polled until it is exactly one: the
        // PEK-CAN query just made.
        AppDriver.idleUntil(() -> history.getCount() == 1);
        // One group per day, titled with the date.
        assertTrue(texts(row(history, 0)).startsWith(java.time.LocalDate.now().toString()));
        assertEquals("PEK-CAN", cells(history, 0).getItemAtPosition(0));
        // Tapping the history cell runs the same query again. When history is reopened, the test
        // expects one entry still, so a rerun does not add a duplicate.
        tapCell(cells(history, 0), 0, false);
        awaitResults();
        main.onBackPressed();
        AppDriver.idleUntil(() -> top() instanceof FlightManagerHomeFragment);

        tap(find(R.id.main_flight_query_home_right_btn));
        AppDriver.idleUntil(() -> history.getCount() == 1);
        // A long press selects the entry for deletion instead of running it. The delete bar's text
        // is formatted with the selected count, 1.
        tapCell(cells(history, 0), 0, true);
        assertEquals(String.format(main.getString(R.string.flight_inquiry_home_delete_title_text), 1),
                text(R.id.main_flight_inquiry_home_delete_layout_info_textview));
        tap(find(R.id.main_flight_inquiry_home_delete_layout_delete_button));
        assertEquals(String.format(main.getString(R.string.flight_inquiry_home_delete_dialog_text), 1), dialogMessage());
        // The dialog's left bottom button confirms the delete. Afterwards the history is empty and
        // the delete title bar is INVISIBLE rather than GONE.
        tap(find(R.id.custom_dialog_fragment_left_bottom_button));
        AppDriver.idleUntil(() -> history.getCount() == 0);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_flight_inquiry_home_delete_title_layout).getVisibility());
    }
}
