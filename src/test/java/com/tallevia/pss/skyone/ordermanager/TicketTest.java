/*
 * Robolectric tests of the ticket inquiry page, which searches by passenger name or by code, and
 * the ticket detail page, which looks up one ticket number. Each test reaches its page through
 * OrderScreens' switchTo and searches with the shared edit text and search button. detailText
 * waits for the detail view to fill and returns its text. A name search lists tickets and opens
 * one through the header's right button, while a code with one ticket goes straight to the detail.
 * Malformed names and ticket numbers are refused with a dialog.
 */
package com.tallevia.pss.skyone.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketquery.controllers.TicketInquiryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ticket list (QUERY_TICKET_LIST) and ticket detail (QUERY_TICKET_DETAIL) pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TicketTest extends OrderScreens {

    /**
     * Waits for the detail view, then idles until its text is non-empty, since the view appears
     * before the detail has loaded.
     */
    private String detailText() throws Exception {
        TextView detail = (TextView) await(R.id.individual_ticket_inquiry_detail_data_textview);
        idleUntil(() -> detail.getText().length() > 0);
        return detail.getText().toString();
    }

    @Test
    public void queriesAPassengersTicketsAndOpensOne() throws Exception {
        switchTo(R.string.main_left_menu_ticket_inquiry_tag);
        type(R.id.main_ticket_inquiry_ticket_detail_edittext, "ZHANG/SAN");
        tap(find(R.id.main_ticket_inquiry_ticket_detail_button_imageview));
        ListView list = (ListView) await(R.id.individual_ticket_inquiry_list_fragment_ticket_info_listview);
        idleUntil(() -> list.getCount() == 2);
        // The summary counts all tickets, 2, and open ones, 1.
        assertEquals("2", text(R.id.individual_ticket_inquiry_summary_ticket_all_label));
        assertEquals("1", text(R.id.individual_ticket_inquiry_summary_ticket_open_label));
        // The header's right button stays disabled until a ticket is selected; clicking the first
        // row selects it.
        assertFalse(find(R.id.custom_common_head_view_right_button).isEnabled());
        list.performItemClick(row(list, 0), 0, 0);
        tap(find(R.id.custom_common_head_view_right_button));
        assertTrue(detailText().contains("PASSENGER: ZHANG/SAN"));
    }

    @Test
    public void aCodeWithOneTicketGoesStraightToItsDetail() throws Exception {
        switchTo(R.string.main_left_menu_ticket_inquiry_tag);
        // This switches the search from name to code; a code matching one ticket opens its detail
        // with no list shown in between.
        tap(find(R.id.main_ticket_inquiry_code_linearlayout));
        type(R.id.main_ticket_inquiry_ticket_detail_edittext, "110101199202023456");
        tap(find(R.id.main_ticket_inquiry_ticket_detail_button_imageview));
        assertTrue(detailText().contains("TKTN: 781-2300000002"));
    }

    @Test
    public void refusesANameThatIsNeitherChineseNorLatinWithASlash() throws Exception {
        switchTo(R.string.main_left_menu_ticket_inquiry_tag);
        // A Latin name with a space instead of the slash is refused, and the inquiry page stays
        // current.
        type(R.id.main_ticket_inquiry_ticket_detail_edittext, "ZHANG SAN");
        tap(find(R.id.main_ticket_inquiry_ticket_detail_button_imageview));
        assertEquals(main.getString(R.string.main_ticket_inquiry_name_error_hint), dialogMessage());
        assertTrue(page() instanceof TicketInquiryFragment);
    }

    @Test
    public void showsATicketsDetailText() throws Exception {
        switchTo(R.string.main_left_menu_ticket_detail_tag);
        // The ticket number is entered in its dashed form, and its detail names the PNR and
        // flight.
        type(R.id.main_ticket_inquiry_ticket_detail_edittext, "781-2300000001");
        tap(find(R.id.main_ticket_inquiry_ticket_detail_button_imageview));
        String text = detailText();
        assertTrue(text.contains("RL: HX1A2B"));
        assertTrue(text.contains("SK1001 " + TOMORROW + " OPEN"));
    }

    @Test
    public void refusesAMalformedTicketNumber() throws Exception {
        switchTo(R.string.main_left_menu_ticket_detail_tag);
        // A five-digit number is refused before any lookup.
        type(R.id.main_ticket_inquiry_ticket_detail_edittext, "78123");
        tap(find(R.id.main_ticket_inquiry_ticket_detail_button_imageview));
        assertEquals(main.getString(R.string.main_ticket_inquiry_ticket_number_error_hint), dialogMessage());
    }
}
