/*
 * Drives the inventory modify screen for one flight. openFlight switches the home page to
 * inventory modify, fills in the flight number and date, and waits for InventoryModifyFragment.
 * The leg page has one seek-bar row per leg and compartment. The segment page has a column of
 * sub-class rows per compartment. Tests change a leg maximum, a segment flag or a sell limit,
 * through a thumb's digit pad or the flag list. doChangesAndConfirm then saves, and its result
 * text lists each change as a command. Batch edit over weekdays, undo, bad input, an unknown
 * flight and the link to the flight's orders are covered too.
 */
package com.tallevia.pss.skyone.flightmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomSeekBar;
import com.tallevia.pss.skyone.common.views.NavigationView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers.InventoryModifyFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OrderInquiryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Calendar;

/** Inventory modify: a flight's legs, classes and segments (FLTM_QUERY_FLIGHT), their changes (FLTM_SAVE_FLIGHTS). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class InventoryModifyTest extends FlightScreens {

    /**
     * The flight and date fields belong to the modify page, so the drop-down switch has to happen
     * before typing.
     */
    private void openFlight(String flight, String date) throws Exception {
        choose(find(R.id.main_order_home_header_menu_textview), R.id.bgsp_home_flight_type_listview,
                main.getString(R.string.main_left_menu_inventory_modify_tag));
        type(R.id.fltm_home_fragment_flight_edittext, flight);
        type(R.id.fltm_home_fragment_date_edittext, date);
        tap(find(R.id.fltm_home_fragment_select_button));
        AppDriver.idleUntil(() -> top() instanceof InventoryModifyFragment);
    }

    @Test
    public void loadsTheFlightsLegsClassesAndSegments() throws Exception {
        openFlight("sk1301", TOMORROW);
        // The seek-bar layout gets its rows only after the flight loads, so its child count is
        // polled rather than read at once.
        LinearLayout legs = (LinearLayout) await(R.id.fltm_leg_control_viewpager_first_view_seekbar_layout);
        // Two legs (PEK-SHA, SHA-CAN) times three compartments F, C, Y.
        AppDriver.idleUntil(() -> legs.getChildCount() == 6);
        assertEquals("SK1301", text(R.id.fltm_leg_control_viewpager_first_view_flight_number_textview));
        // "F/C/YBMHK" names the compartments F, C and Y, with Y's sub-classes written after it.
        // These match the Y column counted on the segment page below.
        assertEquals("F/C/YBMHK", text(R.id.fltm_leg_control_viewpager_first_view_flight_space_textview));
        // Child 5, the last of the six rows, is Y on the leg that starts at SHA.
        assertTrue(texts(legs.getChildAt(5)).startsWith("Y SHA"));
        // One segment page per city pair: PEK-SHA, PEK-CAN, SHA-CAN.
        Adapter pairs = ((NavigationView) find(R.id.fltm_segment_control_fragment_navigation_navigationview)).getAdapter();
        assertEquals(3, pairs.getCount());
        // The page of the first pair: a column of sub-class rows per compartment (F; C; Y, B, M, H, K).
        View row = find(R.id.fltm_segment_control_listview_item_seat_type_textview);
        // Three parents up from a sub-class label is the view holding one column per compartment.
        // segmentRow relies on the same walk, so a change in the row layout affects both.
        ViewGroup columns = (ViewGroup) row.getParent().getParent().getParent();
        assertEquals(3, columns.getChildCount());
        // Column 2 is Y, holding Y, B, M, H and K: five rows.
        assertEquals(5, ((ViewGroup) columns.getChildAt(2)).getChildCount());
        assertTrue(find(R.id.fltm_navigation_batch_modifi_button).isEnabled());
        // Nothing has been changed yet, so saving is disabled while batch modify is already
        // available.
        assertTrue(!find(R.id.fltm_navigation_do_changes_button).isEnabled());
        // The load-factor page totals what the first page lists: its sellable total is that column's sum.
        int sellable = 0;
        for (int i = 0; i < legs.getChildCount(); i++) {
            // Every row's sellable number is added up, six rows for this flight. That sum is the
            // total the sell count view must show.
            sellable += Integer.parseInt(texts(legs.getChildAt(i).findViewById(R.id.fltm_leg_control_seekbar_layout_sellable_textview)));
        }
        // This button brings up the page holding the sell count view, which is then compared with
        // the sum just taken.
        tap(find(R.id.fltm_table_widget_right_button_back));
        assertEquals(String.valueOf(sellable), text(R.id.fltm_leg_control_viewpager_third_view_sell_count_textview));
    }

    @Test
    public void opensACodeShareFlight() throws Exception {
        openFlight("MU8501", TOMORROW);
        // The number label is polled because the flight data loads after the fragment appears. The
        // typed code-share number MU8501 stays on it, while the carrier flight label names SK1001.
        AppDriver.idleUntil(() -> "MU8501".equals(text(R.id.fltm_leg_control_viewpager_first_view_flight_number_textview)));
        assertEquals("SK1001", text(R.id.fltm_leg_control_viewpager_first_view_carrier_flight_textview));
    }

    /** Lets the screen draw a few frames, as a seek bar needs to place and move its thumb. */
    private static void frames(View view) {
        // An off-screen 1200 by 200 bitmap gives the view somewhere to draw. Forty rounds of a 20
        // ms idle followed by a draw, about 800 ms in all, let a seek bar place or move its thumb.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(1200, 200, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            AppDriver.idleFor(20);
            view.draw(canvas);
        }
    }

    /** A finger put on the thumb of a seek bar and lifted again. */
    private static void tapThumb(CustomSeekBar bar) {
        frames(bar);
        // The thumb point is read after the frames have run, so the touch lands where the thumb
        // now is.
        android.graphics.Point thumb = bar.getThumbPoint();
        // Down and up use the same point, with event times 0 and 10, so the bar gets a tap and not
        // a drag. The digit pad beside the thumb is awaited next.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb.x, thumb.y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, thumb.x, thumb.y, 0));
        AppDriver.idleFor(50);
    }

    /** Saves the changes and returns the result dialog's text, then confirms it, which loads the flight again. */
    private String doChangesAndConfirm() throws Exception {
        tap(find(R.id.fltm_navigation_do_changes_button));
        // The result text is read before the confirm tap, as that tap closes the dialog and
        // reloads the flight.
        String result = text(await(R.id.fltm_save_back_dialog_view_textview).getId());
        tap(find(R.id.custom_dialog_fragment_bottom_button));
        return result;
    }

    @Test
    public void changesALegsMaximumWithTheDigitPadAndSavesIt() throws Exception {
        openFlight("SK1001", TOMORROW);
        LinearLayout legs = (LinearLayout) await(R.id.fltm_leg_control_viewpager_first_view_seekbar_layout);
        AppDriver.idleUntil(() -> legs.getChildCount() == 2);
        // The Y row's sellable count is kept for the check after the reload. Lowering the maximum
        // from 150 to 140 must lower sellable by the same 10.
        int sellable = Integer.parseInt(texts(legs.getChildAt(1).findViewById(R.id.fltm_leg_control_seekbar_layout_sellable_textview)));
        tapThumb((CustomSeekBar) legs.getChildAt(1).findViewById(R.id.fltm_leg_control_seekbar_layout_seekbar));
        // The pad beside the thumb: one step down, from 150 to 149 seats for Y on the PEK leg.
        ViewGroup pad = (ViewGroup) await(R.id.modified_digit_keyboard_left_layout).getParent();
        assertEquals("150", texts(pad.findViewById(R.id.modified_digit_keyboard_left_figure_textview)));
        // The pad's left part steps the value one down, 150 to 149, which the 10-key pad then
        // shows.
        tap(pad.findViewById(R.id.modified_digit_keyboard_left_layout));
        // Frames are drawn after the step so the bar takes the new value before the pad's middle
        // is tapped.
        frames(legs.getChildAt(1).findViewById(R.id.fltm_leg_control_seekbar_layout_seekbar));
        // The value's middle opens the 10-key pad on 149; one digit replaced and OK gives 140.
        tap(pad.findViewById(R.id.modified_digit_keyboard_center_layout));
        assertEquals("149", text(R.id.digit_pad_edittext));
        // Backspace drops the 9 and zero appends a 0, so 149 becomes 14 and then 140.
        tap(find(R.id.backspace));
        tap(find(R.id.zero));
        tap(find(R.id.ok));
        frames(legs.getChildAt(1).findViewById(R.id.fltm_leg_control_seekbar_layout_seekbar));
        // A change is now waiting to be saved, so the save button is enabled.
        assertTrue(find(R.id.fltm_navigation_do_changes_button).isEnabled());
        // The expected text is the result label, then one command per change, then the success
        // text. Here that command is MAX:SK1001/, the date, /PEK/Y/140 and a comma.
        assertEquals(main.getString(R.string.fltm_select_flight_back_result_order) + "MAX:SK1001/" + TOMORROW
                + "/PEK/Y/140," + main.getString(R.string.common_operate_execut_success_text), doChangesAndConfirm());
        AppDriver.idleUntil(() -> {
            try {
                // The layout is looked up again after the reload instead of reusing the earlier
                // legs reference. The Y row's sellable count must then be 10 lower than before.
                return texts(((LinearLayout) find(R.id.fltm_leg_control_viewpager_first_view_seekbar_layout)).getChildAt(1)
                        .findViewById(R.id.fltm_leg_control_seekbar_layout_sellable_textview)).equals(String.valueOf(sellable - 10));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Once saved and reloaded, nothing is left to save.
        assertTrue(!find(R.id.fltm_navigation_do_changes_button).isEnabled());
    }

    @Test
    public void setsASegmentFlagAndSavesIt() throws Exception {
        openFlight("SK1001", TOMORROW);
        // Rows of the PEK-SHA page: F, then Y, B, M; B has no flag yet.
        View b = segmentRow("B");
        // "-" is the flag text of a row that has no flag.
        assertEquals("-", texts(b.findViewById(R.id.fltm_segment_control_listview_item_seat_property_textview)));
        tap(b.findViewById(R.id.fltm_segment_control_listview_item_seat_property_linearlayout));
        android.widget.ListView flags = (android.widget.ListView) await(R.id.fltm_segment_flag_listview);
        // Picking item 2 of the flag list sets B's flag text to P and enables saving.
        flags.performItemClick(row(flags, 2), 2, 2);
        assertEquals("P", texts(b.findViewById(R.id.fltm_segment_control_listview_item_seat_property_textview)));
        assertTrue(find(R.id.fltm_navigation_do_changes_button).isEnabled());
        // A flag change is saved as an INDN command on segment PEKSHA, written without a dash,
        // with the value true.
        assertTrue(doChangesAndConfirm().contains("INDN:SK1001/" + TOMORROW + "/PEKSHA/B/true,"));
        AppDriver.idleUntil(() -> {
            try {
                // The row is found again with segmentRow after the reload rather than through b,
                // and must still read P.
                return "P".equals(texts(segmentRow("B").findViewById(R.id.fltm_segment_control_listview_item_seat_property_textview)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void changesASegmentsSellLimitWithTheDigitPad() throws Exception {
        openFlight("SK1001", TOMORROW);
        View b = segmentRow("B");
        // The current limit is read first, so each expected value is derived from it whatever the
        // data holds. For example, 20 steps down to 19, and the pad then turns it into 15.
        int limit = Integer.parseInt(texts(b.findViewById(R.id.fltm_segment_control_listview_item_limit_number_textview)));
        tapThumb((CustomSeekBar) b.findViewById(R.id.fltm_segment_control_listview_item_seekbar));
        ViewGroup pad = (ViewGroup) await(R.id.modified_digit_keyboard_left_layout).getParent();
        assertEquals(String.valueOf(limit), texts(pad.findViewById(R.id.modified_digit_keyboard_left_figure_textview)));
        tap(pad.findViewById(R.id.modified_digit_keyboard_left_layout));
        frames(b.findViewById(R.id.fltm_segment_control_listview_item_seekbar));
        // Unlike the leg test, the step's effect is checked at once on the row's own limit label.
        assertEquals(String.valueOf(limit - 1), texts(b.findViewById(R.id.fltm_segment_control_listview_item_limit_number_textview)));
        // The value's middle opens the 12-key pad on it; its last digit replaced by 5 and OK.
        tap(pad.findViewById(R.id.modified_digit_keyboard_center_layout));
        // The segment limit opens the 12-key pad, whose edit text has its own id, and not the
        // 10-key pad used for a leg.
        assertEquals(String.valueOf(limit - 1), text(R.id.digit12_pad_edittext));
        tap(find(R.id.backspace));
        tap(find(R.id.five));
        tap(find(R.id.ok));
        // Backspace drops the last digit and five appends 5, so the tens are kept and the units
        // become 5. For example, 19 becomes 1 and then 15, which is 19 / 10 * 10 + 5 with integer
        // division. A single digit such as 7 gives 0 * 10 + 5 = 5.
        int typed = (limit - 1) / 10 * 10 + 5;
        assertEquals(String.valueOf(typed), texts(b.findViewById(R.id.fltm_segment_control_listview_item_limit_number_textview)));
        // A sell-limit change is saved as an LSV command on segment PEKSHA for sub-class B,
        // carrying the typed value.
        assertEquals(main.getString(R.string.fltm_select_flight_back_result_order) + "LSV:SK1001/" + TOMORROW + "/PEKSHA/B/"
                + typed + "," + main.getString(R.string.common_operate_execut_success_text), doChangesAndConfirm());
        AppDriver.idleUntil(() -> {
            try {
                return String.valueOf(typed).equals(texts(segmentRow("B")
                        .findViewById(R.id.fltm_segment_control_listview_item_limit_number_textview)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The row of a sub-class on the segment page shown. */
    private static View segmentRow(String subClass) throws Exception {
        // Looks through every column and row of the segment page shown and returns the first row
        // whose label equals subClass exactly. Rows are matched by label, not by position, because
        // the columns differ per flight: F, C, Y for SK1301 against F, Y for SK1001.
        ViewGroup columns = (ViewGroup) await(R.id.fltm_segment_control_listview_item_seat_type_textview).getParent().getParent().getParent();
        for (int c = 0; c < columns.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) columns.getChildAt(c);
            for (int r = 0; r < column.getChildCount(); r++) {
                if (subClass.equals(texts(column.getChildAt(r).findViewById(R.id.fltm_segment_control_listview_item_seat_type_textview)))) {
                    return column.getChildAt(r);
                }
            }
        }
        // Being an Error, this passes through the catch (Exception) blocks in the polling
        // conditions that call segmentRow.
        throw new AssertionError("no row " + subClass);
    }

    /** Scrolls the calendar shown to the week of a day and taps that day, as its week rows lay it out. */
    private static void pickDate(LocalDate date) throws Exception {
        android.widget.ListView weeks = (android.widget.ListView) ((ViewGroup) await(R.id.date_choosen_calendarview))
                .findViewById(android.R.id.list);
        Calendar day = Calendar.getInstance();
        layout(weeks);
        // There are two passes. The first scrolls toward the wanted week if the top row does not
        // hold the day, and the second searches the rows laid out after that scroll.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < weeks.getChildCount(); i++) {
                View week = weeks.getChildAt(i);
                // getDateAt is looked up on the week row's runtime class and made accessible. It
                // is called with a horizontal position and a Calendar, then day is read when it
                // returns true.
                java.lang.reflect.Method dateAt = week.getClass().getMethod("getDateAt", float.class, Calendar.class);
                dateAt.setAccessible(true);
                // Positions are scanned from the right edge leftwards in 4-pixel steps, so every
                // day cell wider than 4 pixels is hit at least once.
                for (int x = week.getWidth() - 1; x > 0; x -= 4) {
                    if ((Boolean) dateAt.invoke(week, (float) x, day)) {
                        LocalDate shown = LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                                day.get(Calendar.DAY_OF_MONTH));
                        if (shown.equals(date)) {
                            press(week, x, week.getHeight() / 2f);
                            return;
                        }
                        // The scroll is done once, from the first date found in the top row on the
                        // first pass.
                        if (pass == 0 && i == 0) {
                            // The first row shown and the day wanted give the rows to scroll by.
                            weeks.setSelection(weeks.getFirstVisiblePosition()
                                    + (int) ((date.toEpochDay() - shown.toEpochDay()) / 7) - 1);
                            // Example: a wanted day 20 days after the top row's date gives 20 / 7
                            // = 2, minus 1, so the selection moves one row down. The idle and
                            // layout then let the list lay out its new rows.
                            AppDriver.idleFor(100);
                            layout(weeks);
                            // Setting i to the row count ends the row loop after the break has
                            // left the x loop. The first pass then stops, and the second reads the
                            // scrolled rows.
                            i = weeks.getChildCount();
                            break;
                        }
                    }
                }
            }
        }
        // Reached when neither pass finds the day among the rows shown.
        throw new AssertionError("no day " + date + " in the calendar");
    }

    @Test
    public void appliesAChangeToTheChosenWeekdaysOfADateRange() throws Exception {
        openFlight("SK1001", TOMORROW);
        tap(await(R.id.fltm_navigation_batch_modifi_button));
        View onOff = await(R.id.fltm_batch_edit_batch_edit_slideswitch);
        // The slide switch is pressed at (2, 2), near its corner. A Monday is then chosen, and OK
        // without an end date is refused with a toast.
        press(onOff, 2, 2);
        tap(find(R.id.fltm_batch_edit_monday_button));
        tap(find(R.id.fltm_batch_edit_ok_button));
        assertEquals(main.getString(R.string.fltm_batch_edit_no_enddate), toast());
        // Two weeks from the flight's date: two Mondays.
        LocalDate end = LocalDate.parse(TOMORROW).plusDays(13);
        // The end date row opens the calendar, pickDate taps the day and the back button closes
        // the panel. The date then shows in LocalDate's ISO form.
        tap(find(R.id.fltm_batch_edit_end_date_linearlayout));
        pickDate(end);
        tap(await(R.id.date_choosen_panel_back_button));
        assertEquals(end.toString(), text(R.id.fltm_batch_edit_end_date_textview));
        tap(find(R.id.fltm_batch_edit_ok_button));
        // With a weekday and an end date set, OK is accepted, and the batch button shows its on
        // text.
        assertEquals(main.getString(R.string.fltm_navigation_switch_button_on_text), text(R.id.fltm_navigation_batch_modifi_button));

        tap(segmentRow("M").findViewById(R.id.fltm_segment_control_listview_item_seat_property_linearlayout));
        android.widget.ListView flags = (android.widget.ListView) await(R.id.fltm_segment_flag_listview);
        flags.performItemClick(row(flags, 3), 3, 3);
        // The expected dates are every Monday from tomorrow to the end date, both included, joined
        // by commas. Any 14 consecutive days hold exactly two Mondays.
        StringBuilder mondays = new StringBuilder();
        for (LocalDate d = LocalDate.parse(TOMORROW); !d.isAfter(end); d = d.plusDays(1)) {
            if (d.getDayOfWeek() == java.time.DayOfWeek.MONDAY) {
                mondays.append(mondays.length() == 0 ? "" : ",").append(d);
            }
        }
        // In batch mode, the flag change is saved as an INDW command with the Monday list in place
        // of a single date.
        assertTrue(doChangesAndConfirm().contains("INDW:SK1001/" + mondays + "/PEKSHA/M/true,"));
    }

    @Test
    public void undoDropsTheChangesAndReloads() throws Exception {
        openFlight("SK1001", TOMORROW);
        tap(segmentRow("Y").findViewById(R.id.fltm_segment_control_listview_item_seat_property_linearlayout));
        android.widget.ListView flags = (android.widget.ListView) await(R.id.fltm_segment_flag_listview);
        // Item 1 turns Y's flag from E to EL, which enables undo.
        flags.performItemClick(row(flags, 1), 1, 1);
        assertEquals("EL", texts(segmentRow("Y").findViewById(R.id.fltm_segment_control_listview_item_seat_property_textview)));
        assertTrue(find(R.id.fltm_navigation_undo_changes_button).isEnabled());
        // After undo, the flag is polled until it reads E again. Afterwards, neither undo nor save
        // is enabled.
        tap(find(R.id.fltm_navigation_undo_changes_button));
        AppDriver.idleUntil(() -> {
            try {
                return "E".equals(texts(segmentRow("Y").findViewById(R.id.fltm_segment_control_listview_item_seat_property_textview)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertTrue(!find(R.id.fltm_navigation_undo_changes_button).isEnabled());
        assertTrue(!find(R.id.fltm_navigation_do_changes_button).isEnabled());
    }

    @Test
    public void refusesABadFlightNumberOrDate() throws Exception {
        choose(find(R.id.main_order_home_header_menu_textview), R.id.bgsp_home_flight_type_listview,
                main.getString(R.string.main_left_menu_inventory_modify_tag));
        // Two faults: a flight number of digits only and month 13. The dialog is expected with 2,
        // and the modify screen must not open.
        type(R.id.fltm_home_fragment_flight_edittext, "12");
        type(R.id.fltm_home_fragment_date_edittext, "2026-13-01");
        tap(find(R.id.fltm_home_fragment_select_button));
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 2), dialogMessage());
        assertTrue(!(top() instanceof InventoryModifyFragment));
    }

    @Test
    public void showsNoDataForAFlightTheSystemDoesNotHave() throws Exception {
        openFlight("ZZ9999", TOMORROW);
        // For ZZ9999 the modify screen opens but shows its no-data view and hides the main view as
        // GONE.
        AppDriver.idleUntil(() -> main.findViewById(R.id.fltm_activity_no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fltm_activity_main_view).getVisibility());
    }

    @Test
    public void opensTheFlightsOrders() throws Exception {
        openFlight("SK1001", TOMORROW);
        // The order inquiry button opens OrderInquiryFragment with the flight and date as
        // arguments under the keys read below.
        tap(await(R.id.fltm_navigation_order_inquiry_button));
        AppDriver.idleUntil(() -> top() instanceof OrderInquiryFragment);
        assertEquals("SK1001", top().getArguments().getString("param_name_flght"));
        assertEquals(TOMORROW, top().getArguments().getString("param_name_date"));
    }
}
