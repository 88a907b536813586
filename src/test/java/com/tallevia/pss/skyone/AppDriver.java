package com.tallevia.pss.skyone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.common.model.SystemMenu;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.stub.LoginApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support shared by every area: drives the app the way a user does, against the stand-in. */
public class AppDriver {

    /** The stand-in's default user (plain login, no SMS step). */
    public static final String USER = "admin";

    public static final String PASSWORD = "123456";

    /** The stand-in's user with the SMS second step and an update offer; SMS code {@link LoginApi#SMS_CODE}. */
    public static final String SMS_USER = "smsuser";

    public static final String CAPTCHA = LoginApi.CAPTCHA_CODE;

    protected AppDriver() {
    }

    /** Lets the next click through the app's repeated-click guard (SoftInputUtils.isFastClick, 800 ms). */
    public static void allowClick() {
        ReflectionHelpers.setStaticField(SoftInputUtils.class, "lastClickTime", 0L);
    }

    /** A tap as a user makes it, one who waits out the app's repeated-click guard. */
    public static void tap(View view) {
        allowClick();
        view.performClick();
        idleFor(100);
    }

    /**
     * Lets background tasks and the screen's posted steps run until the condition holds (10 s at most);
     * a condition that throws (the screen not there yet) does not hold.
     */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idleFor(20);
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // not there yet
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        View message = find(R.id.custom_dialog_fragment_message_textview);
        assertTrue("the screen never reached the expected state (dialog: "
                + (message == null ? null : ((TextView) message).getText()) + ", toast: " + toast() + ")",
                condition.getAsBoolean());
    }

    /** A shown view with that id in any window (page, popups, dialogs), the newest window and page first. */
    public static View find(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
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

    /** Waits until a view with that id is shown. */
    public static View await(int id) {
        idleUntil(() -> find(id) != null);
        return find(id);
    }

    /** The text of the shown view with that id in any window. */
    public static String text(int id) {
        View view = find(id);
        assertNotNull("nothing shown with id " + id, view);
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Types into the shown field with that id in any window (an EditText or a view with its own setText). */
    public static void type(int id, String text) {
        View view = find(id);
        assertNotNull("nothing shown with id " + id, view);
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else {
            ReflectionHelpers.callInstanceMethod(view, "setText",
                    ReflectionHelpers.ClassParameter.from(CharSequence.class, text));
        }
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The message of the dialog on screen, once it is shown. */
    public static String dialogMessage() {
        return ((TextView) await(R.id.custom_dialog_fragment_message_textview)).getText().toString();
    }

    /** The text of the last toast (the app's own toasts carry their view, Toast.makeText's only a text), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView(), android.R.id.message);
    }

    /** Lays a view out as on screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 2000);
    }

    /** Row {@code position} of a list as it is laid out on screen. */
    public static View row(AbsListView list, int position) {
        layout(list);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts of one view's TextViews, depth first, joined by a space. */
    public static String texts(View view) {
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

    /** Lets posted delays (menu slides, toggles) run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher (the login screen) against the stand-in and waits for the captcha. */
    public static LoginActivity startLogin(Intent intent) throws Exception {
        StandIn.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View captcha = activity.findViewById(R.id.login_captcha_imageview);
        idleUntil(() -> captcha.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Types the three fields and taps "log in". */
    public static void typeAndLogin(Activity login, String user, String password, String captcha) {
        ((EditText) login.findViewById(R.id.login_user_name_edittext)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        ((EditText) login.findViewById(R.id.login_captcha_edittext)).setText(captcha);
        login.findViewById(R.id.login_loginbutton_button).performClick();
    }

    /** Waits until the activity starts another one and brings that one up. */
    public static <T extends Activity> ActivityController<T> nextActivity(Activity from, Class<T> type) {
        idleUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Logs in as the default user and returns the main screen, its menu closed as after start-up. */
    public static MainActivity loginToMain() throws Exception {
        return loginToMainController().get();
    }

    /** As {@link #loginToMain()}, with the controller that moves the main screen through its life cycle. */
    public static ActivityController<MainActivity> loginToMainController() throws Exception {
        LoginActivity login = startLogin(new Intent());
        typeAndLogin(login, USER, PASSWORD, CAPTCHA);
        ActivityController<MainActivity> main = nextActivity(login, MainActivity.class);
        main.windowFocusChanged(true);
        idleFor(500);
        return main;
    }

    /** Taps the left-menu child with that name and returns the fragment it puts in the content area. */
    public static Fragment openMenu(MainActivity main, String menuName) {
        ExpandableListView list = (ExpandableListView) main.findViewById(
                R.id.main_slide_left_menu_content_expandablelistview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (menuName.equals(((SystemMenu) adapter.getChild(g, c)).getName())) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(adapter.getChildView(g, c, false, null, list), flat, c);
                    idleFor(100);
                    return main.getFragmentManager().findFragmentById(R.id.main_content_framelayout);
                }
            }
        }
        fail("no menu named " + menuName);
        return null;
    }

    /** The content of the dialog shown last on the activity (a MessageDialogFragment and the like), or null. */
    public static View dialogView(Activity activity) {
        View shown = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded() && fragment.getView() != null
                    && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                shown = fragment.getView();
            }
        }
        return shown;
    }

    /** The message of the dialog shown on the activity, or null when none is shown. */
    public static String dialogMessage(Activity activity) {
        View dialog = dialogView(activity);
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(
                R.id.custom_dialog_fragment_message_textview)).getText());
    }
}
