/*
 * Drives the app's local screen lock end to end under Robolectric. Each test logs in through
 * AppDriver, opens the lock page from the personal centre and types four-digit codes into the
 * password pager. It then checks AppPreferences, the visible hint texts, or which activity
 * finishes or starts next. The helpers find a pager page by its displayed title rather than its
 * position, so each entry goes to the step named in the test. Tests that need the app to come back
 * stop the main activity and then restart and resume it, and the validate activity that starts
 * next is the one checked.
 */
package com.tallevia.pss.skyone.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.CommonValidatePasswrodActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.PersonalCenterModifyLocalPasswrodFragment;
import com.tallevia.pss.skyone.personalcenter.controllers.PersonalCenterPasswordFragment;
import com.tallevia.pss.skyone.personalcenter.controllers.SetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screen lock: turning it on, changing and turning it off, and the password asked on return. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {

    /** Opens the lock page from the personal centre. */
    private static View openLockPage(MainActivity main) {
        // Clicking the left-menu footer brings up the personal centre, and the idle lets its
        // fragment attach its view before the lock row is looked up in it.
        main.findViewById(R.id.main_slide_left_menu_footer).performClick();
        AppDriver.idleFor(100);
        AppDriver.tap(main.getPersonalCenterFragment().getView()
                .findViewById(R.id.personal_center_home_fragment_item_user_lock_layout));
        // The returned view is the password fragment's root, where later taps find the lock switch
        // and the modify-password rows.
        return main.getFragmentManager().findFragmentByTag(PersonalCenterPasswordFragment.class.getName()).getView();
    }

    /** Types four digits on the page of the password pager whose title is the given text. */
    private static void enter(MainActivity main, int title, String digits) {
        // The modify fragment is looked up again by its class-name tag on every call, so this
        // works for whichever step the pager is showing at the time.
        View pager = main.getFragmentManager().findFragmentByTag(
                PersonalCenterModifyLocalPasswrodFragment.class.getName()).getView()
                .findViewById(R.id.personal_center_password_viewpager);
        // The title arrives as a string resource id and is resolved here, so pages are matched by
        // the text the user sees.
        enterOn(pager, main.getString(title), digits);
        // The idle gives the app time to react to the digits, for example by moving the pager on
        // or showing an error text, before the caller checks anything.
        AppDriver.idleFor(100);
    }

    /**
     * Looks through each direct child of root for a title text view whose text equals title, and
     * types digits into that page's hidden edit text. Pages with no title view are skipped. If no
     * page matches, the test fails with the missing title rather than typing into another step.
     * For example, with pages titled first time and again, asking for again skips page 0 and fills
     * page 1.
     */
    private static void enterOn(View root, String title, String digits) {
        ViewGroup pages = (ViewGroup) root;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            TextView pageTitle = (TextView) page.findViewById(R.id.personal_center_local_password_title_textview);
            // contentEquals compares against the CharSequence from getText, which need not be a
            // String.
            if (pageTitle != null && title.contentEquals(pageTitle.getText())) {
                ((EditText) page.findViewById(R.id.personal_center_local_password_hidden_edittext)).setText(digits);
                return;
            }
        }
        throw new AssertionError("no page " + title);
    }

    /**
     * Joins the text of every visible error view across the pager's pages. Hidden ones are left
     * out, so the result is only what the user would see, or an empty string when no error is
     * shown.
     */
    private static String error(MainActivity main) {
        View page = main.getFragmentManager().findFragmentByTag(
                PersonalCenterModifyLocalPasswrodFragment.class.getName()).getView();
        StringBuilder shown = new StringBuilder();
        ViewGroup pages = (ViewGroup) page.findViewById(R.id.personal_center_password_viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView text = (TextView) pages.getChildAt(i).findViewById(R.id.personal_center_local_password_error_textview);
            if (text.getVisibility() == View.VISIBLE) {
                shown.append(text.getText());
            }
        }
        return shown.toString();
    }

    /**
     * Tapping the lock row while the lock is off starts setup. The same code goes into the
     * first-time page and then the again page, and the tests expect a match to turn the lock on.
     */
    private static void turnLockOn(MainActivity main, View lockPage, String password) {
        AppDriver.tap(lockPage.findViewById(R.id.personal_center_home_fragment_item_user_lock_layout));
        enter(main, R.string.personal_center_local_password_title_first_time, password);
        enter(main, R.string.personal_center_local_password_title_again, password);
    }

    @Test
    public void lockOnAsksForThePasswordWhenTheAppComesBack() throws Exception {
        // The controller, not just the activity, is kept so that the test can drive the lifecycle
        // below.
        ActivityController<MainActivity> controller = AppDriver.loginToMainController();
        MainActivity main = controller.get();
        turnLockOn(main, openLockPage(main), "1234");
        assertTrue(AppPreferences.getInstance().isUserScreenLockOn());
        assertEquals(main.getString(R.string.common_open_string), ((TextView) main.getPersonalCenterFragment().getView()
                .findViewById(R.id.personal_center_home_fragment_item_user_lock_textview)).getText().toString());

        // Stopping and then restarting the main activity imitates leaving the app and coming back,
        // and that return is what should bring up the password check.
        controller.pause().stop();
        controller.restart().start().resume();
        ActivityController<CommonValidatePasswrodActivity> check = AppDriver.nextActivity(main,
                CommonValidatePasswrodActivity.class);
        CommonValidatePasswrodActivity validate = check.get();
        EditText input = (EditText) validate.findViewById(R.id.personal_center_local_password_hidden_edittext);
        // A wrong code must show the error hint and leave the check open, while the right code
        // below finishes it.
        input.setText("1111");
        TextView error = (TextView) validate.findViewById(R.id.personal_center_local_password_error_textview);
        assertEquals(validate.getString(R.string.personal_center_local_password_error_hint), error.getText().toString());
        assertFalse(validate.isFinishing());

        input.setText("1234");
        assertTrue(validate.isFinishing());
    }

    @Test
    public void theLockCanBeChangedAndTurnedOffAndWrongEntriesShowHints() throws Exception {
        MainActivity main = AppDriver.loginToMain();
        View lockPage = openLockPage(main);
        // The first try uses codes that differ, so the not-same hint appears. Typing 1234 on both
        // pages afterwards turns the lock on.
        AppDriver.tap(lockPage.findViewById(R.id.personal_center_home_fragment_item_user_lock_layout));
        enter(main, R.string.personal_center_local_password_title_first_time, "1234");
        enter(main, R.string.personal_center_local_password_title_again, "4321");
        assertEquals(main.getString(R.string.personal_center_local_password_not_same_hint), error(main));
        enter(main, R.string.personal_center_local_password_title_first_time, "1234");
        enter(main, R.string.personal_center_local_password_title_again, "1234");
        assertTrue(AppPreferences.getInstance().isUserScreenLockOn());

        // Changing the code asks for the old one first. Here 9999 is rejected, 1234 is accepted,
        // and 5678 is then typed twice, after which the lock must still be on.
        AppDriver.tap(lockPage.findViewById(R.id.personal_center_local_password_activity_modify_password_layout));
        enter(main, R.string.personal_center_local_password_old_password, "9999");
        assertEquals(main.getString(R.string.personal_center_local_password_error_hint), error(main));
        enter(main, R.string.personal_center_local_password_old_password, "1234");
        enter(main, R.string.personal_center_local_password_title_first_time, "5678");
        enter(main, R.string.personal_center_local_password_title_again, "5678");
        assertTrue(AppPreferences.getInstance().isUserScreenLockOn());

        // Tapping the lock row while the lock is on asks for validation. The old 1234 now fails,
        // and 5678 turns the lock off and leaves the stored password as an empty string.
        AppDriver.tap(lockPage.findViewById(R.id.personal_center_home_fragment_item_user_lock_layout));
        enter(main, R.string.personal_center_local_password_title_validate, "1234");
        assertEquals(main.getString(R.string.personal_center_local_password_error_hint), error(main));
        enter(main, R.string.personal_center_local_password_title_validate, "5678");
        assertFalse(AppPreferences.getInstance().isUserScreenLockOn());
        assertEquals("", AppPreferences.getInstance().getUserScreenPassword());
    }

    /** Logs in, turns the lock on with 1234, leaves the app and comes back to the password screen. */
    private static CommonValidatePasswrodActivity lockedOnReturn() throws Exception {
        // Repeats the first test's setup up to the validate activity, so both tests that begin at
        // the lock screen start from the same state.
        ActivityController<MainActivity> controller = AppDriver.loginToMainController();
        MainActivity main = controller.get();
        turnLockOn(main, openLockPage(main), "1234");
        controller.pause().stop();
        controller.restart().start().resume();
        return AppDriver.nextActivity(main,
                CommonValidatePasswrodActivity.class).get();
    }

    @Test
    public void aForgottenPasswordIsSetAgainAfterLoggingIn() throws Exception {
        CommonValidatePasswrodActivity validate = lockedOnReturn();

        // Forget-password opens a dialog. Its right bottom button confirms, and the activity's
        // next started intent is the one for logging in again.
        AppDriver.tap(validate.findViewById(R.id.personal_center_local_password_forget_password_textview));
        AppDriver.tap(AppDriver.dialogView(validate).findViewById(R.id.custom_dialog_fragment_right_bottom_button));
        Intent relogin = shadowOf(validate).getNextStartedActivity();
        LoginActivity login = AppDriver.startLogin(relogin);
        // The user-name field is disabled, so the new login can only be for the same user.
        assertFalse(login.findViewById(R.id.login_user_name_edittext).isEnabled());
        AppDriver.typeAndLogin(login, AppDriver.USER, AppDriver.PASSWORD, AppDriver.CAPTCHA);
        // The new password page belongs to SetPasswordActivity, not to the main activity's
        // fragment, so enterOn is given its pager directly instead of using enter.
        SetPasswordActivity set = AppDriver.nextActivity(login, SetPasswordActivity.class).get();
        enterOn(set.findViewById(R.id.personal_center_password_viewpager),
                set.getString(R.string.personal_center_local_password_title_first_time), "2468");
        enterOn(set.findViewById(R.id.personal_center_password_viewpager),
                set.getString(R.string.personal_center_local_password_title_again), "2468");

        // Typing 2468 on both pages finishes the activity with the lock still on.
        assertTrue(set.isFinishing());
        assertTrue(AppPreferences.getInstance().isUserScreenLockOn());
    }

    @Test
    public void otherUserGoesBackToTheLoginScreen() throws Exception {
        CommonValidatePasswrodActivity validate = lockedOnReturn();

        AppDriver.tap(validate.findViewById(R.id.personal_center_local_password_other_user_textview));

        // Other user must lead to the login screen with no user name passed in the intent and no
        // cached login response left behind.
        Intent next = shadowOf(validate).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("intent_key_user_name"));
        assertNull(ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class));
    }
}
