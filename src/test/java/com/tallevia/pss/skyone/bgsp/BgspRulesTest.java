/*
 * Checks the rules under the BGSP jobs, on the same Robolectric tablet layout as BgspJobsTest. The
 * rules are the stored passenger direction, drags between passengers and flights, target flights
 * kept per segment, seat counts after protection, failed protections in the history and repeats in
 * the direct-add list. Most tests open the activity through the inherited helpers, then drive it
 * with clicks, adapter views and raw touches through Bgsp.touch, waiting with idleUntil or
 * idleFor. The private dropOn and addDirect helpers finish a drag on a view and fill the
 * direct-add fields.
 */
package com.tallevia.pss.skyone.bgsp;

import static com.tallevia.pss.skyone.AppDriver.idleUntil;
import static com.tallevia.pss.skyone.AppDriver.text;
import static com.tallevia.pss.skyone.bgsp.Bgsp.names;
import static com.tallevia.pss.skyone.bgsp.Bgsp.pageLists;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.db.PassengerDbMapper;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The rules and error paths the BGSP jobs rest on: the drag protocol, seats, failures, the direct-add list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BgspRulesTest extends Bgsp {

    /** Moves the finger to the middle of the view and lifts it there. */
    private void dropOn(View target) {
        // The target's screen position gives the point where the drop lands.
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int x = at[0] + target.getWidth() / 2;
        int y = at[1] + target.getHeight() / 2;
        Bgsp.touch(activity, MotionEvent.ACTION_MOVE, x, y);
        // A second move 5 px further gives the drag motion before the lift at that same point.
        Bgsp.touch(activity, MotionEvent.ACTION_MOVE, x + 5, y + 5);
        Bgsp.touch(activity, MotionEvent.ACTION_UP, x + 5, y + 5);
    }

    @Test
    public void aStoredPassengerKeepsItsDirection() {
        // Outbound and inbound are set to opposite values, so a mapping that swapped or merged the
        // two columns would fail.
        PassInfo4M passenger = new PassInfo4M();
        passenger.setIsOutBound(true);
        passenger.setIsInBound(false);
        PnrInSeg4M pnr = new PnrInSeg4M();
        pnr.setPassengerInSeg(Arrays.asList(passenger));
        // One PNR with one passenger maps to one ContentValues row, checked under the column keys
        // below.
        ContentValues row = PassengerDbMapper.getInstance().toContentValues(Arrays.asList(pnr), 0).get(0);
        assertEquals(true, row.getAsBoolean("is_out_bound"));
        assertEquals(false, row.getAsBoolean("is_in_bound"));
    }

    @Test
    public void passengersDraggedFromAFlightOntoThePassengerPanelLoseTheirProtection() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        Bgsp.tapPassenger(pageLists(activity).get(0), "陈六/CHEN/LIU");
        grid(0).performItemClick(null, 0, 0);
        idleUntil(() -> names(pageLists(activity).get(2)).size() == 1);

        GridView grid = grid(0);
        grid.performItemClick(null, 2, 2);
        // Calling the long-click listener directly starts the drag from grid cell 2 without
        // waiting out the long-press timeout.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
        // Dropping on the passenger pager cancels the protection: page 1 is back to six and page 2
        // is empty.
        dropOn(activity.findViewById(R.id.bgsp_passengers_viewpager));
        idleUntil(() -> names(pageLists(activity).get(1)).size() == 6);
        assertEquals(0, names(pageLists(activity).get(2)).size());
    }

    @Test
    public void aSegmentsTargetFlightsAreBackAfterSwitchingSegments() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        // The no-data view is fetched once and reused after each switch, so it must be the same
        // view instance.
        View noFlights = activity.findViewById(R.id.bgsp_flight_list_no_data_view);
        activity.getNavigationViews().get(1).performClick();
        // Both conditions are awaited, because the flight list and the passenger label update
        // separately on the switch.
        idleUntil(() -> noFlights.getVisibility() == View.VISIBLE
                && text(activity, R.id.bgsp_navigation_passengers_count_textview).startsWith("当前航段旅客：C1"));
        activity.getNavigationViews().get(0).performClick();
        idleUntil(() -> noFlights.getVisibility() == View.GONE);
        // Back on segment 0, the flight added there is shown again.
        assertEquals("CA1501", text(Bgsp.row(Bgsp.flightList(activity), 0), R.id.bgsp_flight_list_above_item_flight_number_textview));
    }

    @Test
    public void afterDeletingARowTheNextRowsPassengersCanStillBeCancelled() {
        openAndLoad();
        Bgsp.addQueriedFlights(activity, 2);
        Bgsp.tapPassenger(pageLists(activity).get(0), "陈六/CHEN/LIU");
        // The passenger goes onto flight 1, so the deleted row 0 holds nobody.
        grid(1).performItemClick(null, 0, 0);
        idleUntil(() -> names(pageLists(activity).get(2)).size() == 1);

        View title = Bgsp.row(Bgsp.flightList(activity), 0).findViewById(R.id.bgsp_flight_list_above_item_title_linearlayout);
        long t = android.os.SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 10, 0));
        AppDriver.idleFor(500);
        // With the delete panel revealed by the swipe, this click deletes row 0.
        Bgsp.row(Bgsp.flightList(activity), 0).findViewById(R.id.bgsp_flight_list_above_item_refresh_button_linearlayout).performClick();
        AppDriver.idleFor(1000);
        idleUntil(() -> Bgsp.flightList(activity).getAdapter().getCount() == 1);

        // After the deletion, the former second flight is row 0, so grid(0) now reaches the
        // passenger assigned through grid(1).
        grid(0).performItemClick(null, 2, 2);
        activity.findViewById(R.id.bgsp_flight_list_cancel_protected).performClick();
        idleUntil(() -> names(pageLists(activity).get(1)).size() == 6);
        assertEquals(0, names(pageLists(activity).get(2)).size());
    }

    @Test
    public void aPassengerDragReleasedOverThePassengersAssignsNothing() {
        openAndLoad();
        Bgsp.addFirstQueriedFlight(activity);
        ListView all = pageLists(activity).get(0);
        Bgsp.tapPassenger(all, "李雷/LI/LEI");
        // The long click goes to the row of the same passenger, found by name, so the drag carries
        // the selected passenger.
        Bgsp.row(all, names(all).indexOf("李雷/LI/LEI")).findViewById(R.id.bgsp_passengers_list_click_item_relative_layout)
                .performLongClick();
        dropOn(activity.findViewById(R.id.bgsp_passengers_viewpager));
        // Nothing changes on a drop over the passengers, so a fixed wait stands in for a
        // condition.
        AppDriver.idleFor(1000);
        assertEquals(0, names(pageLists(activity).get(2)).size());
        assertEquals(6, names(pageLists(activity).get(1)).size());
    }

    @Test
    public void aPassengerDraggedFromOneFlightOntoAnotherMovesThere() {
        protectOnFirstOfTwoFlights();

        grid(0).performItemClick(null, 2, 2);
        int[] at = new int[2];
        grid(0).getChildAt(2).getLocationOnScreen(at);
        // A real press on grid cell 2, held past the long-press timeout plus 200 ms, starts the
        // drag instead of calling the listener.
        Bgsp.touch(activity, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        AppDriver.idleFor(android.view.ViewConfiguration.getLongPressTimeout() + 200);
        dropOn(Bgsp.row(Bgsp.flightList(activity), 1));
        idleUntil(() -> "1".equals(text(Bgsp.row(Bgsp.flightList(activity), 1), R.id.bgsp_flight_list_above_item_person_amount_textview)));
        assertEquals(View.GONE, Bgsp.row(Bgsp.flightList(activity), 0)
                .findViewById(R.id.bgsp_flight_list_above_item_person_amount_textview).getVisibility());
    }

    @Test
    public void aRefreshedRowShowsTheSeatsTheProtectionTook() {
        activity = Bgsp.open(Bgsp.otherChangedFlight());
        // The wait holds until the segment's counts include Y1, before the flight is added.
        idleUntil(() -> text(activity, R.id.bgsp_navigation_passengers_count_textview).contains("Y1"));
        Bgsp.addFlightDirectly(activity, "CA1519", "2026-12-20", "PEK", "SHA");
        // The added flight shows Y1, one seat in Y, before protection.
        assertEquals("F0 C2 Y1 ", text(Bgsp.row(Bgsp.flightList(activity), 0), R.id.bgsp_flight_list_above_item_seat_textview));
        Bgsp.tapPassenger(pageLists(activity).get(0), "钱一/QIAN/YI");
        grid(0).performItemClick(null, 0, 0);
        idleUntil(() -> activity.findViewById(R.id.bgsp_navigation_execution_protection_button).isEnabled());
        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_execution_protection_button));
        idleUntil(() -> "保护旅客总数：1，保护成功：1".equals(AppDriver.dialogMessage(activity)));
        AppDriver.tap(activity.findViewById(R.id.bgsp_flight_list_refresh_all));
        idleUntil(() -> activity.getString(R.string.bgsp_flight_list_refresh_success).equals(AppDriver.toast()));
        // After one passenger is protected onto it and refresh-all, Y goes from 1 to 0 while F and
        // C stay as they were.
        assertEquals("F0 C2 Y0 ", text(Bgsp.row(Bgsp.flightList(activity), 0), R.id.bgsp_flight_list_above_item_seat_textview));
    }

    @Test
    public void aProtectionWithoutSeatsFailsAndTheHistoryKeepsItBesideALaterSuccess() {
        activity = Bgsp.open(Bgsp.otherChangedFlight());
        // The segment's counts include F1, while the chosen flight shows F0, and the run below
        // expects zero successes.
        idleUntil(() -> text(activity, R.id.bgsp_navigation_passengers_count_textview).contains("F1"));
        Bgsp.addFlightDirectly(activity, "CA1519", "2026-12-20", "PEK", "SHA");
        Bgsp.tapPassenger(pageLists(activity).get(0), "孙二/SUN/ER");
        grid(0).performItemClick(null, 0, 0);
        idleUntil(() -> activity.findViewById(R.id.bgsp_navigation_execution_protection_button).isEnabled());
        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_execution_protection_button));
        idleUntil(() -> "保护旅客总数：1，保护成功：0".equals(AppDriver.dialogMessage(activity)));
        // The history badge counts one record after the failed run.
        assertEquals("1", text(activity, R.id.bgsp_navigation_history_badgeview));
        // the segment protected again, onto a flight with seats: the history keeps both runs
        AppDriver.tap(AppDriver.dialogView(activity).findViewById(R.id.custom_dialog_fragment_bottom_button));
        Bgsp.addFlightDirectly(activity, "CA1831", "2026-12-21", "PEK", "SHA");
        assertEquals("CA1831", text(Bgsp.row(Bgsp.flightList(activity), 1), R.id.bgsp_flight_list_above_item_flight_number_textview));
        // The failed passenger is still on flight 0, and is moved to the new row 1 through the
        // grids.
        grid(0).performItemClick(null, 2, 2);
        grid(1).performItemClick(null, 0, 0);
        idleUntil(() -> "1".equals(text(Bgsp.row(Bgsp.flightList(activity), 1), R.id.bgsp_flight_list_above_item_person_amount_textview)));
        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_execution_protection_button));
        idleUntil(() -> "保护旅客总数：1，保护成功：1".equals(AppDriver.dialogMessage(activity)));

        AppDriver.tap(activity.findViewById(R.id.bgsp_navigation_history_button));
        // The history count is only checked to be above one, because the test reads just its first
        // and last records.
        idleUntil(() -> activity.findViewById(R.id.bgsp_history_list_view) != null
                && ((ListView) activity.findViewById(R.id.bgsp_history_list_view)).getAdapter().getCount() > 1);
        ListView history = (ListView) activity.findViewById(R.id.bgsp_history_list_view);
        View record = history.getAdapter().getView(0, null, history);
        // The first record is the failed run and the last is the later success, both for the same
        // passenger.
        assertEquals("孙二/SUN/ER", text(record, R.id.bgsp_history_list_item_name_textview));
        assertEquals(activity.getString(R.string.common_label_failure), text(record, R.id.bgsp_history_list_item_result_textview));
        View last = history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history);
        assertEquals("孙二/SUN/ER", text(last, R.id.bgsp_history_list_item_name_textview));
        assertEquals(activity.getString(R.string.common_label_success), text(last, R.id.bgsp_history_list_item_result_textview));
    }

    @Test
    public void aDeletedDirectFlightCanBeAddedAgainWhileTheOtherStaysARepeat() {
        openAndLoad();
        View root = Bgsp.openAddFlight(activity).getView();
        ListView direct = (ListView) root.findViewById(R.id.bgsp_flight_add_direct_listview);
        addDirect(root, "CA1831", "2026-12-21");
        idleUntil(() -> direct.getAdapter().getCount() == 1);
        addDirect(root, "CA1501", "2026-12-20");
        idleUntil(() -> direct.getAdapter().getCount() == 2);
        // The two flights are listed in the other order from how they were added.
        assertEquals(Arrays.asList("CA1501", "CA1831"),
                Bgsp.flightNumbers(direct, R.id.bgsp_flight_add_direct_listview_item_flightnumber_textview));

        // The delete icon is clicked on a view built from the adapter, and the list drops that
        // flight at once.
        direct.getAdapter().getView(0, null, direct).findViewById(R.id.bgsp_flight_add_direct_listview_item_delete_imageview)
                .performClick();
        assertEquals(Arrays.asList("CA1831"),
                Bgsp.flightNumbers(direct, R.id.bgsp_flight_add_direct_listview_item_flightnumber_textview));
        // The flight still in the list is refused as a repeat, while the deleted one is accepted
        // again.
        addDirect(root, "CA1831", "2026-12-21");
        assertEquals(activity.getString(R.string.bgsp_flight_add_input_repeat_dialog), AppDriver.toast());
        addDirect(root, "CA1501", "2026-12-20");
        idleUntil(() -> direct.getAdapter().getCount() == 2);
    }

    private static void addDirect(View root, String number, String date) {
        // Only the number and date are typed. The route fields keep whatever values the dialog
        // already holds.
        AppDriver.type(root, R.id.bgsp_flight_add_direct_selectbar_flightnumber_edittext, number);
        AppDriver.type(root, R.id.bgsp_flight_add_direct_selectbar_calendar_start_edittext, date);
        AppDriver.tap(root.findViewById(R.id.bgsp_flight_add_direct_selectbar_add_button));
    }
}
