package com.tallevia.pss.skyone.flightmanager;

import static org.junit.Assert.assertNotNull;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

/** Test support of the flight manager tests: the main screen with the flight manager open, and a user's taps. */
public abstract class FlightScreens {

    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    MainActivity main;

    @Before
    public void openFlightManager() throws Exception {
        main = AppDriver.loginToMain();
        AppDriver.openMenu(main, "Flight Manager");
        AppDriver.idleUntil(() -> page() != null);
    }

    /** Closes the popups a test leaves open, so their windows do not outlive the test's activity. */
    @After
    public void closePopups() {
        CustomPopWin.dismissAll();
        AppDriver.idleFor(50);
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
                AppDriver.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** A tap as a user makes it, not faster than the app's repeated-click guard allows. */
    static void tap(View view) throws Exception {
        Field last = SoftInputUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
        AppDriver.idleFor(50);
    }

    static void type(int id, String text) throws Exception {
        View view = find(id);
        assertNotNull("nothing shown with id " + id, view);
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            view.getClass().getMethod("setText", CharSequence.class).invoke(view, text);
        }
    }

    /** A shown view with that id in any window (page, popups, dialogs), the newest window first. */
    @SuppressWarnings("unchecked")
    static View find(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    static String text(int id) throws Exception {
        View view = find(id);
        assertNotNull("nothing shown with id " + id, view);
        return ((TextView) view).getText().toString();
    }

    /** Waits until a view with that id is shown. */
    static View await(int id) throws Exception {
        View[] found = new View[1];
        AppDriver.idleUntil(() -> {
            try {
                found[0] = find(id);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The message of the dialog on screen. */
    static String dialogMessage() throws Exception {
        return ((TextView) await(R.id.custom_dialog_fragment_message_textview)).getText().toString();
    }

    /** Lays a list out as on screen. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 2000);
    }

    /** Row {@code position} of a list as it is laid out on screen. */
    static View row(AbsListView list, int position) {
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The cells of one group of a home page list (followed flights or history). */
    static GridView cells(AbsListView list, int group) {
        return (GridView) row(list, group).findViewById(R.id.fltm_home_main_gridview_item_left_child_gridview);
    }

    /** Taps (or, with {@code longPress}, presses) a cell of a group's grid. */
    static void tapCell(GridView grid, int position, boolean longPress) throws Exception {
        layout(grid);
        Field last = SoftInputUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        View cell = grid.getAdapter().getView(position, null, grid);
        if (longPress) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, position);
        } else {
            grid.performItemClick(cell, position, position);
        }
        AppDriver.idleFor(50);
    }

    /** The text of the toast shown last. */
    static String toast() {
        return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString();
    }

    /** A finger put down on a view and lifted at the same spot. */
    static void press(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 40, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idleFor(50);
    }

    /** The texts of one view's TextViews, depth first, joined by a space. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
