/*
 * Robolectric tests of the personal centre, reached by logging in through AppDriver and clicking
 * the left menu's footer. openRow taps one row of the home page and finds the page it opens by
 * fragment tag, using the page's class name. The update test drives Robolectric's DownloadManager
 * shadow: it enqueues a download, feeds progress through a content change, and follows a
 * notification click to DownloadConfirmActivity. The office tests change the current office and,
 * through the cached list, ask for one the server no longer gives. Other tests cover feedback
 * validation, leaving feedback, the about page, and a crash report that is stored and then cleared
 * after the next login.
 */
package com.tallevia.pss.skyone.personalcenter;

import static com.tallevia.pss.skyone.AppDriver.text;
import static com.tallevia.pss.skyone.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StandIn;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DownloadConfirmActivity;
import com.tallevia.pss.skyone.common.model.SessionVo;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListResult;
import com.tallevia.pss.skyone.eterm.model.BlackScreenOfficeListVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.personalcenter.controllers.AboutFragment;
import com.tallevia.pss.skyone.personalcenter.controllers.FeedbackFragment;
import com.tallevia.pss.skyone.personalcenter.controllers.PersonalCenterAboutFragment;
import com.tallevia.pss.skyone.personalcenter.controllers.PersonalCenterUpdateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Personal centre: its home page, update check, office switch, feedback, about, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Logs in, opens the personal centre through the left menu's footer, and idles 100 ms so its
     * home page is in place.
     */
    private static MainActivity openPersonalCenter() throws Exception {
        MainActivity main = AppDriver.loginToMain();
        main.findViewById(R.id.main_slide_left_menu_footer).performClick();
        AppDriver.idleFor(100);
        return main;
    }

    /** Taps a row of the personal centre home and returns the view of the page it opens. */
    private static View openRow(MainActivity main, int row, Class<? extends Fragment> page) {
        // Pages opened from the home are tagged with their class name, which is how the page's
        // view is found after the tap.
        AppDriver.tap(main.getPersonalCenterFragment().getView().findViewById(row));
        return main.getFragmentManager().findFragmentByTag(page.getName()).getView();
    }

    @Test
    public void homeShowsTheUserAndItsRowsOpenPagesThatBackCloses() throws Exception {
        MainActivity main = openPersonalCenter();
        View home = main.getPersonalCenterFragment().getView();
        assertEquals("李雷", text(home, R.id.personal_center_home_fragment_item_employment_name_textview));
        assertEquals("admin", text(home, R.id.personal_center_home_fragment_item_user_name_textview));
        assertEquals("SKYONE", text(home, R.id.personal_center_home_fragment_item_airline_code_textview));
        assertEquals("1.0.0", text(home, R.id.personal_center_home_fragment_item_version_textview));
        // The lock row reads the close string.
        assertEquals(main.getString(R.string.common_close_string),
                text(home, R.id.personal_center_home_fragment_item_user_lock_textview));
        // The office row shows the office that AppPreferences holds as current.
        assertEquals(AppPreferences.getInstance().getCurrentOffice(),
                text(home, R.id.personal_center_home_fragment_item_office_textview));

        openRow(main, R.id.personal_center_home_fragment_item_about_layout, AboutFragment.class);
        // Opening a row pushes exactly one back-stack entry, and back pops it again.
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        AppDriver.idleFor(100);
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void versionPageOffersTheUpdateAndItsDownloadCanBeCancelled() throws Exception {
        MainActivity main = openPersonalCenter();
        View page = openRow(main, R.id.personal_center_home_fragment_item_version_id_layout,
                PersonalCenterUpdateFragment.class);

        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Another download came first: Robolectric numbers downloads from 0, which the app reads as none.
        downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));

        // The update button checks for a new version, which the test expects to find, as the
        // dialog message then shows.
        AppDriver.tap(page.findViewById(R.id.personal_center_local_password_activity_update_button));
        AppDriver.idleUntil(() -> AppDriver.dialogView(main) != null);
        assertEquals(main.getString(R.string.personal_center_update_activity_new_version), AppDriver.dialogMessage(main));
        // The dialog's right button starts the app's download, whose id the app stores in
        // AppPreferences.
        AppDriver.dialogView(main).findViewById(R.id.custom_dialog_fragment_right_bottom_button).performClick();
        AppDriver.idleFor(100);
        long id = AppPreferences.getInstance().getAppDownloadId();
        // Two requests exist: the other download and the app's own.
        assertEquals(2, shadowOf(downloads).getRequestCount());

        // Half of a 60 MB file is in: the progress shows it, and so does the dialog the update button reopens.
        ShadowDownloadManager.ShadowRequest running = Shadow.extract(shadowOf(downloads).getRequest(id));
        running.setStatus(DownloadManager.STATUS_RUNNING);
        // 60L << 20 is 62,914,560 bytes, and 30L << 20 is half of that, so the progress is 50
        // percent.
        running.setTotalSize(60L << 20);
        running.setBytesSoFar(30L << 20);
        // The change notice on that download's row lets the app reread its status and size and
        // update the dialog.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        AppDriver.idleFor(100);
        String half = String.format(main.getString(R.string.personal_center_update_activity_version_downloading), 50);
        assertEquals(half, text(AppDriver.dialogView(main), R.id.custom_dialog_fragment_title_textview));
        AppDriver.tap(AppDriver.dialogView(main).findViewById(R.id.custom_dialog_fragment_bottom_button));
        // Closing and reopening the dialog through the update button shows the same progress
        // without enqueuing a third download.
        AppDriver.tap(page.findViewById(R.id.personal_center_local_password_activity_update_button));
        assertEquals(half, text(AppDriver.dialogView(main), R.id.custom_dialog_fragment_title_textview));
        assertEquals(2, shadowOf(downloads).getRequestCount());

        // The user taps the running download's notification and confirms cancelling it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[] {id}));
        AppDriver.idleFor(100);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirmation activity is built with the started intent, so it sees the same download
        // id.
        DownloadConfirmActivity confirmation = Robolectric.buildActivity(DownloadConfirmActivity.class, confirm)
                .setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString()
                .startsWith(confirmation.getString(R.string.dialog_message_cancel_confirmation).split("%")[0]));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(100);
        // Confirming with the positive button finishes the activity.
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void updateCheckWithoutNetworkShowsTheToast() throws Exception {
        MainActivity main = openPersonalCenter();
        View page = openRow(main, R.id.personal_center_home_fragment_item_version_id_layout,
                PersonalCenterUpdateFragment.class);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the update check stops at the toast and opens no dialog.
        shadowOf(network).setActiveNetworkInfo(null);

        AppDriver.tap(page.findViewById(R.id.personal_center_local_password_activity_update_button));

        assertEquals(main.getString(R.string.common_network_not_avail), toast());
        assertNull(AppDriver.dialogView(main));
    }

    @Test
    public void anotherOfficeBecomesTheCurrentOneAndTheServerKeepsIt() throws Exception {
        MainActivity main = openPersonalCenter();
        View page = openRow(main, R.id.personal_center_home_fragment_item_office_id_layout,
                PersonalCenterAboutFragment.class);
        ListView offices = (ListView) page.findViewById(R.id.office_select_activity_listview);
        // The office list has three entries.
        assertEquals(3, offices.getAdapter().getCount());

        // Picks index 2 if the current office is SHA202 and index 1 otherwise, then reads that
        // row's session before clicking it.
        int other = "SHA202".equals(AppPreferences.getInstance().getCurrentOffice()) ? 2 : 1;
        SessionVo session = (SessionVo) offices.getAdapter().getItem(other);

        // The click passes no view, which the item-click listener accepts here.
        offices.performItemClick(null, other, other);
        AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(main.getString(R.string.common_modify_success), toast());
        assertEquals(session.getOffice(), AppPreferences.getInstance().getCurrentOffice());
        // A freshly built row for that position shows the selection mark.
        View row = offices.getAdapter().getView(other, null, offices);
        assertEquals(View.VISIBLE, row.findViewById(R.id.office_select_activity_listview_item_select_image).getVisibility());
        // Asking the server for its office list again returns the chosen session as the default.
        BlackScreenOfficeListResult list = RequestClient.fetchObject(ExtendedRequestType.ETERM_GET_OFFICELIST);
        assertEquals(session.getSessionId(), list.getData().getDefaultSession());
    }

    @Test
    public void anOfficeTheServerNoLongerGivesShowsItsMessage() throws Exception {
        MainActivity main = openPersonalCenter();
        // The office list cached at login holds an office the server has since taken away.
        BlackScreenOfficeListVo cached = ObjectCache.getInstance().getObject(MainRequestType.ETERM_GET_OFFICELIST,
                BlackScreenOfficeListVo.class);
        SessionVo gone = new SessionVo();
        gone.setOffice("CTU404");
        gone.setSessionId("S9");
        // Adding to the cached list before the page opens makes that office the list's fourth row,
        // clicked at index 3.
        cached.getTapiSessionVos().add(gone);
        View page = openRow(main, R.id.personal_center_home_fragment_item_office_id_layout,
                PersonalCenterAboutFragment.class);
        String before = AppPreferences.getInstance().getCurrentOffice();

        ((ListView) page.findViewById(R.id.office_select_activity_listview)).performItemClick(null, 3, 3);
        AppDriver.idleUntil(() -> AppDriver.dialogView(main) != null);

        // The server's refusal is shown as its own message, and the current office is left as it
        // was.
        assertEquals("OFFICE CTU404 不在您的OFFICE列表中", AppDriver.dialogMessage(main));
        assertEquals(before, AppPreferences.getInstance().getCurrentOffice());
    }

    @Test
    public void feedbackNeedsADescriptionAndAValidContactThenIsSent() throws Exception {
        MainActivity main = openPersonalCenter();
        AppDriver.tap(main.getPersonalCenterFragment().getView()
                .findViewById(R.id.personal_center_home_fragment_item_feedback_layout));
        View page = main.getFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()).getView();
        EditText description = (EditText) page.findViewById(R.id.feed_back_information_edittext);
        EditText contact = (EditText) page.findViewById(R.id.feed_back_contact_edittext);
        View submit = page.findViewById(R.id.custom_common_head_view_right_button);
        description.setText("x");
        // Typing and then clearing the description leaves submit disabled while the description is
        // empty.
        description.setText("");
        assertFalse(submit.isEnabled());

        description.setText("The office list is slow");
        assertTrue(submit.isEnabled());
        // A contact that is neither a phone number nor otherwise valid counts as one error when
        // submitting.
        contact.setText("call me");
        submit.performClick();
        AppDriver.idleFor(100);
        assertEquals(String.format(main.getString(R.string.common_dialog_error_hint), 1), AppDriver.dialogMessage(main));
        // Closing the error dialog returns to the page with both fields kept.
        AppDriver.dialogView(main).findViewById(R.id.custom_dialog_fragment_bottom_button).performClick();
        AppDriver.idleFor(100);

        // With a valid phone number the feedback is sent, the success toast shows, and the page is
        // removed.
        contact.setText("13800000001");
        submit.performClick();
        AppDriver.idleUntil(() -> ShadowToast.getLatestToast() != null);
        AppDriver.idleFor(100);
        assertEquals(main.getString(R.string.feed_back_information_toast_success), ShadowToast.getTextOfLatestToast());
        assertNull(main.getFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()));
    }

    @Test
    public void leavingFeedbackWithTextTypedAsksFirst() throws Exception {
        MainActivity main = openPersonalCenter();
        AppDriver.tap(main.getPersonalCenterFragment().getView()
                .findViewById(R.id.personal_center_home_fragment_item_feedback_layout));
        View page = main.getFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()).getView();
        ((EditText) page.findViewById(R.id.feed_back_information_edittext)).setText("half a thought");

        // Leaving through the header's back icon with a description typed asks for confirmation
        // first.
        page.findViewById(R.id.custom_common_head_view_left_imageview).performClick();
        AppDriver.idleFor(100);

        assertEquals(main.getString(R.string.feed_back_information_dialog_hint), AppDriver.dialogMessage(main));
        // The right button confirms, and the feedback page is removed.
        AppDriver.dialogView(main).findViewById(R.id.custom_dialog_fragment_right_bottom_button).performClick();
        AppDriver.idleFor(100);
        assertNull(main.getFragmentManager().findFragmentByTag(FeedbackFragment.class.getName()));
    }

    @Test
    public void aboutShowsTheVersionAndOffersToOpenTheAddresses() throws Exception {
        MainActivity main = openPersonalCenter();
        View page = openRow(main, R.id.personal_center_home_fragment_item_about_layout, AboutFragment.class);
        assertEquals("1.0.0", text(page, R.id.about_activity_app_version));
        assertEquals("http://pss.reservations.example", text(page, R.id.about_activity_platform_uri_airline));

        // Clicking the address opens a chooser whose wrapped intent is a mailto: for the address
        // string.
        page.findViewById(R.id.about_activity_email_address).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + main.getString(R.string.about_activity_email_address), mail.getDataString());
    }

    @Test
    public void aCrashIsStoredAndSentAfterTheNextLogin() throws Exception {
        StandIn.start();
        // An uncaught exception in another thread is written as one row of the exception_report
        // table.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertEquals(1, DatabaseUtils.queryNumEntries(SkyOneApplication.getWritableDatabase(), "exception_report"));

        // Logging in again empties the table.
        AppDriver.loginToMain();

        assertEquals(0, DatabaseUtils.queryNumEntries(SkyOneApplication.getWritableDatabase(), "exception_report"));
    }
}
