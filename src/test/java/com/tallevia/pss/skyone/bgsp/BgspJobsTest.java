/*
 * Exercises the BGSP screen end to end under Robolectric on a large landscape layout. Each test
 * opens the activity, usually through the inherited openAndLoad, then acts only through views,
 * popups, fragment callbacks and raw touch events. Between steps it waits with idleUntil or
 * idleFor for the asynchronous loads before it asserts anything. The pager's lists are read by
 * index: page 0 shows every passenger of the segment, page 1 loses a passenger and page 2 gains
 * one when that passenger is assigned to a target flight. The target flights are read from
 * Bgsp.flightList, and grid(i) is used as the passenger grid of the i-th target flight row.
 */
package com.tallevia.pss.skyone.bgsp;

import static com.tallevia.pss.skyone.AppDriver.idleUntil;
import static com.tallevia.pss.skyone.AppDriver.text;
import static com.tallevia.pss.skyone.AppDriver.type;
import static com.tallevia.pss.skyone.bgsp.Bgsp.names;
import static com.tallevia.pss.skyone.bgsp.Bgsp.pageLists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.AlphabetView;
import com.tallevia.pss.skyone.react.bgsp.controllers.BGSPPassengersFragment;
import com.tallevia.pss.skyone.react.bgsp.controllers.BgspFlightAddDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The jobs of BGSPActivity, started with the changed flight's intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BgspJobsTest extends Bgsp {

    @Test
    public void openShowsOneBarItemPerSegmentTheFlightLabelAndThePassengers() {
        openAndLoad();
        // The label is flight number, departure day and time, origin and destination, each
        // followed by a space, so the expected text keeps the trailing space.
        assertEquals("CA1234 - 2026-12-20 10:10 PEK SHA ", text(activity, R.id.bgsp_navigation_date_textview));
        // After loading, the first segment is the selected one.
        assertEquals(0, activity.getCurrentSegment());
        // Three bar items means the changed flight has three segments.
        assertEquals(3, activity.getNavigationViews().size());
        // Page 0 lists all six passengers of segment 0 in the order of their romanised names.
        assertEquals(Arrays.asList("陈六/CHEN/LIU", "李雷/LI/LEI", "王五/WANG/WU", "张三/ZHANG/SAN", "张四/ZHANG/SI", "赵七/ZHAO/QI"),
                names(pageLists(activity).get(0)));
        // Page 1 still holds all six and page 2 none, because nobody has been assigned yet.
        assertEquals(6, names(pageLists(activity).get(1)).size());
        assertEquals(0, names(pageLists(activity).get(2)).size());
        // Adding a target flight stays possible while a usable segment is selected.
        assertTrue(activity.findViewById(R.id.bgsp_flight_list_add_flight).isEnabled());
    }

    @Test
    public void noUsableSegmentShowsTheDialogAndDisablesTheButtons() {
        // With false, the changed flight has no usable segment, so the activity cannot select one.
        activity = Bgsp.open(Bgsp.changedFlight(false));
        // An always-true condition: no view state is awaited here, only a turn for the pending
        // work before the dialog is read.
        idleUntil(() -> true);
        assertEquals(activity.getString(R.string.bgsp_navigation_unuseable_segment), AppDriver.dialogMessage(activity));
        // -1 is the current segment when none could be chosen, and the three buttons below depend
        // on having one.
        assertEquals(-1, activity.getCurrentSegment());
        assertFalse(activity.findViewById(R.id.bgsp_navigation_execution_protection_button).isEnabled());
        assertFalse(activity.findViewById(R.id.bgsp_navigation_history_button).isEnabled());
        assertFalse(activity.findViewById(R.id.bgsp_flight_list_add_flight).isEnabled());
    }

    @Test
    public void switchingSegmentsReloadsThePassengers() {
        openAndLoad();
        // The ListView is taken before the switch, so the checks below show that the same list is
        // refilled with the new segment's passengers.
        ListView all = pageLists(activity).get(0);
        activity.getNavigationViews().get(1).performClick();
        // The count label starts with this prefix followed by cabin counts, and segment 1's counts
        // begin with C1.
        idleUntil(() -> text(activity, R.id.bgsp_navigation_passengers_count_textview).startsWith("当前航段旅客：C1"));
        assertTrue(names(all).contains("周十/ZHOU/SHI"));
        assertFalse(names(all).contains("陈六/CHEN/LIU"));
    }

    @Test
    public void searchSortAndIndexBarWorkOnTheLocalPassengers() {
        openAndLoad();
        ListView all = pageLists(activity).get(0);
        // The search matches the lower-case text against the upper-case romanised names, so
        // exactly the two ZHANG rows stay.
        type(activity.getWindow().getDecorView(), R.id.bgsp_passengers_search_editext, "zhang");
        idleUntil(() -> names(all).size() == 2);
        assertEquals(Arrays.asList("张三/ZHANG/SAN", "张四/ZHANG/SI"), names(all));
        // Clearing the field brings back all six passengers.
        type(activity.getWindow().getDecorView(), R.id.bgsp_passengers_search_editext, "");
        idleUntil(() -> names(all).size() == 6);

        // The search button opens the sort popup, and its list is fetched from the newest popup
        // window the shadow application recorded.
        AppDriver.tap(activity.findViewById(R.id.bgsp_passengers_search_button));
        ListView sorts = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bgsp_home_flight_type_listview);
        // Item 1 sorts by cabin. The button then shows that sort's label, and the first row
        // changes.
        sorts.performItemClick(null, 1, 1);
        idleUntil(() -> "李雷/LI/LEI".equals(names(all).get(0)));
        assertEquals("按舱位", text(activity, R.id.bgsp_passengers_search_button));
        assertEquals("王五/WANG/WU", names(all).get(1));
        // Under the cabin sort the index bar lists cabin letters: F at index 0 and Y at index 9.
        AlphabetView bar = (AlphabetView) activity.findViewById(R.id.bgsp_passengers_alphabet_index_widget);
        int y = 9;
        assertEquals("F", bar.getLetter(0));
        assertEquals("Y", bar.getLetter(y));
        // Calling the fragment's callback directly stands in for a finger on the bar. It shows the
        // letter overlay, and the release hides it again.
        fragment().onLetterTouched(y);
        assertEquals("Y", text(activity, R.id.bgsp_passengers_list_page_letter));
        fragment().onTouchReleased();
        assertEquals(View.GONE, activity.findViewById(R.id.bgsp_passengers_list_page_letter).getVisibility());

        // Item 2 is another order, in which the index bar starts at R instead of F.
        sorts.performItemClick(null, 2, 2);
        idleUntil(() -> "王五/WANG/WU".equals(names(all).get(0)));
        assertEquals("R", bar.getLetter(0));
    }

    @Test
    public void targetFlightsAreFoundByRouteAndDatesAndBadInputIsRefused() {
        openAndLoad();
        BgspFlightAddDialog dialog = Bgsp.openAddFlight(activity);
        View root = dialog.getView();
        // The start date comes prefilled with the changed flight's departure day.
        assertEquals("2026-12-20", text(root, R.id.bgsp_flight_add_select_selectbar_calendar_start_edittext));
        // An end date one day later widens the query to two days and yields three flights.
        type(root, R.id.bgsp_flight_add_select_selectbar_calendar_end_edittext, "2026-12-21");
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_select_selectbar_select_button));
        ListView list = (ListView) root.findViewById(R.id.bgsp_flight_add_select_listview);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("CA1501", "CA1519", "CA1831"),
                Bgsp.flightNumbers(list, R.id.bgsp_flight_add_select_listview_item_flightnumber_textview));
        // Picking a row fills the dialog's seat view with cabin and count run together without
        // spaces, unlike the spaced text in the flight rows.
        list.performItemClick(null, 0, 0);
        assertEquals("F4C8Y20B5", text(root, R.id.seat_textview));

        // An impossible calendar date is refused with a toast before any query runs.
        type(root, R.id.bgsp_flight_add_select_selectbar_calendar_end_edittext, "2026-02-30");
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_select_selectbar_select_button));
        assertEquals(activity.getString(R.string.common_please_input_correct_date), AppDriver.toast());
        type(root, R.id.bgsp_flight_add_select_selectbar_calendar_end_edittext, "");
        // With an empty end date and PEK as arrival, the query returns no rows. idleFor is used
        // because there is no state to wait on.
        type(root, R.id.bgsp_flight_add_select_selectbar_leg_end_edittext, "PEK");
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_select_selectbar_select_button));
        AppDriver.idleFor(300);
        assertEquals(0, list.getAdapter().getCount());
        // Even with zero results, the no-data view stays hidden.
        assertFalse(dialog.getView().findViewById(R.id.bgsp_flight_add_list_no_data_view).isShown());
    }

    @Test
    public void targetFlightIsAddedByNumberDateAndRouteOnce() {
        openAndLoad();
        View root = Bgsp.openAddFlight(activity).getView();
        // The flight number carries a trailing letter, and the same text must appear on the added
        // row.
        type(root, R.id.bgsp_flight_add_direct_selectbar_flightnumber_edittext, "CA1303A");
        type(root, R.id.bgsp_flight_add_direct_selectbar_calendar_start_edittext, "2026-12-21");
        type(root, R.id.bgsp_flight_add_direct_selectbar_leg_start_edittext, "SHA");
        type(root, R.id.bgsp_flight_add_direct_selectbar_leg_end_edittext, "CAN");
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_direct_selectbar_add_button));
        ListView direct = (ListView) root.findViewById(R.id.bgsp_flight_add_direct_listview);
        idleUntil(() -> direct.getAdapter().getCount() == 1);
        // Tapping add again with unchanged fields is refused as a repeat.
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_direct_selectbar_add_button));
        assertEquals(activity.getString(R.string.bgsp_flight_add_input_repeat_dialog), AppDriver.toast());
        // Confirming moves the direct-add list into the activity's target flight list.
        root.findViewById(R.id.bgsp_flight_add_ensure_button).performClick();
        idleUntil(() -> Bgsp.flightList(activity).getAdapter().getCount() == 1);
        assertEquals("CA1303A", text(Bgsp.row(Bgsp.flightList(activity), 0), R.id.bgsp_flight_list_above_item_flight_number_textview));
    }

    @Test
    public void passengersAreAssignedThroughTheGridAndCancelled() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        // Tapping a passenger selects it, and the click on grid cell 0 assigns the selection to
        // target flight 0.
        Bgsp.tapPassenger(pageLists(activity).get(0), 0);
        GridView grid = grid(0);
        grid.performItemClick(null, 0, 0);
        idleUntil(() -> names(pageLists(activity).get(2)).size() == 1);
        assertEquals(Arrays.asList("陈六/CHEN/LIU"), names(pageLists(activity).get(2)));
        // Assigning moves the passenger from page 1 to page 2, and the flight row counts it.
        assertEquals(5, names(pageLists(activity).get(1)).size());
        assertEquals("1", text(Bgsp.row(Bgsp.flightList(activity), 0), R.id.bgsp_flight_list_above_item_person_amount_textview));

        // The grid is looked up again after the assignment, so the click reaches the grid the row
        // shows now.
        grid = grid(0);
        // In these tests, cell 2 selects the assigned passenger and cancel-protected then returns
        // it to page 1.
        grid.performItemClick(null, 2, 2);
        activity.findViewById(R.id.bgsp_flight_list_cancel_protected).performClick();
        idleUntil(() -> names(pageLists(activity).get(1)).size() == 6);
        assertEquals(0, names(pageLists(activity).get(2)).size());
    }

    @Test
    public void aProtectedPassengerIsMovedToAnotherFlightThroughTheGrid() {
        // Leaves one passenger protected on the first of two target flights.
        protectOnFirstOfTwoFlights();

        // Selecting the passenger in flight 0's grid, then clicking cell 0 of flight 1's grid,
        // moves it across.
        grid(0).performItemClick(null, 2, 2);
        grid(1).performItemClick(null, 0, 0);
        idleUntil(() -> "1".equals(text(Bgsp.row(Bgsp.flightList(activity), 1), R.id.bgsp_flight_list_above_item_person_amount_textview)));
        // A flight with nobody assigned hides its count rather than showing 0.
        assertEquals(View.GONE, Bgsp.row(Bgsp.flightList(activity), 0)
                .findViewById(R.id.bgsp_flight_list_above_item_person_amount_textview).getVisibility());
        // The passenger stays protected, only on the other flight.
        assertEquals(Arrays.asList("陈六/CHEN/LIU"), names(pageLists(activity).get(2)));
    }

    @Test
    public void selectedPassengersAreDraggedOntoATargetFlight() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        ListView all = pageLists(activity).get(0);
        // The passenger is selected first, then the long click on the same row starts the drag.
        Bgsp.tapPassenger(all, 3);
        Bgsp.row(all, 3).findViewById(R.id.bgsp_passengers_list_click_item_relative_layout).performLongClick();
        View target = Bgsp.row(Bgsp.flightList(activity), 0);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // Two moves inside the target row, then a lift there, give the drag a path before the drop
        // on flight 0.
        Bgsp.touch(activity, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + 10);
        Bgsp.touch(activity, MotionEvent.ACTION_MOVE, at[0] + 30, at[1] + 12);
        Bgsp.touch(activity, MotionEvent.ACTION_UP, at[0] + 30, at[1] + 12);
        idleUntil(() -> names(pageLists(activity).get(2)).size() == 2);
        // The drop assigns the rows at positions 3 and 4, not only the tapped one.
        assertEquals(Arrays.asList("张三/ZHANG/SAN", "张四/ZHANG/SI"), names(pageLists(activity).get(2)));
    }

    @Test
    public void protectionIsExecutedAndShowsInTheHistory() {
        openAndLoad();
        activity.getNavigationViews().get(1).performClick();
        // Segment 1's label reads C1Y2 once its passengers are loaded.
        idleUntil(() -> "当前航段旅客：C1Y2".equals(text(activity, R.id.bgsp_navigation_passengers_count_textview)));
        Bgsp.addFirstQueriedFlight(activity);
        assertEquals("CA1301", text(Bgsp.row(Bgsp.flightList(activity), 0), R.id.bgsp_flight_list_above_item_flight_number_textview));
        Bgsp.tapPassenger(pageLists(activity).get(0), 0);
        grid(0).performItemClick(null, 0, 0);
        // The execute button is only enabled once someone is assigned, so waiting for it waits for
        // the assignment.
        idleUntil(() -> activity.findViewById(R.id.bgsp_navigation_execution_protection_button).isEnabled());
        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_execution_protection_button));

        // A single tap in the grid ends with two passengers protected and two successes in the
        // result dialog.
        idleUntil(() -> "保护旅客总数：2，保护成功：2".equals(AppDriver.dialogMessage(activity)));
        // After execution, page 1 keeps only the passenger who was not protected.
        assertEquals(Arrays.asList("周十/ZHOU/SHI"), names(pageLists(activity).get(1)));
        // Page 0 lists the unprotected passenger first, then the protected ones.
        assertEquals(Arrays.asList("周十/ZHOU/SHI", "孙八/SUN/BA", "孙九/SUN/JIU"), names(pageLists(activity).get(0)));
        // The first protected row carries the "protected" header.
        View header = Bgsp.row(pageLists(activity).get(0), 1).findViewById(R.id.bgsp_passengers_list_group_index_framelayout);
        assertTrue(header.isShown());
        assertEquals(activity.getString(R.string.bgsp_passengers_index_execute_protected),
                text(header, R.id.bgsp_passengers_list_group_index_textview));

        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_history_button));
        // The history fragment is created asynchronously, so the wait checks that its list exists
        // before counting it.
        idleUntil(() -> activity.findViewById(R.id.bgsp_history_list_view) != null
                && ((ListView) activity.findViewById(R.id.bgsp_history_list_view)).getAdapter().getCount() == 2);
        ListView history = (ListView) activity.findViewById(R.id.bgsp_history_list_view);
        // The row is built straight from the adapter, so no layout pass of the ListView is needed.
        assertEquals("孙八/SUN/BA", text(history.getAdapter().getView(0, null, history), R.id.bgsp_history_list_item_name_textview));

        // The first return pops the history from the back stack and leaves the activity open. Only
        // the second finishes it.
        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_return_button));
        idleUntil(() -> activity.getFragmentManager().getBackStackEntryCount() == 0);
        assertFalse(activity.isFinishing());
        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_return_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshShowsTheTargetFlightsCurrentSeats() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        View row = Bgsp.row(Bgsp.flightList(activity), 0);
        // The row lists each cabin with its count and a trailing space, including cabins with zero
        // seats.
        assertEquals("F4 C8 Y20 B5 M0 ", text(row, R.id.bgsp_flight_list_above_item_seat_textview));
        row.findViewById(R.id.bgsp_flight_list_above_item_refresh_button_linearlayout).performClick();
        idleUntil(() -> activity.getString(R.string.bgsp_flight_list_refresh_success).equals(AppDriver.toast()));
        // Refresh-all reports the same success toast as the single row refresh.
        activity.findViewById(R.id.bgsp_flight_list_refresh_all).performClick();
        idleUntil(() -> activity.getString(R.string.bgsp_flight_list_refresh_success).equals(AppDriver.toast()));
    }

    @Test
    public void aSwipedTargetFlightRowIsDeletedAndReleasesItsPassengers() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        Bgsp.tapPassenger(pageLists(activity).get(0), "陈六/CHEN/LIU");
        grid(0).performItemClick(null, 0, 0);
        idleUntil(() -> activity.findViewById(R.id.bgsp_navigation_execution_protection_button).isEnabled());
        View row = Bgsp.row(Bgsp.flightList(activity), 0);
        View title = row.findViewById(R.id.bgsp_flight_list_above_item_title_linearlayout);
        // The title gets a 200 px swipe to the left: down at 300, a move to 200, up at 100, all 20
        // ms apart.
        long t = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 10, 0));
        // The wait gives the row's slide animation time to reveal the delete panel.
        AppDriver.idleFor(500);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bgsp_flight_list_above_item_delete_flight_linearlayout).getVisibility());
        // With the panel revealed, a click on this layout deletes the row rather than refreshing
        // it, as the following waits show.
        row.findViewById(R.id.bgsp_flight_list_above_item_refresh_button_linearlayout).performClick();
        AppDriver.idleFor(1000);
        idleUntil(() -> Bgsp.flightList(activity).getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgsp_flight_list_no_data_view).getVisibility());
        // Deleting the flight returns its passenger to page 1, empties page 2 and disables
        // execution again.
        assertEquals(6, names(pageLists(activity).get(1)).size());
        assertEquals(0, names(pageLists(activity).get(2)).size());
        assertFalse(activity.findViewById(R.id.bgsp_navigation_execution_protection_button).isEnabled());
    }

    @Test
    public void aRowTakesATapAfterASwipeBackAJitteryTapAndATapAfterACancelledSwipe() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        View row = Bgsp.row(Bgsp.flightList(activity), 0);
        View title = row.findViewById(R.id.bgsp_flight_list_above_item_title_linearlayout);
        View panel = row.findViewById(R.id.bgsp_flight_list_above_item_delete_flight_linearlayout);
        // A left swipe reveals the panel and a right swipe hides it again. Hidden means INVISIBLE,
        // not GONE.
        gesture(title, MotionEvent.ACTION_DOWN, 300, 10, MotionEvent.ACTION_MOVE, 200, 10, MotionEvent.ACTION_UP, 100, 10);
        AppDriver.idleFor(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        gesture(title, MotionEvent.ACTION_DOWN, 100, 10, MotionEvent.ACTION_MOVE, 200, 10, MotionEvent.ACTION_UP, 300, 10);
        AppDriver.idleFor(500);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // A tap on the row's flight number, left of where the panel was, through the window folds the row.
        View passengers = row.findViewById(R.id.bgsp_flight_list_bottom_item_layout);
        assertEquals(View.VISIBLE, passengers.getVisibility());
        View number = row.findViewById(R.id.bgsp_flight_list_above_item_flight_number_textview);
        int[] at = new int[2];
        number.getLocationOnScreen(at);
        // The tap goes to the centre of the flight number, through the activity window rather than
        // to the title view.
        int x = at[0] + number.getWidth() / 2;
        int y = at[1] + number.getHeight() / 2;
        Bgsp.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        Bgsp.touch(activity, MotionEvent.ACTION_UP, x, y);
        AppDriver.idleFor(500);
        assertEquals(View.GONE, passengers.getVisibility());

        // A tap with a little jitter unfolds it again.
        gesture(title, MotionEvent.ACTION_DOWN, 300, 10, MotionEvent.ACTION_MOVE, 302, 11, MotionEvent.ACTION_UP, 302, 11);
        AppDriver.idleFor(500);
        assertEquals(View.VISIBLE, passengers.getVisibility());

        // A swipe the system cancels, then a plain tap: the tap folds the row.
        gesture(title, MotionEvent.ACTION_DOWN, 300, 10, MotionEvent.ACTION_MOVE, 200, 10, MotionEvent.ACTION_CANCEL, 200, 10);
        gesture(title, MotionEvent.ACTION_DOWN, 300, 10, MotionEvent.ACTION_UP, 300, 10);
        AppDriver.idleFor(500);
        assertEquals(View.GONE, passengers.getVisibility());
        // The cancelled swipe leaves the panel hidden.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** One finger's events on a view, 20 ms apart, given as action, x, y triples. */
    private static void gesture(View view, int... events) {
        // All events share one down time, and event i/3 is stamped 20 ms later per step: 0, 20 and
        // 40 ms for three triples.
        long t = SystemClock.uptimeMillis();
        // events must hold whole triples; a trailing action without both coordinates makes
        // events[i + 1] or events[i + 2] throw.
        for (int i = 0; i < events.length; i += 3) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * (i / 3), events[i], events[i + 1], events[i + 2], 0));
        }
    }

    private BGSPPassengersFragment fragment() {
        // The passengers fragment is found by its container id and cast, so any other fragment
        // there throws ClassCastException.
        return (BGSPPassengersFragment) activity.getFragmentManager().findFragmentById(R.id.bgsp_passengers_fragment);
    }
}
