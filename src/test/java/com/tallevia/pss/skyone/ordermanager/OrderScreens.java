package com.tallevia.pss.skyone.ordermanager;

import static org.junit.Assert.assertNotNull;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support of the order manager tests: the main screen with the order manager open, and a user's taps. */
public abstract class OrderScreens {

    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    MainActivity main;

    @Before
    public void openOrderManager() throws Exception {
        main = AppDriver.loginToMain();
        AppDriver.openMenu(main, "Order Manager");
        AppDriver.idleUntil(() -> page() != null);
    }

    /** The page shown in the order manager's content area. */
    Fragment page() {
        return main.getFragmentManager().findFragmentById(R.id.main_order_manage_home_framelayout);
    }

    /** Picks a page from the header's drop-down list. */
    void switchTo(int menuTag) throws Exception {
        tap(main.findViewById(R.id.main_order_home_header_menu_textview));
        AdapterView<?> list = (AdapterView<?>) find(R.id.bgsp_home_flight_type_listview);
        String name = main.getString(menuTag);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, i);
                AppDriver.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** A tap as a user makes it, not faster than the app's repeated-click guard allows. */
    static void tap(View view) throws Exception {
        Field last = SoftInputUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
        AppDriver.idleFor(50);
    }

    void type(int id, String text) throws Exception {
        ((EditText) find(id)).setText(text);
    }

    /** A shown view with that id in any window (page, popups, dialogs), the newest window and page first. */
    @SuppressWarnings("unchecked")
    static View find(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = topmost(roots.get(i), id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The last shown view with that id in drawing order: pages pushed later lie over earlier ones. */
    private static View topmost(View view, int id) {
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = topmost(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getId() == id && view.isShown() ? view : null;
    }

    static String text(int id) throws Exception {
        View view = find(id);
        assertNotNull("nothing shown with id " + id, view);
        return ((TextView) view).getText().toString();
    }

    /** Lets the background tasks and the screen's posted steps run until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            AppDriver.idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the screen never reached the expected state");
    }

    /** Waits until a view with that id is shown. */
    static View await(int id) throws Exception {
        View[] found = new View[1];
        until(() -> {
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

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Row {@code position} of a list as it is laid out on screen. */
    static View row(AbsListView list, int position) {
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1200, 2000);
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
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
