package com.tallevia.pss.skyone.flightmanager;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;

import java.time.LocalDate;

/** Test support of the flight manager tests: the main screen with the flight manager open, and a user's taps. */
public abstract class FlightScreens extends AppDriver {

    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    MainActivity main;

    @Before
    public void openFlightManager() throws Exception {
        main = loginToMain();
        openMenu(main, main.getString(R.string.main_left_menu_flight_manager_tag));
        idleUntil(() -> page() != null);
    }

    /** Closes the popups a test leaves open, so their windows do not outlive the test's activity. */
    @After
    public void closePopups() {
        CustomPopWin.dismissAll();
        idleFor(50);
    }

    /** The page shown under the flight manager's header (flight inquiry or inventory modify). */
    Fragment page() {
        return main.getFragmentManager().findFragmentById(R.id.main_flight_magager_home_framelayout);
    }

    /** The screen on top of the main content area (a result screen once a query is sent). */
    Fragment top() {
        return main.getFragmentManager().findFragmentById(R.id.main_content_framelayout);
    }

    /** Picks an entry of a drop-down list shown after tapping {@code opener}. */
    void choose(View opener, int listId, String entry) throws Exception {
        tap(opener);
        AdapterView<?> list = (AdapterView<?>) await(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, i);
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The cells of one group of a home page list (followed flights or history). */
    static GridView cells(AbsListView list, int group) {
        return (GridView) row(list, group).findViewById(R.id.fltm_home_main_gridview_item_left_child_gridview);
    }

    /** Taps (or, with {@code longPress}, presses) a cell of a group's grid. */
    static void tapCell(GridView grid, int position, boolean longPress) throws Exception {
        layout(grid);
        allowClick();
        View cell = grid.getAdapter().getView(position, null, grid);
        if (longPress) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, position);
        } else {
            grid.performItemClick(cell, position, position);
        }
        idleFor(50);
    }

    /** A finger put down on a view and lifted at the same spot. */
    static void press(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleFor(50);
    }
}
