/*
 * Robolectric tests of the "PNR modify" page, which loads one PNR's passengers, segments, tickets
 * and services and sends changes to them. openPnr switches to the page, types a code, searches and
 * waits for the passenger list to fill. Two tests change a segment's action code through the code
 * grid, and a reload after the change must show the new code. The split tests mark passengers,
 * send the split, and open the new PNR from the success dialog. The offline test removes the
 * network through the Robolectric shadow and restores it before the next change. tapAt sends raw
 * touch events to the window so the tap goes to whatever view lies at a spot.
 */
package com.tallevia.pss.skyone.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers.OrderModifyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One PNR's detail (QUERY_PNR) and its changes (ORDER_MODIFY_PNR) from the "PNR modify" page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PnrModifyTest extends OrderScreens {

    /**
     * Opens a PNR by its code on the modify page and returns its passenger list once that list has
     * at least one row.
     */
    private ListView openPnr(String pnr) throws Exception {
        switchTo(R.string.main_left_menu_order_modify_tag);
        type(R.id.order_manage_modify_nagigation_pnr_number_edittext, pnr);
        tap(find(R.id.order_manage_modify_nagigation_selected_button));
        ListView passengers = (ListView) await(R.id.order_modify_information_passsagers_listview);
        idleUntil(() -> passengers.getCount() > 0);
        return passengers;
    }

    @Test
    public void showsThePnrsDetail() throws Exception {
        // A lower-case code opens the PNR just as the upper-case one does.
        ListView passengers = openPnr("hx1a2b");
        assertEquals(2, passengers.getCount());
        assertTrue(texts(row(passengers, 0)).contains("ZHANG/SAN"));
        // The passenger row includes an ID document in the form NI: followed by the number.
        assertTrue(texts(row(passengers, 0)).contains("NI:110101199001011234"));
        ListView segments = (ListView) find(R.id.order_modify_information_segs_listview);
        // A segment row begins with flight, departure city and terminal, arrival city and
        // terminal, then the date.
        assertTrue(texts(row(segments, 0)).startsWith("SK1001 PEK T2 - SHA T2 " + TOMORROW));
        // The tickets summary is the summary string filled with 2, 2 and 0.
        assertTrue(texts(find(R.id.order_modify_information_tickets_expan_close_view)).contains(
                String.format(main.getString(R.string.order_modify_information_tickets_summary_text), 2, 2, 0)));
        assertTrue(text(R.id.order_modify_information_sliding_drawer_content_textview).contains("7812300000001"));
        // The detail covers the page below: with the menu closed by a tap on the content, a tap where the
        // order manager's page menu lies stays on the detail.
        View window = main.getWindow().getDecorView();
        tapAt(window, window.getWidth() - 10, window.getHeight() - 10);
        View menu = main.findViewById(R.id.main_order_home_header_menu_textview);
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        // The spot is the centre of the header menu in window coordinates, its location plus half
        // its size; a menu at (100, 40) measuring 200 by 60 is tapped at (200, 70).
        tapAt(window, at[0] + menu.getWidth() / 2f, at[1] + menu.getHeight() / 2f);
        // No drop-down list appears, so the tap never reached the header menu lying under the
        // detail.
        assertNull(find(R.id.bgsp_home_flight_type_listview));
    }

    /** A finger put down at a spot of the window and lifted there. */
    private static void tapAt(View window, float x, float y) {
        // Down and up share one down time, the up coming 40 ms later at the same spot, and the 500
        // ms idle after them lets the resulting click be handled before the caller looks.
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(500);
    }

    @Test
    public void refusesAPnrCodeOfTheWrongLength() throws Exception {
        switchTo(R.string.main_left_menu_order_modify_tag);
        // Five characters instead of six give one error, and the page stays on PNR modify.
        type(R.id.order_manage_modify_nagigation_pnr_number_edittext, "HX1A2");
        tap(find(R.id.order_manage_modify_nagigation_selected_button));
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 1), dialogMessage());
        assertTrue(page() instanceof OrderModifyFragment);
    }

    @Test
    public void anUnknownPnrShowsTheServersMessageWithRetry() throws Exception {
        switchTo(R.string.main_left_menu_order_modify_tag);
        type(R.id.order_manage_modify_nagigation_pnr_number_edittext, "ZZZZZZ");
        tap(find(R.id.order_manage_modify_nagigation_selected_button));
        // The server's message is shown exactly as sent, and the dialog's left button reads the
        // "try again" label.
        assertEquals("PNR ZZZZZZ 不存在", dialogMessage());
        assertEquals(main.getString(R.string.fltm_error_message_dialog_try_again),
                text(R.id.custom_dialog_fragment_left_bottom_button));
    }

    @Test
    public void changesASegmentsActionCode() throws Exception {
        openPnr("JK3C4D");
        ListView segments = (ListView) find(R.id.order_modify_information_segs_listview);
        // The second segment of JK3C4D starts with action code HL.
        Button code = (Button) row(segments, 1).findViewById(R.id.order_modify_information_segs_listview_item_actioncode_textview);
        assertEquals("HL", code.getText().toString());
        // The services summary is kept before the change so that it can be compared with the one
        // shown after the reload.
        String services = texts(find(R.id.order_modify_information_services_expan_close_view));
        assertTrue(services.contains("OSI:1"));
        tap(code);
        GridView codes = (GridView) await(R.id.order_modify_cabin_modify_view_gridview);
        // For an HL segment the grid offers HK first, and clicking it selects HK.
        assertEquals("HK", codes.getItemAtPosition(0));
        codes.performItemClick(row(codes, 0), 0, 0);
        type(R.id.order_modify_cabin_modify_view_ssr_edittext, "RQST HK");
        tap(find(R.id.order_modify_cabin_modify_view_button));
        // The success toast comes first; the segment's new code shows only once the PNR has been
        // reloaded, hence the second wait.
        idleUntil(() -> main.getString(R.string.common_modify_success).equals(toast()));
        idleUntil(() -> "HK".equals(((Button) row(segments, 1).findViewById(
                R.id.order_modify_information_segs_listview_item_actioncode_textview)).getText().toString()));
        // The reloaded PNR's service summary counts its services once, not once per load.
        assertEquals(services, texts(find(R.id.order_modify_information_services_expan_close_view)));
    }

    @Test
    public void splitsPassengersIntoANewPnr() throws Exception {
        ListView passengers = openPnr("MV7G8H");
        // Marks the first passenger for the split before the page's split button opens the form.
        tap(row(passengers, 0).findViewById(R.id.order_modify_information_passsagers_listview_item_separate_button));
        tap(find(R.id.order_modify_information_passsagers_separate_button));
        type(R.id.order_modify_fragment_passage_separate_ssr_edittext, "SPLIT");
        tap(find(R.id.order_modify_fragment_passage_separate_ensure_button));
        // The new PNR's code is read from the split success dialog: "SP" followed by four digits.
        String newPnr = ((TextView) await(R.id.order_modify_passage_sepate_success_dialog_pnr_textview)).getText().toString();
        assertTrue(newPnr.matches("SP\\d{4}"));
        // The original PNR is left with two passengers.
        idleUntil(() -> passengers.getCount() == 2);
        // Tapping the new code opens that PNR, and its passenger list is a different view from the
        // one held.
        tap(find(R.id.order_modify_passage_sepate_success_dialog_pnr_textview));
        ListView[] moved = new ListView[1];
        // find's checked exception cannot leave the lambda, so it is rethrown unchecked; the wait
        // ends when a new list instance, compared by identity, shows one passenger.
        idleUntil(() -> {
            try {
                moved[0] = (ListView) find(R.id.order_modify_information_passsagers_listview);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return moved[0] != passengers && moved[0].getCount() == 1;
        });
        assertTrue(texts(row(moved[0], 0)).contains("ZHAO/LIU"));
    }

    @Test
    public void aSplitRefusedOfflineLeavesTheNextChangeAnOrdinaryOne() throws Exception {
        ListView passengers = openPnr("MV7G8H");
        tap(row(passengers, 0).findViewById(R.id.order_modify_information_passsagers_listview_item_separate_button));
        tap(find(R.id.order_modify_information_passsagers_separate_button));
        type(R.id.order_modify_fragment_passage_separate_ssr_edittext, "SPLIT");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back after the offline attempt.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the split is refused locally with the "network not available"
        // toast.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(find(R.id.order_modify_fragment_passage_separate_ensure_button));
        assertEquals(main.getString(R.string.common_network_not_avail), toast());
        shadowOf(network).setActiveNetworkInfo(online);
        // back online, a segment's action code (HK to RR) is an ordinary change, not a split
        ListView segments = (ListView) find(R.id.order_modify_information_segs_listview);
        // The first segment's action code is HK, and the grid offers RR as its first choice.
        tap(row(segments, 0).findViewById(R.id.order_modify_information_segs_listview_item_actioncode_textview));
        GridView codes = (GridView) await(R.id.order_modify_cabin_modify_view_gridview);
        assertEquals("RR", codes.getItemAtPosition(0));
        codes.performItemClick(row(codes, 0), 0, 0);
        tap(find(R.id.order_modify_cabin_modify_view_button));
        idleUntil(() -> main.getString(R.string.common_modify_success).equals(toast()));
        // No split success dialog appears, so the change went as an ordinary one and not as the
        // refused split.
        assertNull(find(R.id.order_modify_passage_sepate_success_dialog_pnr_textview));
        // the reload that follows the change has shown it
        idleUntil(() -> "RR".equals(((TextView) row(segments, 0).findViewById(
                R.id.order_modify_information_segs_listview_item_actioncode_textview)).getText().toString()));
    }

    @Test
    public void aSplitNeedsSomeButNotAllPassengers() throws Exception {
        ListView passengers = openPnr("HX1A2B");
        // With no passenger marked, the split button answers with the "no passenger" message.
        tap(find(R.id.order_modify_information_passsagers_separate_button));
        assertEquals(main.getString(R.string.order_modify_passage_separate_no_modify_message), dialogMessage());
        // Closing that dialog lets the next taps reach the passenger rows.
        tap(find(R.id.custom_dialog_fragment_bottom_button));
        tap(row(passengers, 0).findViewById(R.id.order_modify_information_passsagers_listview_item_separate_button));
        // Marking both passengers of HX1A2B leaves none behind, which the split also refuses, with
        // its own message.
        tap(row(passengers, 1).findViewById(R.id.order_modify_information_passsagers_listview_item_separate_button));
        tap(find(R.id.order_modify_information_passsagers_separate_button));
        assertEquals(main.getString(R.string.order_modify_passage_separate_all_modify_message), dialogMessage());
    }
}
