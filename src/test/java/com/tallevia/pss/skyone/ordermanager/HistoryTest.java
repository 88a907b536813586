/*
 * Checks deleting local search-history entries on order-manager pages at a landscape tablet size,
 * using the page helpers inherited from OrderScreens. Each case first makes one search so that
 * exactly one history entry exists, backs out to the history list, and long-presses that entry
 * with a held raw touch, which opens a delete bar with a count; confirming through a dialog must
 * then empty the list. The last case presses the same entry twice, so it is selected and then
 * unselected, and checks that delete only warns and keeps the entry.
 */
package com.tallevia.pss.skyone.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Deleting local search-history entries (long press, delete bar, confirm). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HistoryTest extends OrderScreens {

    /** A finger held on the first entry past the long-press time, then lifted, through the window. */
    private static void holdFirstEntry(ListView history) {
        // The touch goes to the first cell of the nested grid inside the list's first row.
        View grid = history.getChildAt(0).findViewById(R.id.fltm_home_main_gridview_item_left_child_gridview);
        View first = ((ViewGroup) grid).getChildAt(0);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        float x = at[0] + first.getWidth() / 2f;
        float y = at[1] + first.getHeight() / 2f;
        View window = history.getRootView();
        // The down is sent, then the looper idles past getLongPressTimeout plus 200 ms so the long
        // press fires before the up; the up keeps the same downTime, so both events form one
        // gesture.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppDriver.idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idleFor(100);
    }

    /**
     * page is the menu label's string id and history the list's view id; the ticket-detail page
     * uses other view ids than the PNR page, chosen by the ticket flag.
     */
    private void deletesTheSearchedEntry(int page, int input, String entry, int history) throws Exception {
        switchTo(page);
        boolean ticket = page == R.string.main_left_menu_ticket_detail_tag;
        // The page's own history load must be over: a search made while it runs is not listed.
        await(ticket ? R.id.main_ticket_inquiry_detail_empty_linearlayout : R.id.common_loader_linearlayout);
        type(input, entry);
        tap(find(ticket ? R.id.main_ticket_inquiry_ticket_detail_button_imageview : R.id.order_manage_modify_nagigation_selected_button));
        await(ticket ? R.id.individual_ticket_inquiry_detail_data_textview : R.id.order_modify_information_passsagers_listview);
        // Idles so work posted by the search can run before going back to the history list.
        AppDriver.idleFor(500);
        main.onBackPressed();
        ListView list = (ListView) await(history);
        // Waits until the list holds exactly one entry and that entry shows the searched text.
        idleUntil(() -> list.getCount() == 1 && texts(row(list, 0)).contains(entry));
        deleteFirstEntry(list);
    }

    private void deleteFirstEntry(ListView list) throws Exception {
        // the long press selects the entry; lifting the finger does not unselect it
        holdFirstEntry(list);
        // The delete bar's title is formatted with a count of 1, and so is the confirm dialog's
        // text.
        assertEquals(String.format(main.getString(R.string.flight_inquiry_home_delete_title_text), 1),
                text(R.id.main_flight_inquiry_home_delete_layout_info_textview));
        tap(find(R.id.main_flight_inquiry_home_delete_layout_delete_button));
        assertEquals(String.format(main.getString(R.string.flight_inquiry_home_delete_dialog_text), 1), dialogMessage());
        // The left bottom button confirms, after which the adapter's count must fall to 0.
        tap(find(R.id.custom_dialog_fragment_left_bottom_button));
        idleUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void deletesTicketDetailAndPnrHistoryEntries() throws Exception {
        // Two pages in one test: a ticket number on ticket detail, then a PNR on order modify.
        deletesTheSearchedEntry(R.string.main_left_menu_ticket_detail_tag, R.id.main_ticket_inquiry_ticket_detail_edittext,
                "7812300000002", R.id.main_ticket_detail_main_listview);
        deletesTheSearchedEntry(R.string.main_left_menu_order_modify_tag,
                R.id.order_manage_modify_nagigation_pnr_number_edittext, "HX1A2B", R.id.order_manage_modify_main_listview);
    }

    @Test
    public void deletesPnrListQueryHistoryEntries() throws Exception {
        // The page's own history load must be over: a search made while it runs is not listed.
        idleUntil(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(page(), "queryTask")).getStatus()
                == AsyncTask.Status.FINISHED);
        // This page's history sits behind the right header button, reached after the search and
        // back.
        type(R.id.order_manage_inquiry_nagigation_flight_number_edittext, "SK1001");
        ((CustomDateEditText) find(R.id.order_manage_inquiry_nagigation_date_edittext)).setText(TOMORROW);
        tap(find(R.id.order_manage_inquiry_nagigation_selected_button));
        await(R.id.order_inquiry_order_list_listview);
        AppDriver.idleFor(500);
        main.onBackPressed();
        tap(await(R.id.main_order_inquiry_home_right_btn));
        ListView list = (ListView) await(R.id.order_manage_inquiry_main_listview);
        idleUntil(() -> list.getCount() == 1 && texts(row(list, 0)).contains("SK1001"));
        deleteFirstEntry(list);
    }

    @Test
    public void deletingWithNothingSelectedOnlyWarns() throws Exception {
        switchTo(R.string.main_left_menu_ticket_detail_tag);
        await(R.id.main_ticket_inquiry_detail_empty_linearlayout);
        type(R.id.main_ticket_inquiry_ticket_detail_edittext, "7812300000002");
        tap(find(R.id.main_ticket_inquiry_ticket_detail_button_imageview));
        await(R.id.individual_ticket_inquiry_detail_data_textview);
        AppDriver.idleFor(500);
        main.onBackPressed();
        ListView list = (ListView) await(R.id.main_ticket_detail_main_listview);
        idleUntil(() -> list.getCount() == 1);
        // selected, then unselected; the list stays on screen between the two
        holdFirstEntry(list);
        holdFirstEntry(list);
        // With nothing selected, delete only shows the please-check toast, and the one entry stays
        // listed.
        tap(find(R.id.main_flight_inquiry_home_delete_layout_delete_button));
        assertEquals(main.getString(R.string.please_check_delete_item), toast());
        assertTrue(list.getCount() == 1);
    }
}
