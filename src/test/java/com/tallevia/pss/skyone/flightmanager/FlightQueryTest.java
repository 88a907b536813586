/*
 * Drives the flight inquiry forms and their result screens. A route query is sent by city pair and
 * date, and a flight-number query by a range of dates. queryRoute fills the route form, sends it
 * and returns the result list once it holds rows, and flightAt reads a row's flight number from
 * it. The tests check the summary counts, sorting by time or load factor, the airline filter,
 * swapping the cities and the date strip. The refusing tests enter bad input and expect an error
 * dialog or toast, with the screen not moving on to a result fragment.
 */
package com.tallevia.pss.skyone.flightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.FlightInquiryFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.FlightNumberInquiryFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers.FlightQueryHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** Flight inquiry: by city pair and date (QUERY_WHOLE_AV_LIST) and by flight number and dates (QUERY_WHOLE_AV_J_LIST). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FlightQueryTest extends FlightScreens {

    /**
     * Sends a route query and returns the filled result list. Cities are typed as given, so a
     * caller may pass lower case, as queriesByCityPairAndDate does with "pek", and then expect
     * "PEK" on the result header.
     */
    private ListView queryRoute(String from, String to, String date) throws Exception {
        type(R.id.main_flight_inquiry_home_depart_city_edittext, from);
        type(R.id.main_flight_inquiry_home_arrive_city_edittext, to);
        type(R.id.main_flight_inquiry_home_depart_date_edittext, date);
        tap(find(R.id.main_flight_inquiry_home_selected_button));
        // The fragment check runs before the list lookup and the count check after it, because the
        // rows only arrive once the result screen is shown.
        AppDriver.idleUntil(() -> top() instanceof FlightInquiryFragment);
        ListView list = (ListView) await(R.id.flight_inquiry_city_pair_listview);
        AppDriver.idleUntil(() -> list.getCount() > 0);
        return list;
    }

    private static String flightAt(ListView list, int position) {
        // A row's text starts with the flight number and a space, so the first space-separated
        // token is the number. A code share keeps its leading "*", as in "*MU8501".
        return texts(row(list, position)).split(" ")[0];
    }

    @Test
    public void queriesByCityPairAndDate() throws Exception {
        ListView list = queryRoute("pek", "sha", TOMORROW);
        assertEquals("PEK", text(R.id.flight_inquiry_navigation_head_view_depart_city_textview));
        // Every flight of the data set that flies PEK to SHA, the code share marked with "*".
        assertEquals(6, list.getCount());
        // All rows are joined with newlines, so each contains check can find a phrase in any row
        // without knowing where the default sort put it.
        String all = "";
        for (int i = 0; i < list.getCount(); i++) {
            all += texts(row(list, i)) + "\n";
        }
        assertTrue(all.contains("SK1001 738 PEK - SHA"));
        assertTrue(all.contains("*MU8501"));
        assertTrue(all.contains("%"));
        // A tapped row is checked: the art on top of its check box is the checked one.
        press(row(list, 1), 5, 5);
        // The check box may carry its art as its image or as its background, so the assertion
        // reads whichever is set. Robolectric's getCreatedFromResId gives the drawable resource it
        // was loaded from.
        android.widget.ImageView box = (android.widget.ImageView) row(list, 1)
                .findViewById(R.id.flight_inquiry_city_pair_listview_item_checkbox_imageview);
        assertEquals(R.drawable.order_inquiry_order_list_listview_item_checkbox_true,
                shadowOf(box.getDrawable() != null ? box.getDrawable() : box.getBackground()).getCreatedFromResId());
    }

    @Test
    public void refusesAWrongAirportOrDate() throws Exception {
        // Three bad fields at once: both cities contain a digit, and February 30 is not a date.
        // The error hint is expected with 3, the count of these fields.
        type(R.id.main_flight_inquiry_home_depart_city_edittext, "PE1");
        type(R.id.main_flight_inquiry_home_arrive_city_edittext, "PE1");
        type(R.id.main_flight_inquiry_home_depart_date_edittext, "2026-02-30");
        tap(find(R.id.main_flight_inquiry_home_selected_button));
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 3), dialogMessage());
        // Refused input leaves the home fragment on top, with no result screen opened.
        assertTrue(top() instanceof com.tallevia.pss.skyone.inventorymanager.flightmanager.home.controllers.FlightManagerHomeFragment);
    }

    @Test
    public void sortsFiltersSwapsAndSummarises() throws Exception {
        ListView list = queryRoute("PEK", "SHA", TOMORROW);
        // Flights by departure hour: five leave between 06 and 12, one between 12 and 18.
        assertEquals("6", text(R.id.flight_inquiry_summary_all_flight_count));
        assertEquals("5", text(R.id.flight_inquiry_summary_06_12_count));
        assertEquals("1", text(R.id.flight_inquiry_summary_12_18_count));
        // Tapping the time header re-sorts the six rows on time. After that, SK1301 is first and
        // CA1519 sixth.
        tap(find(R.id.flight_inquiry_city_pair_title_city_pair_time_static_text));
        assertEquals("SK1301", flightAt(list, 0));
        assertEquals("CA1519", flightAt(list, 5));
        // Airline filter: only CA.
        tap(find(R.id.flight_inquiry_city_pair_title_flight_number_textview));
        // The airline pop-up lists carrier codes as its items. Only the CA box is tapped, so once
        // the button applies the filter, the six rows shrink to the two CA flights.
        ListView airlines = (ListView) await(R.id.flight_inquery_list_fragment_airline_select_pop_listview);
        for (int i = 0; i < airlines.getCount(); i++) {
            if ("CA".equals(airlines.getItemAtPosition(i))) {
                tap(row(airlines, i).findViewById(R.id.check_popwin_listview_item_checkbox));
            }
        }
        tap(find(R.id.flight_inquery_list_fragment_airline_select_pop_button));
        assertEquals(2, list.getCount());
        assertTrue(flightAt(list, 0).startsWith("CA") && flightAt(list, 1).startsWith("CA"));
        // Swapping the cities queries SHA to PEK.
        tap(find(R.id.flight_inquiry_navigation_head_view_exchange_button));
        // The list captured before the swap is polled again, so the swap refills the same list
        // view rather than opening another result screen. SHA to PEK has one flight, SK1002.
        AppDriver.idleUntil(() -> list.getCount() == 1);
        assertEquals("SHA", text(R.id.flight_inquiry_navigation_head_view_depart_city_textview));
        assertEquals("SK1002", flightAt(list, 0));
        // The next day from the date strip queries again.
        android.view.ViewGroup days = (android.view.ViewGroup) find(R.id.flight_inquiry_navigation_date_view);
        // Child 2 of the date strip is the day after the one shown, as the check on the strip's
        // text that follows expects.
        tap(days.getChildAt(2));
        String next = LocalDate.parse(TOMORROW).plusDays(1).toString();
        AppDriver.idleUntil(() -> {
            // find can throw a checked exception, which the condition lambda cannot declare, so
            // the exception is rethrown unchecked.
            try {
                return texts(find(R.id.flight_inquiry_navigation_date_view)).contains(next + " ");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        AppDriver.idleUntil(() -> list.getCount() == 1);
    }

    @Test
    public void queriesByFlightNumberAndDates() throws Exception {
        // Entry 1 of the query type array switches the form to its flight-number fields.
        choose(find(R.id.main_flight_inquiry_home_type_textview), R.id.bgsp_home_flight_type_listview,
                main.getResources().getStringArray(R.array.query_flight_type)[1]);
        // The flight number is typed in lower case, and the result header is expected to show
        // SK1301.
        type(R.id.main_flight_inquiry_home_flight_flight_edittext, "sk1301");
        type(R.id.main_flight_inquiry_home_flight_start_dateview, TOMORROW);
        // The range runs from tomorrow to two days later, three days in all, which with two legs a
        // day gives the six rows waited for.
        type(R.id.main_flight_inquiry_home_flight_end_dateview, LocalDate.parse(TOMORROW).plusDays(2).toString());
        tap(find(R.id.main_flight_inquiry_home_selected_button));
        AppDriver.idleUntil(() -> top() instanceof FlightNumberInquiryFragment);
        ListView list = (ListView) await(R.id.flight_number_inquiry_fragment_listview);
        // Two legs a day over three days.
        AppDriver.idleUntil(() -> list.getCount() == 6);
        assertEquals("SK1301", text(R.id.flight_number_inquiry_fragment_head_view_fltnbr_textview));
        assertTrue(texts(row(list, 0)).startsWith("PEK-SHA SK1301"));
        assertFalse(find(R.id.flight_number_inquiry_fragment_head_view_fltm_button).isEnabled());
        // The first tap on the load-factor header: the ascending icon, and the rows in ascending order.
        tap(find(R.id.flight_number_inquiry_fragment_listview_head_view_rate_textview));
        // The sort arrow is the image view's background and is identified by the resource it was
        // created from.
        assertEquals(R.drawable.flight_inquiry_sort_ascending_order_icon, shadowOf(find(
                R.id.flight_number_inquiry_fragment_listview_head_view_rate_imageview).getBackground()).getCreatedFromResId());
        int[] rates = new int[list.getCount()];
        for (int i = 0; i < rates.length; i++) {
            // Each rate is read from the row's text with "%" removed and the rest trimmed, so a
            // text such as "85 %" parses as 85.
            rates[i] = Integer.parseInt(text(row(list, i), R.id.flight_number_inquiry_listview_item_rate_textview).replace("%", "").trim());
        }
        int[] ascending = rates.clone();
        java.util.Arrays.sort(ascending);
        // The lowest and highest rates must differ. Otherwise, a list of equal rates would pass
        // the order check without any sorting taking place.
        assertTrue(ascending[0] < ascending[rates.length - 1]);
        // Comparing the array texts checks that the row order equals its own sorted copy, which
        // means the rows are in ascending order.
        assertEquals(java.util.Arrays.toString(ascending), java.util.Arrays.toString(rates));
    }

    @Test
    public void refusesABadFlightNumberAndAReversedRange() throws Exception {
        choose(find(R.id.main_flight_inquiry_home_type_textview), R.id.bgsp_home_flight_type_listview,
                main.getResources().getStringArray(R.array.query_flight_type)[1]);
        // Two faults: "S1" is refused as a flight number, and the end date is a day before the
        // start. The hint is expected with 2, and the form page stays under the header.
        type(R.id.main_flight_inquiry_home_flight_flight_edittext, "S1");
        type(R.id.main_flight_inquiry_home_flight_start_dateview, TOMORROW);
        type(R.id.main_flight_inquiry_home_flight_end_dateview, LocalDate.parse(TOMORROW).minusDays(1).toString());
        tap(find(R.id.main_flight_inquiry_home_selected_button));
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 2), dialogMessage());
        assertTrue(page() instanceof FlightQueryHomeFragment);
    }

    @Test
    public void refusesARangeOfMoreThan63Days() throws Exception {
        choose(find(R.id.main_flight_inquiry_home_type_textview), R.id.bgsp_home_flight_type_listview,
                main.getResources().getStringArray(R.array.query_flight_type)[1]);
        type(R.id.main_flight_inquiry_home_flight_flight_edittext, "SK1001");
        type(R.id.main_flight_inquiry_home_flight_start_dateview, TOMORROW);
        // The end is 64 days after the start, beyond the 63 days the test is named for. This
        // refusal is a toast, not the error dialog, and the form page stays.
        type(R.id.main_flight_inquiry_home_flight_end_dateview, LocalDate.parse(TOMORROW).plusDays(64).toString());
        tap(find(R.id.main_flight_inquiry_home_selected_button));
        assertEquals(main.getString(R.string.flight_inquiry_home_date_margin_tips), toast());
        assertTrue(page() instanceof FlightQueryHomeFragment);
    }
}
