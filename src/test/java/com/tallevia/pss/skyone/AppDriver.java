package com.tallevia.pss.skyone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.common.model.SystemMenu;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.stub.LoginApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support shared by every area: drives the app the way a user does, against the stand-in. */
public final class AppDriver {

    /** The stand-in's default user (plain login, no SMS step). */
    public static final String USER = "admin";

    public static final String PASSWORD = "123456";

    /** The stand-in's user with the SMS second step and an update offer; SMS code {@link LoginApi#SMS_CODE}. */
    public static final String SMS_USER = "smsuser";

    public static final String CAPTCHA = LoginApi.CAPTCHA_CODE;

    private AppDriver() {
    }

    private static long lastTap;

    /**
     * Taps a view the way a person does: the app drops a click that follows another within 800 ms
     * (SoftInputUtils.isRepeatedClick, wall clock), so taps are spaced by that much.
     */
    public static void tap(View view) {
        long wait = lastTap + 850 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        view.performClick();
        lastTap = System.currentTimeMillis();
        idleFor(100);
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("the screen never reached the expected state");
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
