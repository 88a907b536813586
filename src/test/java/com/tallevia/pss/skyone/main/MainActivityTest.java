/*
 * Exercises the main screen after login: slide-menu and home-grid navigation, screen turns, a
 * login reply holding a menu group without sub-menus, the user popup with logout, quitting from
 * the login screen, and an expired session. Navigation mostly goes through real touch events
 * dispatched to the activity, built by touch on a view found by row, so the sliding menu's own
 * touch handling is part of what is tested. content reads the fragment in the main content frame,
 * and that is how each test checks which module is shown. The tests that change shared state, the
 * stub's LOGIN handler or the JVM's SecurityManager, put it back in finally blocks.
 */
package com.tallevia.pss.skyone.main;

import static com.tallevia.pss.skyone.AppDriver.CAPTCHA;
import static com.tallevia.pss.skyone.AppDriver.PASSWORD;
import static com.tallevia.pss.skyone.AppDriver.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StandIn;
import com.tallevia.pss.skyone.common.model.DataStringResult;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.eterm.drag.EtermHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.home.controllers.FlightManagerHomeFragment;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.home.OrderManageHomeFragment;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.main.controllers.ExtraHomeFragment;
import com.tallevia.pss.skyone.main.controllers.HomeFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.FeedbackFragment;
import com.tallevia.pss.skyone.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Main screen: menu navigation, user popup and logout, quitting, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The module fragment types asserted in the tests are all read through this lookup of
     * main_content_framelayout.
     */
    private static Fragment content(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.main_content_framelayout);
    }

    @Test
    public void menuChildrenOpenTheirModulesAndOthersTheEmptyPage() throws Exception {
        MainActivity main = AppDriver.loginToMain();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // The left header image opens the sliding menu; before the touch it must be closed.
        touch(main, main.findViewById(R.id.main_home_header_left_imageview));
        assertTrue(main.getSlidingMenu().isMenuShowing());

        // Tapping the Flight Manager child row replaces the content with that module and closes
        // the menu again.
        touch(main, row(main.findViewById(R.id.main_slide_left_menu_content_expandablelistview),
                main.getString(R.string.main_left_menu_flight_manager_tag)));
        assertTrue(content(main) instanceof FlightManagerHomeFragment);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // A child that has no module of its own opens ExtraHomeFragment, the empty page the test
        // name refers to.
        assertTrue(AppDriver.openMenu(main, "公告栏") instanceof ExtraHomeFragment);
    }

    @Test
    public void homeGridShowsModuleNamesAndOpensTheTappedOne() throws Exception {
        MainActivity main = AppDriver.loginToMain();
        assertTrue(content(main) instanceof HomeFragment);
        GridView grid = (GridView) main.findViewById(R.id.main_home_menu_gridview);
        // The stub's login reply gives the home grid five module cells.
        assertEquals(5, grid.getAdapter().getCount());

        // The Eterm cell is tapped through the window like a finger would, and the menu must stay
        // closed.
        touch(main, row(grid, main.getString(R.string.main_left_menu_eterm_tag)));

        assertTrue(content(main) instanceof EtermHomeFragment);
        assertFalse(main.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void modulesStillOpenAfterTheScreenTurns() throws Exception {
        // The controller is kept so the activity can be recreated; each turn yields a new
        // MainActivity, which is why main is reassigned every time.
        ActivityController<MainActivity> controller = AppDriver.loginToMainController();
        // The activity is made anew on a turn (no configChanges): first with the home grid shown.
        MainActivity main = turn(controller);
        touch(main, row(main.findViewById(R.id.main_home_menu_gridview),
                main.getString(R.string.main_left_menu_flight_manager_tag)));
        assertTrue(content(main) instanceof FlightManagerHomeFragment);

        // Then with Flight Manager and with Order Manage shown.
        main = turn(controller);
        // The content fragment must survive the recreation, as must Order Manage after the next
        // turn.
        assertTrue(content(main) instanceof FlightManagerHomeFragment);
        assertTrue(AppDriver.openMenu(main, main.getString(R.string.main_left_menu_order_manage_tag))
                instanceof OrderManageHomeFragment);
        main = turn(controller);
        assertTrue(content(main) instanceof OrderManageHomeFragment);
    }

    /**
     * recreate tears the activity down and builds it again as a configuration change does; the 500
     * ms idle lets posted work run before controller.get returns the new instance.
     */
    private static MainActivity turn(ActivityController<MainActivity> controller) {
        controller.recreate();
        AppDriver.idleFor(500);
        return controller.get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMenuGroupWithoutSubMenusLeavesTheMenuAndGridWorking() throws Exception {
        BackendStub stub = StandIn.start();
        // The original LOGIN handler is read from the private openHandlers map by reflection, so
        // the new handler can wrap it and the finally block can put it back.
        Map<String, BackendStub.Handler> open = ReflectionHelpers.getField(stub, "openHandlers");
        BackendStub.Handler login = open.get("LOGIN");
        // The login reply starts its menus with a group that has no sub-menu list.
        stub.onOpen("LOGIN", call -> {
            // The original handler answers first; only when data is a map is a group with a name
            // and no sub-menu list put at index 0, and any other reply passes through unchanged.
            Map<String, Object> reply = (Map<String, Object>) login.handle(call);
            if (reply.get("data") instanceof Map) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("name", "帮助");
                ((List<Object>) ((Map<String, Object>) reply.get("data")).get("menus")).add(0, group);
            }
            return reply;
        });
        try {
            MainActivity main = AppDriver.loginToMain();
            ExpandableListView menu = (ExpandableListView) main.findViewById(
                    R.id.main_slide_left_menu_content_expandablelistview);
            // Four groups, counting the added one, and the grid must still open Flight Manager.
            assertEquals(4, menu.getExpandableListAdapter().getGroupCount());
            touch(main, row(main.findViewById(R.id.main_home_menu_gridview),
                    main.getString(R.string.main_left_menu_flight_manager_tag)));
            assertTrue(content(main) instanceof FlightManagerHomeFragment);
        } finally {
            // Restores the wrapped handler in finally so later tests get the usual login reply.
            stub.onOpen("LOGIN", login);
        }
    }

    /** The shown child of a list or grid that holds that text. */
    private static View row(View list, String text) {
        // Looks only at the child views the list or grid holds at the time, which are the ones
        // laid out on screen; a row scrolled away is not found and the AssertionError names the
        // missing text.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (AppDriver.texts(child).contains(text)) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger's tap on the middle of a view, through the window; then the menu's slide runs. */
    private static void touch(MainActivity main, View view) {
        // The tap lands at the view's window position plus half its size; a view at (0, 100) sized
        // 200 by 80 is tapped at (100, 140).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t and the up comes 50 ms later, so the pair reads as one
        // short tap; dispatching through the activity lets the sliding menu see it first.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idleFor(500);
    }

    @Test
    public void theUserPopupShowsTheUserAndLogsOut() throws Exception {
        MainActivity main = AppDriver.loginToMain();
        main.findViewById(R.id.main_home_header_username_textview).performClick();
        // The popup is a window of its own, so all window root views are scanned for the one
        // holding the logout button; if none holds it, popup stays null and the next lookup fails.
        View popup = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.main_home_user_popwin_logout_button) != null) {
                popup = root;
            }
        }
        // The popup shows the employee name from the login reply and the office kept in
        // AppPreferences.
        assertEquals("李雷", ((TextView) popup.findViewById(R.id.main_home_user_popwin_user_employment_name)).getText().toString());
        assertEquals(AppPreferences.getInstance().getCurrentOffice(),
                ((TextView) popup.findViewById(R.id.main_home_user_popwin_user_office)).getText().toString());

        // Logout starts LoginActivity, and starting it with that very intent must prefill the user
        // name field with USER.
        popup.findViewById(R.id.main_home_user_popwin_logout_button).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = AppDriver.startLogin(next);
        assertEquals(USER, ((EditText) login.findViewById(R.id.login_user_name_edittext)).getText().toString());
    }

    @Test
    public void backOnTheLoginScreenAsksAndQuitEndsTheApp() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());
        // Back on the login screen raises the exit confirmation dialog.
        login.onBackPressed();
        AppDriver.idleFor(100);
        assertEquals(login.getString(R.string.dialog_message_exit_label), AppDriver.dialogMessage(login));

        // Quitting must ask the JVM to exit; this manager allows every permission but refuses
        // checkExit, recording the call and throwing so the test JVM keeps running.
        SecurityManager keep = System.getSecurityManager();
        boolean[] exited = new boolean[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit refused in tests");
            }
        });
        try {
            AppDriver.dialogView(login).findViewById(R.id.custom_dialog_fragment_right_bottom_button).performClick();
        } finally {
            // The previous manager is restored in finally, even when the click throws.
            System.setSecurityManager(keep);
        }
        // Both the exit request and the finishing of the login activity must have happened.
        assertTrue(exited[0]);
        assertTrue(login.isFinishing());
    }

    @Test
    public void anExpiredSessionAsksToLogInAgainAndKeepsTheScreens() throws Exception {
        MainActivity main = AppDriver.loginToMain();
        // The server ends the session.
        DataStringResult logout = RequestClient.fetchObject(ExtendedRequestType.LOGOUT);
        // Code 0 is the reply the test needs from the logout call before going on.
        assertEquals(0, logout.getCode());
        // The left menu footer leads to the page with the feedback item, where a feedback text is
        // typed.
        main.findViewById(R.id.main_slide_left_menu_footer).performClick();
        AppDriver.idleFor(100);
        AppDriver.tap(main.findViewById(R.id.personal_center_home_fragment_item_feedback_layout));
        ((EditText) main.findViewById(R.id.feed_back_information_edittext)).setText("slow login");
        // The send button is looked up inside FeedbackFragment's own view, so that fragment's
        // header button is the one pressed.
        main.getFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()).getView()
                .findViewById(R.id.custom_common_head_view_right_button).performClick();
        // This send is the first request after the session ended, and its reply brings the
        // session-invalid dialog.
        AppDriver.idleUntil(() -> AppDriver.dialogView(main) != null);
        assertEquals(main.getString(R.string.dialog_message_session_invalid_label), AppDriver.dialogMessage(main));

        // The dialog's bottom button starts LoginActivity; logging in again finishes that activity
        // without starting another, and the main screen stays alive.
        AppDriver.dialogView(main).findViewById(R.id.custom_dialog_fragment_bottom_button).performClick();
        LoginActivity login = AppDriver.startLogin(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.typeAndLogin(login, USER, PASSWORD, CAPTCHA);
        AppDriver.idleUntil(login::isFinishing);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
