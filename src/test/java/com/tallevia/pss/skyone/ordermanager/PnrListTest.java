/*
 * Robolectric tests of the order manager's first page, which queries one flight's PNR list and
 * then sorts, checks, filters and summarises it locally. queryFlight types the flight number, sets
 * the date, taps search, waits for rows and then outlasts the name filter's pause. The tests start
 * from that list to open tickets, count group seats under another query option, or check that
 * malformed input is refused. One test also reaches a flight with passengers from an empty result
 * through the header's date strip.
 */
package com.tallevia.pss.skyone.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderQueryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A flight's PNR list (QUERY_PNR_LIST) from the order manager's first page, and what is done with it locally. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PnrListTest extends OrderScreens {

    /**
     * Runs a flight query from the first page and returns the order list once it has at least one
     * row and the filter's delayed work has passed.
     */
    private ListView queryFlight(String flight, String date) throws Exception {
        type(R.id.order_manage_inquiry_nagigation_flight_number_edittext, flight);
        ((CustomDateEditText) find(R.id.order_manage_inquiry_nagigation_date_edittext)).setText(date);
        tap(find(R.id.order_manage_inquiry_nagigation_selected_button));
        ListView list = (ListView) await(R.id.order_inquiry_order_list_listview);
        idleUntil(() -> list.getCount() > 0);
        // The name filter's 200 ms pause after the list is filled.
        Thread.sleep(300);
        // The sleep is real time: its 300 ms outlasts the filter's 200 ms pause, and idling 50 ms
        // afterwards gives the main looper a turn to run what the pause queued.
        AppDriver.idleFor(50);
        return list;
    }

    @Test
    public void queriesTheFlightsPnrs() throws Exception {
        assertTrue(page() instanceof OrderQueryFragment);
        // The lower-case "sk1001" comes back as "SK1001" in the navigation header, so the queried
        // flight number is shown upper-cased.
        ListView list = queryFlight("sk1001", TOMORROW);
        assertEquals("SK1001", text(R.id.order_inquiry_navigation_flight_textview));
        // The first option of the list (ticketed passengers) is the one queried: HX1A2B's two passengers.
        assertEquals(2, list.getCount());
        // The first row belongs to PNR HX1A2B.
        assertTrue(texts(row(list, 0)).contains("HX1A2B"));
    }

    @Test
    public void aFlightWithNoPassengersKeepsItsHeader() throws Exception {
        // Two days ahead the flight has no passengers, so the empty view appears instead of the
        // list.
        type(R.id.order_manage_inquiry_nagigation_flight_number_edittext, "SK1001");
        ((CustomDateEditText) find(R.id.order_manage_inquiry_nagigation_date_edittext)).setText(
                java.time.LocalDate.parse(TOMORROW).plusDays(1).toString());
        tap(find(R.id.order_manage_inquiry_nagigation_selected_button));
        await(R.id.order_inquiry_activity_data_empty_view);
        // The day before, from the header's date strip: the flight's ticketed passengers.
        tap(((android.view.ViewGroup) find(R.id.order_inquiry_navigation_date_view)).getChildAt(0));
        ListView list = (ListView) await(R.id.order_inquiry_order_list_listview);
        // The list then shows the same two ticketed passengers as queriesTheFlightsPnrs.
        idleUntil(() -> list.getCount() == 2);
    }

    @Test
    public void aGroupRowCountsTheSeatsInItsState() throws Exception {
        // Opens the drop-down of query options before the query, so the chosen option applies to
        // it.
        tap(find(R.id.order_manage_inquiry_navigation_option_textview));
        AdapterView<?> options = (AdapterView<?>) await(R.id.order_manage_home_inquiry_option_listview);
        for (int i = 0; i < options.getCount(); i++) {
            // The loop does not stop at a match, so every entry equal to that label is clicked.
            if ("BNT1 全部旅客".equals(options.getItemAtPosition(i))) {
                options.performItemClick(row((AbsListView) options, i), i, i);
            }
        }
        ListView list = queryFlight("SK1001", TOMORROW);
        // With this option the list has at least four rows, more than the two ticketed passengers
        // of the default option.
        assertTrue(list.getCount() >= 4);
        // TEAMA holds 12 seats (state HK12) and is the only group on the flight.
        assertEquals(String.format(main.getString(R.string.order_inquiry_summary_group_count_label), 12, 1),
                text(R.id.order_inquiry_summary_group_seat_label));
    }

    @Test
    public void opensTheCheckedPassengersTickets() throws Exception {
        ListView list = queryFlight("SK1001", TOMORROW);
        // The ticket inquiry button stays disabled until a row is checked; tapping the first row
        // checks it.
        assertFalse(find(R.id.order_inquiry_navigation_ticiket_inquiry_button).isEnabled());
        tap(row(list, 0));
        tap(find(R.id.order_inquiry_navigation_ticiket_inquiry_button));
        ListView tickets = (ListView) await(R.id.individual_ticket_inquiry_list_fragment_ticket_info_listview);
        idleUntil(() -> tickets.getCount() == 2);
        // The first ticket row carries ticket number 7812300000001.
        assertTrue(texts(row(tickets, 0)).contains("7812300000001"));
    }

    @Test
    public void refusesABadFlightNumberAndDate() throws Exception {
        // "12" is too short for a flight number and the 30th of February is not a date, so two
        // errors are counted.
        type(R.id.order_manage_inquiry_nagigation_flight_number_edittext, "12");
        ((CustomDateEditText) find(R.id.order_manage_inquiry_nagigation_date_edittext)).setText("2026-02-30");
        tap(find(R.id.order_manage_inquiry_nagigation_selected_button));
        // The refusal keeps the first page current.
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 2), dialogMessage());
        assertTrue(page() instanceof OrderQueryFragment);
    }

    @Test
    public void sortsChecksAndSummarisesTheList() throws Exception {
        ListView list = queryFlight("SK1001", TOMORROW);
        // The first tap on the name sort icon orders by name so that LI/SI comes first, and the
        // second tap reverses the order so that ZHANG/SAN comes first.
        tap(find(R.id.order_inquiry_order_list_title_name_sort_imageview));
        assertTrue(texts(row(list, 0)).contains("LI/SI"));
        tap(find(R.id.order_inquiry_order_list_title_name_sort_imageview));
        assertTrue(texts(row(list, 0)).contains("ZHANG/SAN"));
        // Order modify stays disabled until a row is checked.
        assertFalse(find(R.id.order_inquiry_navigation_order_modify_button).isEnabled());
        // Tapping the row's total layout checks the second row, enabling both the modify and the
        // ticket buttons.
        tap(row(list, 1).findViewById(R.id.order_inquiry_order_list_listview_item_total_relativelayout));
        assertTrue(find(R.id.order_inquiry_navigation_order_modify_button).isEnabled());
        assertTrue(find(R.id.order_inquiry_navigation_ticiket_inquiry_button).isEnabled());
        // Two booked passengers in the Y cabin of a flight configured F8/YBM150.
        assertTrue(text(R.id.order_inquiry_summary_cabin_checked_count).endsWith("2"));
        // The full count ends in 158, which is the 8 F seats plus the 150 YBM seats.
        assertTrue(text(R.id.order_inquiry_summary_cabin_full_count).endsWith("158"));
        // Tapping the name title brings up the text search field.
        tap(find(R.id.order_inquiry_order_list_title_name_textview));
        type(R.id.order_inquiry_text_inquire_edittext, "zhang");
        Thread.sleep(300);
        // After the filter pause only the row matching the lower-case "zhang" remains, so the name
        // filter ignores case.
        idleUntil(() -> list.getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("ZHANG/SAN"));
    }
}
