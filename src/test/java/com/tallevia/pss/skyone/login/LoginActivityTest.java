/*
 * Robolectric tests of the login screen, driven through AppDriver: startLogin builds the activity,
 * typeAndLogin fills the three fields and submits, and idleUntil or idleFor runs the looper until
 * replies arrive. They check the captcha image, the error text, the replies cached in ObjectCache
 * after login, and the defaults that the settings panel writes to AppPreferences. USER, PASSWORD
 * and CAPTCHA let a login through, and each refusal test replaces one of them with a wrong or
 * empty value. Settings tests wait 1500 ms for the page animation before touching the panel.
 */
package com.tallevia.pss.skyone.login;

import static com.tallevia.pss.skyone.AppDriver.CAPTCHA;
import static com.tallevia.pss.skyone.AppDriver.PASSWORD;
import static com.tallevia.pss.skyone.AppDriver.USER;
import static com.tallevia.pss.skyone.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.model.SessionVo;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListVo;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Login screen: start, captcha, login and its refusals, settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startShowsTheLoginFormWithCaptchaAndAirlineIcon() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());

        ImageView captcha = (ImageView) login.findViewById(R.id.login_captcha_imageview);
        // A BitmapDrawable shows that the captcha image has loaded.
        assertTrue(captcha.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, login.findViewById(R.id.login_error_textview).getVisibility());
        ImageView icon = (ImageView) login.findViewById(R.id.login_airline_icon_imageview);
        // The resource id the icon was made from identifies the default airline's icon.
        assertEquals(R.drawable.airline_icon_login_skyone, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingTheCaptchaLoadsANewOneAndClearsTheTypedCode() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());
        EditText code = (EditText) login.findViewById(R.id.login_captcha_edittext);
        code.setText("12");
        ImageView captcha = (ImageView) login.findViewById(R.id.login_captcha_imageview);
        // Kept by reference, so the wait below detects a new drawable object rather than a change
        // in pixels.
        Object before = captcha.getDrawable();

        captcha.performClick();
        // The image must be visible again and hold a different drawable.
        AppDriver.idleUntil(() -> captcha.getVisibility() == View.VISIBLE && captcha.getDrawable() != before);

        assertEquals("", code.getText().toString());
    }

    @Test
    public void loginOpensTheMainScreenAndCachesTheReplies() throws Exception {
        MainActivity main = AppDriver.loginToMain();

        // Replies are cached under their request type.
        LoginRS login = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class);
        assertEquals(USER, login.getUserInfo().getUserName());
        BlackScreenOfficeListVo offices = ObjectCache.getInstance().getObject(
                MainRequestType.ETERM_GET_OFFICELIST, BlackScreenOfficeListVo.class);
        assertEquals(3, offices.getTapiSessionVos().size());
        for (SessionVo session : offices.getTapiSessionVos()) {
            // Only the default session's office is compared, and it must be the saved current
            // office.
            if (session.getSessionId().equals(offices.getDefaultSession())) {
                assertEquals(session.getOffice(), AppPreferences.getInstance().getCurrentOffice());
            }
        }
        // The main screen header shows the logged-in user.
        assertEquals(USER, ((TextView) main.findViewById(R.id.main_home_header_username_textview)).getText().toString());
    }

    @Test
    public void anEmptyFieldIsRefusedWithItsMessage() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());

        AppDriver.typeAndLogin(login, USER, "", CAPTCHA);
        // An empty password gives the password hint as the error.
        assertEquals(login.getString(R.string.login_password_hint), text(login, R.id.login_error_textview));

        AppDriver.typeAndLogin(login, "", "", CAPTCHA);
        // When both user and password are empty, a single combined message is shown.
        assertEquals(login.getString(R.string.login_login_info_null_error_message),
                text(login, R.id.login_error_textview));
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndMarksThePasswordField() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());

        AppDriver.typeAndLogin(login, USER, "wrong", CAPTCHA);
        TextView error = (TextView) login.findViewById(R.id.login_error_textview);
        AppDriver.idleUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(login.getString(R.string.login_password_server_error_message), error.getText().toString());
        // The password field is marked by setting its tag to 1.
        assertEquals(1, login.findViewById(R.id.login_password_edittext).getTag());
        // No activity is started after a refused login.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aWrongCaptchaShowsItsMessageAndLoadsANewCaptcha() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());

        // "0000" is not the accepted captcha.
        AppDriver.typeAndLogin(login, USER, PASSWORD, "0000");
        TextView error = (TextView) login.findViewById(R.id.login_error_textview);
        // Waits for both the error and the reloaded captcha image.
        AppDriver.idleUntil(() -> error.getVisibility() == View.VISIBLE
                && login.findViewById(R.id.login_captcha_imageview).getVisibility() == View.VISIBLE);

        assertEquals(login.getString(R.string.login_captcha_server_error_message), error.getText().toString());
        // The typed captcha is cleared together with the reload.
        assertEquals("", text(login, R.id.login_captcha_edittext));
        // The new captcha lets the user in.
        AppDriver.typeAndLogin(login, USER, PASSWORD, CAPTCHA);
        // nextActivity gives the started main screen.
        assertNotNull(AppDriver.nextActivity(login, MainActivity.class).get());
    }

    @Test
    public void settingsApplyTheNetworkAndTheChosenAirline() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());
        login.findViewById(R.id.login_set_button).performClick();
        // the settings panel turns in halfway through the page animation
        AppDriver.idleFor(1500);

        // Sliding the net switch to its right end is what sets net state 1 below.
        slideToTheRight(login.findViewById(R.id.login_set_net_slideswitch));
        GridView airlines = (GridView) login.findViewById(R.id.login_set_airline_gridview);
        // A null view is passed; only position 0 is used, and that airline is the one saved below.
        airlines.performItemClick(null, 0, 0);
        AppDriver.tap(login.findViewById(R.id.login_set_ensure_button));
        View captcha = login.findViewById(R.id.login_captcha_imageview);
        AppDriver.idleUntil(() -> captcha.getVisibility() == View.VISIBLE);

        assertEquals("CA", AppPreferences.getInstance().getDefaultAirline());
        assertEquals(1, AppPreferences.getInstance().getNetState());
        ImageView icon = (ImageView) login.findViewById(R.id.login_airline_icon_imageview);
        // The login icon follows the chosen airline.
        assertEquals(R.drawable.airline_icon_login_ca, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledAirlineIsNotAppliedByALaterConfirm() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());
        openSettings(login);
        ((GridView) login.findViewById(R.id.login_set_airline_gridview)).performItemClick(null, 1, 1);
        AppDriver.tap(login.findViewById(R.id.login_set_cancel_button));
        AppDriver.idleFor(1500);

        openSettings(login);
        AppDriver.tap(login.findViewById(R.id.login_set_ensure_button));
        View captcha = login.findViewById(R.id.login_captcha_imageview);
        AppDriver.idleUntil(() -> captcha.getVisibility() == View.VISIBLE);

        // After cancel and a later confirm, the default airline is still the one set at start.
        assertEquals("SKYONE", AppPreferences.getInstance().getDefaultAirline());
        ImageView icon = (ImageView) login.findViewById(R.id.login_airline_icon_imageview);
        assertEquals(R.drawable.airline_icon_login_skyone, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsOpenWithACommaDecimalLocale() throws Exception {
        Locale keep = Locale.getDefault();
        // Germany's locale uses a comma as decimal separator, which the settings panel must handle
        // to open.
        Locale.setDefault(Locale.GERMANY);
        try {
            LoginActivity login = AppDriver.startLogin(new Intent());
            openSettings(login);
            // isShown needs the button and all its parents to be visible, which proves the panel
            // opened.
            assertTrue(login.findViewById(R.id.login_set_ensure_button).isShown());
        } finally {
            // Restored in finally so that later tests do not run under the German locale.
            Locale.setDefault(keep);
        }
    }

    /** Taps the settings button; the settings panel turns in halfway through the page animation. */
    private static void openSettings(LoginActivity login) {
        AppDriver.tap(login.findViewById(R.id.login_set_button));
        AppDriver.idleFor(1500);
    }

    /** A finger put on the switch's left end, slid to its right end (closed) and lifted, through the window. */
    private static void slideToTheRight(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Vertical middle of the switch, in window coordinates.
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The ends are 2 px inside the switch's edges, so both points stay on it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, at[0] + view.getWidth() - 2, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at[0] + view.getWidth() - 2, y, 0));
        AppDriver.idleFor(100);
    }
}
