/*
 * Robolectric tests of the order manager's create flow, run on a landscape 1280x800 mdpi screen
 * after OrderScreens' @Before has logged in and opened the order manager. Each test picks a page
 * through switchTo, then fills or reads views with the inherited type, find, await and text
 * helpers. fillSegment writes one segment's fields. submit taps the create button and reads the
 * PNR from the success dialog. The flight and cabin picker test finds the cabin to tap with the
 * recursive cabin search. The validation tests compare the error dialog against
 * common_dialog_error_hint formatted with the number of errors expected.
 */
package com.tallevia.pss.skyone.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomAirportEditText;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers.OrderCreateHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers.OrderModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderQueryFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments.TicketDetailController;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers.TicketInquiryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order manager's pages, and building a PNR (ORDER_CREATE_PNR). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OrderCreateTest extends OrderScreens {

    @Test
    public void switchesBetweenItsPages() throws Exception {
        // The order query page is the one shown first, because openOrderManager waits only until
        // some page fills the content frame.
        assertTrue(page() instanceof OrderQueryFragment);
        switchTo(R.string.main_left_menu_order_modify_tag);
        assertTrue(page() instanceof OrderModifyFragment);
        // The header's menu text follows the chosen page, so after the switch it reads the modify
        // page's own menu name.
        assertEquals(main.getString(R.string.main_left_menu_order_modify_tag), text(R.id.main_order_home_header_menu_textview));
        switchTo(R.string.main_left_menu_order_create_tag);
        assertTrue(page() instanceof OrderCreateHomeFragment);
        // The create PNR button belongs to the create page, so it is shown only while that page is
        // current.
        assertTrue(find(R.id.order_create_home_create_pnr_button).isShown());
        switchTo(R.string.main_left_menu_ticket_inquiry_tag);
        assertTrue(page() instanceof TicketInquiryFragment);
        // On the ticket inquiry page the button is still found in the window but set to GONE, so
        // its visibility is read straight from the activity instead of through isShown.
        assertEquals(View.GONE, main.findViewById(R.id.order_create_home_create_pnr_button).getVisibility());
        switchTo(R.string.main_left_menu_ticket_detail_tag);
        assertTrue(page() instanceof TicketDetailController);
        // Switching back to order inquiry proves the drop-down also returns to the first page,
        // closing the round of all five pages.
        switchTo(R.string.main_left_menu_order_inquiry_tag);
        assertTrue(page() instanceof OrderQueryFragment);
    }

    /**
     * Fills the first segment of the create page: the two airport fields take their codes through
     * setText, the other three are typed, and the date is always TOMORROW, the ISO yyyy-MM-dd form
     * of the day after today.
     */
    private void fillSegment(String from, String to, String flight, String cabin) throws Exception {
        ((CustomAirportEditText) find(R.id.order_create_seg_information_item_start_city)).setText(from);
        ((CustomAirportEditText) find(R.id.order_create_seg_information_item_arrived_city)).setText(to);
        type(R.id.order_create_seg_information_item_flight_nb, flight);
        type(R.id.order_create_seg_information_item_cabin, cabin);
        type(R.id.order_create_seg_information_item_date_edittext, TOMORROW);
    }

    /**
     * Taps create and waits for the success dialog's PNR view, then returns its text; the caller
     * can then tap the dialog's buttons, which stay open until it does.
     */
    private String submit() throws Exception {
        tap(find(R.id.order_create_home_create_pnr_button));
        View pnr = await(R.id.order_create_success_dialog_pnr_textview);
        return text(pnr.getId());
    }

    @Test
    public void createsASinglePnrThatCanThenBeOpened() throws Exception {
        switchTo(R.string.main_left_menu_order_create_tag);
        // The flight number and cabin are given in lower case here, while createsAGroupPnr uses
        // upper case, so both forms reach a successful create.
        fillSegment("PEK", "SHA", "sk1001", "y");
        type(R.id.order_create_passages_information_item_name, "CHEN/YI");
        type(R.id.order_create_contact_people, "CHEN YI");
        type(R.id.order_create_contact_type, "13900000000");
        String pnr = submit();
        // A created single PNR is "NP" followed by exactly four digits.
        assertTrue(pnr.matches("NP\\d{4}"));
        // The dialog's right button opens the new PNR on the modify page, whose passenger list
        // must then hold the one passenger typed above.
        tap(find(R.id.custom_dialog_fragment_right_bottom_button));
        ListView passengers = (ListView) await(R.id.order_modify_information_passsagers_listview);
        // The passenger list fills only after the PNR has loaded, so the test idles until it holds
        // exactly one row before reading it.
        idleUntil(() -> passengers.getCount() == 1);
        assertTrue(texts(row(passengers, 0)).contains("CHEN/YI"));
    }

    @Test
    public void createsAGroupPnr() throws Exception {
        switchTo(R.string.main_left_menu_order_create_tag);
        // The team tab adds the group name and seat count fields, which a single PNR does not
        // have.
        tap(find(R.id.order_create_navigation_team_button));
        type(R.id.order_create_team_information_name_edittext, "TEAMB");
        type(R.id.order_create_team_information_count_edittext, "5");
        fillSegment("PEK", "CAN", "SK2001", "Y");
        type(R.id.order_create_passages_information_item_name, "HU/JIU");
        type(R.id.order_create_contact_people, "HU");
        type(R.id.order_create_contact_type, "13900000001");
        String pnr = submit();
        tap(find(R.id.custom_dialog_fragment_right_bottom_button));
        // Until the modify page is up the navigation layout may be missing, so an exception from
        // find counts as not yet ready instead of failing the wait.
        idleUntil(() -> {
            try {
                return texts(find(R.id.order_modify_navigation_type_layout)).contains("TEAMB");
            } catch (Exception e) {
                return false;
            }
        });
        // The drawer's content must begin with "0.5TEAMB" and also contain the new PNR's code.
        assertTrue(text(R.id.order_modify_information_sliding_drawer_content_textview).startsWith("0.5TEAMB"));
        assertTrue(text(R.id.order_modify_information_sliding_drawer_content_textview).contains(pnr));
    }

    /** The cabin item whose text starts with that class letter, in a row's cabin strip. */
    private static View cabin(View strip, String cls) {
        // Depth-first search: a TextView whose text starts with the class letter matches, and its
        // parent is returned because that parent is the item that takes the tap; for a strip
        // holding a layout with a TextView reading "Y…", the layout comes back.
        if (strip instanceof TextView && ((TextView) strip).getText().toString().startsWith(cls)) {
            return (View) strip.getParent();
        }
        // Children are searched in order and the first match wins, so when two cabins start with
        // the same letter the one further left or higher in the strip is chosen.
        if (strip instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++) {
                View found = cabin(((ViewGroup) strip).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        // A non-text leaf, or a group with no matching descendant, yields null, and the caller
        // above passes that straight to tap.
        return null;
    }

    @Test
    public void looksUpFlightsAndCabinsToFillASegment() throws Exception {
        switchTo(R.string.main_left_menu_order_create_tag);
        // Opens the flight and cabin picker, whose own fields for departure, arrival and date are
        // filled next.
        tap(find(R.id.order_create_information_select_flight_button));
        ((CustomAirportEditText) await(R.id.order_create_cabin_selected_depart_city_edittext)).setText("PEK");
        ((CustomAirportEditText) find(R.id.order_create_cabin_selected_arrive_city_edittext)).setText("SHA");
        ((CustomDateEditText) find(R.id.order_create_cabin_selected_date_edittext)).setText(TOMORROW);
        // The picker's search button runs the lookup; its result rows arrive later, hence the wait
        // for a non-zero count.
        tap(find(R.id.order_create_cabin_selected_selected_button));
        ListView flights = (ListView) await(R.id.order_create_cabin_selected_segment_listview);
        idleUntil(() -> flights.getCount() > 0);
        View first = row(flights, 0);
        assertEquals("SK1001", ((TextView) first.findViewById(
                R.id.order_create_cabin_selected_list_item_flight_nubmer_textview)).getText().toString());
        // The first row is SK1001, departing 08:00 and arriving 10:10 on the day queried.
        assertEquals("08:00-10:10", text(first, R.id.order_create_cabin_selected_list_item_time_textview));
        // Tapping the Y cabin item of the first row selects it, and the selection bar's class text
        // then begins with that letter.
        tap(cabin(first.findViewById(R.id.order_create_cabin_selected_list_item_navigation_bar), "Y"));
        assertEquals("Y", text(R.id.order_create_cabin_selected_selected_layout_class_textview).substring(0, 1));
        // OK closes the picker; the test waits until the create page is current and the picker's
        // list has left the window before reading the segment.
        tap(find(R.id.order_create_cabin_selected_ok_button));
        idleUntil(() -> page() instanceof OrderCreateHomeFragment && main.findViewById(
                R.id.order_create_cabin_selected_segment_listview) == null);
        // The picked flight, cabin and date are copied into the segment's fields.
        assertEquals("SK1001", text(R.id.order_create_seg_information_item_flight_nb));
        assertEquals("Y", text(R.id.order_create_seg_information_item_cabin));
        assertEquals(TOMORROW, text(R.id.order_create_seg_information_item_date_edittext));
    }

    @Test
    public void refusesAFlightLookupWithTheSameCities() throws Exception {
        switchTo(R.string.main_left_menu_order_create_tag);
        tap(find(R.id.order_create_information_select_flight_button));
        ((CustomAirportEditText) await(R.id.order_create_cabin_selected_depart_city_edittext)).setText("PEK");
        ((CustomAirportEditText) find(R.id.order_create_cabin_selected_arrive_city_edittext)).setText("pek");
        tap(find(R.id.order_create_cabin_selected_selected_button));
        // The hint is filled with the count of errors found, here a single one.
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 1), dialogMessage());
    }

    @Test
    public void refusesEmptyAndMalformedFields() throws Exception {
        switchTo(R.string.main_left_menu_order_create_tag);
        fillSegment("PEK", "PEK", "1234", "YY");
        type(R.id.order_create_passages_information_item_name, "CHEN YI");
        tap(find(R.id.order_create_home_create_pnr_button));
        // Arrival equal to departure, flight number, cabin, passenger name, contact name, contact number.
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 6), dialogMessage());
        // After the refusal the create page stays current, and no success dialog is opened.
        assertTrue(page() instanceof OrderCreateHomeFragment);
    }
}
