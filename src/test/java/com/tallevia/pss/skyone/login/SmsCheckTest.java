/*
 * Drives the login screen past the password step with the SMS user until the SMS code field
 * appears, then enters codes and checks the dialogs that follow, all under Robolectric. Each test
 * calls loginToSmsStep first and sendCode after it, because sendCode needs the SMS fragment's
 * views and returns only once a dialog is shown. The cases are the right code with its update
 * offer, an update forced through a system property, a wrong code after resend, a failure injected
 * into the backend stub, and the download and install started from the update dialog.
 */
package com.tallevia.pss.skyone.login;

import static com.tallevia.pss.skyone.AppDriver.CAPTCHA;
import static com.tallevia.pss.skyone.AppDriver.PASSWORD;
import static com.tallevia.pss.skyone.AppDriver.SMS_USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StandIn;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.login.controllers.LoginActivity;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.stub.BackendStub;
import com.tallevia.pss.skyone.stub.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** The SMS second step of the login, and the update offer it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SmsCheckTest {

    /**
     * Logs in with the SMS user's constants and waits for the SMS code field to exist, which marks
     * the second step as shown; without this wait, findViewById in sendCode would return null.
     */
    private LoginActivity loginToSmsStep() throws Exception {
        LoginActivity login = AppDriver.startLogin(new Intent());
        AppDriver.typeAndLogin(login, SMS_USER, PASSWORD, CAPTCHA);
        AppDriver.idleUntil(() -> login.findViewById(R.id.login_sms_check_fragment_sms_edittext) != null);
        return login;
    }

    /**
     * Fills the SMS field and presses the confirm button, then idles until some dialog is shown,
     * so callers can read the dialog at once without a wait of their own.
     */
    private static void sendCode(LoginActivity login, String code) {
        ((EditText) login.findViewById(R.id.login_sms_check_fragment_sms_edittext)).setText(code);
        login.findViewById(R.id.login_sms_check_fragment_ensure_button).performClick();
        AppDriver.idleUntil(() -> AppDriver.dialogView(login) != null);
    }

    @Test
    public void theRightSmsCodeLogsInAndOffersTheUpdate() throws Exception {
        LoginActivity login = loginToSmsStep();

        sendCode(login, LoginApi.SMS_CODE);
        // The right code leads to the new-version message, and the new-version flag in
        // AppPreferences is set too.
        assertEquals(login.getString(R.string.personal_center_update_activity_new_version), AppDriver.dialogMessage(login));
        assertTrue(AppPreferences.getInstance().isHaveNewVersion());

        // Tapping the left bottom button of that dialog must lead on to MainActivity.
        AppDriver.tap(AppDriver.dialogView(login).findViewById(R.id.custom_dialog_fragment_left_bottom_button));
        assertNotNull(AppDriver.nextActivity(login, MainActivity.class).get());
    }

    @Test
    public void belowTheLowestVersionThatMayRunTheUpdateIsForced() throws Exception {
        // The stand-in started with the option that forces clients below 1.1.0 (the app is 1.0.0).
        System.setProperty("skyone.lowestVersion", "1.1.0");
        LoginActivity login;
        // System properties are shared by the whole JVM, so clearing in finally keeps a failing
        // login from leaving the forced update on for tests that run later.
        try {
            login = loginToSmsStep();
            sendCode(login, LoginApi.SMS_CODE);
        } finally {
            System.clearProperty("skyone.lowestVersion");
        }
        // With the update forced, the left bottom button carries the exit label.
        View dialog = AppDriver.dialogView(login);
        assertEquals(login.getString(R.string.dialog_btn_exit_label),
                AppDriver.text(dialog, R.id.custom_dialog_fragment_left_bottom_button));

        // The back key does not cancel it.
        View window = dialog.getRootView();
        // Down and up are both sent to the dialog's root view, as a real key press would be; the
        // same dialog view must still be there afterwards, so it was neither dismissed nor
        // replaced.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idleFor(100);
        assertSame(dialog, AppDriver.dialogView(login));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndResendAsksForANewCode() throws Exception {
        LoginActivity login = loginToSmsStep();

        // Resend is pressed first, and after 500 ms of idling no dialog may be shown, so asking
        // for a new code raises no message of its own.
        login.findViewById(R.id.login_sms_check_fragment_resend_button).performClick();
        AppDriver.idleFor(500);
        assertNull(AppDriver.dialogView(login));

        // Any code other than LoginApi.SMS_CODE gets the stub's error text as the dialog message,
        // and no activity is started.
        sendCode(login, "0000");
        assertEquals("短信验证码错误", AppDriver.dialogMessage(login));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anUnlistedFailureCodeShowsItsMessageAfterThePasswordAndAfterTheSmsCode() throws Exception {
        BackendStub stub = StandIn.start();
        // The ETERM_GET_OFFICELIST call is made to fail with code 2 and a message; that message
        // must reach the user unchanged at both steps.
        stub.on("ETERM_GET_OFFICELIST", call -> BackendStub.fail(2, "OFFICE列表不可用"));
        try {
            // A user without the SMS step sees the failure in the login error text view, which is
            // waited on until it becomes visible.
            LoginActivity plain = AppDriver.startLogin(new Intent());
            AppDriver.typeAndLogin(plain, AppDriver.USER, PASSWORD, CAPTCHA);
            TextView error = (TextView) plain.findViewById(R.id.login_error_textview);
            AppDriver.idleUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("OFFICE列表不可用", error.getText().toString());

            // The SMS user meets the same failure after sending the right code, and there it is
            // shown in a dialog.
            LoginActivity login = loginToSmsStep();
            sendCode(login, LoginApi.SMS_CODE);
            assertEquals("OFFICE列表不可用", AppDriver.dialogMessage(login));
        } finally {
            // Runs in finally, whether or not the assertions pass, handing the stub to
            // LoginApi.register.
            LoginApi.register(stub);
        }
    }

    @Test
    public void updateDownloadsTheNewVersionAndInstallsItWhenComplete() throws Exception {
        LoginActivity login = loginToSmsStep();
        sendCode(login, LoginApi.SMS_CODE);

        // The right bottom button accepts the update; the download id kept in AppPreferences is
        // how the test finds the queued request in the shadow DownloadManager.
        AppDriver.tap(AppDriver.dialogView(login).findViewById(R.id.custom_dialog_fragment_right_bottom_button));
        AppDriver.idleFor(100);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = AppPreferences.getInstance().getAppDownloadId();
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // The request's URI must end with the APK path and its airline query.
        assertTrue(((ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(request))
                .getUri().toString().endsWith("/skyone/app/SkyOne.apk?airline=CA"));
        // While the download runs, the shown dialog holds that text view.
        assertNotNull(AppDriver.dialogView(login).findViewById(R.id.fltm_save_back_dialog_view_textview));

        ((ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(request))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The shadow request is marked successful first, then the completion broadcast carries the
        // same id that was stored in preferences.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppDriver.idleFor(100);
        // The install is asked of the system as an ACTION_VIEW intent with the Android package
        // MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
