/*
 * Shows the personal-center settings screen. It fills user details from AppPreferences, sends row
 * clicks to child screens through MainActivity, and runs the manual update check. A tap on the
 * update button either starts a CheckUpdateTask or, when a download is already under way, reopens
 * the note dialog with its progress. The task's result comes back through onUpdateChecked, which
 * sets updateResponse and shows updateDialog. That dialog's two buttons are handled by
 * HomeCancelClickListener and HomeUpdateClickListener, which read this fragment's package-visible
 * fields. On each resume the stored new-version flag, written from hasNewVersion, sets whether the
 * update button is visible, and lockFragment calls back onLockStateChanged to refresh the lock
 * label.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.DismissListener;
import com.tallevia.pss.skyone.common.controllers.DownloadListener;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.controllers.UpdateDialog;
import com.tallevia.pss.skyone.common.model.CheckUpdateResponse;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.common.views.DismissCallback;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.RoundedLinearLayout;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

public class PersonalCenterHomeFragment extends Fragment implements
        View.OnClickListener, DownloadListener,
        DismissListener, ConfirmListener,
        DismissCallback, CheckUpdateCallback, LockStateListener {
    private static final String TAG = PersonalCenterHomeFragment.class
            .getSimpleName();
    /**
     * Bound in onCreateView and filled from AppPreferences there; the lock label is also refreshed
     * in onResume and onLockStateChanged, and the office in onResume.
     */
    private transient TextView employmentNameView;
    private transient TextView userNameView;
    private transient TextView airlineCodeView; // 当前航空公司
    private transient TextView userLockView;
    private transient TextView officeView;
    private transient TextView versionView;

    private transient Button versionUpdateButton;
    /**
     * Labels shown in userLockView for lock on and lock off, loaded once per view creation.
     */
    private transient String openText;
    private transient String closeText;
    /**
     * Set by the current click and reset to null before each one, so only the lock, office,
     * version and about rows push a screen through it.
     */
    private transient Fragment selectedFragment;
    /**
     * Child screens are created once per onCreateView and reused each time their row is clicked.
     */
    private AboutFragment aboutFragment;
    private PersonalCenterAboutFragment aboutPageFragment;

    /** 是否有新版本 */
    private transient boolean hasNewVersion;
    /**
     * Rebuilt only when absent or FINISHED, since an AsyncTask instance can be executed just once.
     */
    private transient CheckUpdateTask checkUpdateTask;
    /**
     * Replaced by each successful check and read by HomeUpdateClickListener as the download
     * source.
     */
    transient CheckUpdateResponse updateResponse;
    transient MainActivity mainActivity;
    // 检测到最新版本后弹出的对话框
    transient MessageDialogFragment updateDialog;
    /**
     * Shows the update note and download progress; it is opened by HomeUpdateClickListener and by
     * the update button while a download runs.
     */
    transient UpdateDialog updateNoteDialog;

    private PersonalCenterUpdateFragment versionFragment;

    private PersonalCenterPasswordFragment lockFragment;

    /**
     * Shown before the check runs and closed first in onUpdateChecked, whatever the flag.
     */
    private transient LoadingDialogFragment loadingDialog;

    /**
     * Static, so the radius is read once when the class is initialised and shared by both rounded
     * layouts.
     */
    private static final float CORNER_RADIUS = CommonUtils
            .getDimensionPx(R.dimen.personal_center_home_fragment_corner_radius);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host must be a MainActivity or the cast throws; later clicks rely on this reference
        // for navigation.
        mainActivity = (MainActivity) getActivity();
        Resources resource = mainActivity.getResources();

        View fragmentView = inflater.inflate(
                R.layout.main_personal_center_home_fragment, container, false);

        CustomCommonHeadView headView = (CustomCommonHeadView) fragmentView
                .findViewById(R.id.main_personal_center_home_header);
        headView.setTitleText(resource
                .getString(R.string.main_left_menu_setting_title));
        headView.setLeftIconListener(this);

        openText = resource.getString(R.string.common_open_string);
        closeText = resource.getString(R.string.common_close_string);

        // Dialogs and child fragments are built anew on every view creation, replacing the
        // instances held before.
        updateNoteDialog = new UpdateDialog();
        updateNoteDialog.setListener(this);

        loadingDialog = new LoadingDialogFragment(this);

        employmentNameView = (TextView) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_employment_name_textview);
        userNameView = (TextView) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_user_name_textview);
        airlineCodeView = (TextView) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_airline_code_textview);
        userLockView = (TextView) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_user_lock_textview);
        officeView = (TextView) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_office_textview);
        versionView = (TextView) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_version_textview);

        versionUpdateButton = (Button) fragmentView
                .findViewById(R.id.personal_center_home_fragment_item_version_update_button);
        // The update button and the five rows share this fragment as their click listener and are
        // told apart by view id in onClick.
        versionUpdateButton.setOnClickListener(this);

        fragmentView.findViewById(
                R.id.personal_center_home_fragment_item_user_lock_layout)
                .setOnClickListener(this);
        fragmentView.findViewById(
                R.id.personal_center_home_fragment_item_office_id_layout)
                .setOnClickListener(this);
        fragmentView.findViewById(
                R.id.personal_center_home_fragment_item_version_id_layout)
                .setOnClickListener(this);
        fragmentView.findViewById(
                R.id.personal_center_home_fragment_item_feedback_layout)
                .setOnClickListener(this);
        fragmentView.findViewById(
                R.id.personal_center_home_fragment_item_about_layout)
                .setOnClickListener(this);

        RoundedLinearLayout layout = (RoundedLinearLayout) fragmentView
                .findViewById(R.id.personal_center_home_fragment_set_layout);
        layout.setShadowWidth(4);
        layout.setCornerRadius(CORNER_RADIUS);

        RoundedLinearLayout versionLayout = (RoundedLinearLayout) fragmentView
                .findViewById(R.id.personal_center_home_fragment_version_layout);
        versionLayout.setShadowWidth(4);
        versionLayout.setCornerRadius(CORNER_RADIUS);

        // Read once here; only the lock state, update-button visibility and office are refreshed
        // in onResume.
        AppPreferences preferences = AppPreferences.getInstance();
        employmentNameView.setText(preferences.getEmployeeName());
        userNameView.setText(preferences.getUserName());
        airlineCodeView.setText(preferences.getUserAirline());
        versionView.setText(preferences.getAppVersionId());

        updateDialog = new MessageDialogFragment();

        updateDialog.setIcon();

        // The button listeners hold this fragment and, when clicked, read updateDialog,
        // updateNoteDialog and updateResponse from it.
        updateDialog.setLeftBottomButton(new HomeCancelClickListener(this),
                getString(R.string.dialog_btn_cancel_label));
        updateDialog.setRightBottomButton(new HomeUpdateClickListener(this),
                getString(R.string.personal_center_update_activity_version_update));

        updateDialog.setDismissListener(this);

        aboutFragment = new AboutFragment();
        aboutPageFragment = new PersonalCenterAboutFragment();
        versionFragment = new PersonalCenterUpdateFragment();
        lockFragment = new PersonalCenterPasswordFragment();

        // Lets the password screen refresh userLockView as soon as it saves a new lock state.
        lockFragment.setLockStateListener(this);

        return fragmentView;
    }

    @Override
    public final void onDismissed() {
        // Persists the in-memory flag; onResume then shows the update button only if this value
        // was true.
        AppPreferences.getInstance().setHaveNewVersion(hasNewVersion);

    }

    @Override
    public final void onDismissed3() {
        // Reports a failed download through the shared message dialog, with the same text onFailed
        // uses.
        CommonUtils.showCommonDialog(getFragmentManager(),
                getString(R.string.personal_center_update_activity_version_download_failed));
    }

    @Override
    public final void onConfirm() {
        // Opens or closes the main sliding menu instead of leaving this screen.
        mainActivity.toggleSlidingMenu();
    }

    @Override
    public void onClick(View view) {

        // Repeated clicks are dropped before any navigation or task start.
        if (SoftInputUtils.isRepeatedClick()) {
            return;
        }

        // Cleared so that a click on the update button or the feedback row does not push a screen
        // chosen by an earlier click.
        selectedFragment = null;

        switch (view.getId()) {
            case R.id.personal_center_home_fragment_item_user_lock_layout: {

                selectedFragment = lockFragment;
                break;
            }
            case R.id.personal_center_home_fragment_item_office_id_layout: {
                selectedFragment = aboutPageFragment;
                break;
            }
            case R.id.personal_center_home_fragment_item_version_id_layout: {

                selectedFragment = versionFragment;
                break;
            }
            case R.id.personal_center_home_fragment_item_feedback_layout: {
                // Feedback gets a fresh fragment each time, created by class name and pushed
                // directly rather than through selectedFragment.
                Fragment fragment = mainActivity
                        .createFragment(FeedbackFragment.class.getName());
                mainActivity.pushFragmentDefault(fragment);
                break;
            }
            case R.id.personal_center_home_fragment_item_about_layout: {
                selectedFragment = aboutFragment;
                break;
            }
            case R.id.personal_center_home_fragment_item_version_update_button: {
                // A negative progress is treated as no download running. For example, -1 starts a
                // check, while 35 reopens the note dialog showing "35".
                int pro = CommonUtils.getDownloadProgress();
                if (pro < 0) {
                    if (NetworkUtil.isNetworkAvailable(mainActivity)) {
                        // Status trace: with no task or a FINISHED one a new task is built, a
                        // PENDING one is reused, and a RUNNING one is left alone with no loading
                        // dialog shown.
                        AsyncTask.Status taskStatus = null != checkUpdateTask ? checkUpdateTask
                                .getStatus() : null;

                        if ((null == checkUpdateTask)
                                || (taskStatus == AsyncTask.Status.FINISHED)) {
                            checkUpdateTask = new CheckUpdateTask();
                            checkUpdateTask.setCallback(this);
                        }

                        // A new or still-pending task runs on the application's network executor,
                        // after the loading dialog is shown.
                        if (checkUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
                            loadingDialog.show(getFragmentManager(),
                                    PersonalCenterHomeFragment.TAG);
                            checkUpdateTask.executeOnExecutor(SkyOneApplication
                                    .getInstance().getNetworkExecutor());
                        }

                    } else {
                        // Without a network nothing is started and only a toast appears; the
                        // progress branch below does not check the network at all.
                        CommonUtils.showToast(R.drawable.network_not_avail_icon,
                                R.string.common_network_not_avail, Toast.LENGTH_SHORT);
                    }

                } else {
                    // The progress is set before the dialog is shown, and the message reuses the
                    // note saved by the last successful check.
                    updateNoteDialog.setProgress(String.valueOf(pro));
                    CommonUtils.showFragment(getFragmentManager(),
                            updateNoteDialog);
                    updateNoteDialog.setMessage(AppPreferences.getInstance()
                            .getAppUpdateNote());
                }
                break;
            }
            default: {
                break;
            }
        }

        // Lock, office, version and about reuse the instances built in onCreateView.
        if (null != selectedFragment) {
            mainActivity.pushFragmentDefault(selectedFragment);
        }
    }

    @Override
    public void onResume() {
        // Reloaded on each resume because other screens can change the lock, the update flag and
        // the office. INVISIBLE keeps the button's space in the layout when no new version is
        // stored.
        userLockView.setText(AppPreferences.getInstance().isUserScreenLockOn() ? openText
                : closeText);
        versionUpdateButton.setVisibility(AppPreferences.getInstance()
                .isHaveNewVersion() ? View.VISIBLE : View.INVISIBLE);
        officeView.setText(AppPreferences.getInstance().getCurrentOffice());
        super.onResume();

    }

    @Override
    public final void onDismissed2() {
        // Cancels only a running check; cancel(true) allows the worker thread to be interrupted.
        if (null != checkUpdateTask
                && checkUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
            checkUpdateTask.cancel(true);
        }
    }

    // 检测完成后调用
    @Override
    @SuppressWarnings("fallthrough")
    public final void onUpdateChecked(int flag, CheckUpdateResponse updateRes,
                                      String message) {
        // The loading dialog is closed first for every flag, including those that show nothing
        // else.
        loadingDialog.dismissAllowingStateLoss();
        switch (flag) {
            case 0:

                // Stored even when null; the next line maps a null response to update type 0.
                updateResponse = updateRes;

                int updateType = null == updateResponse ? 0 : updateResponse
                        .getUpdateType();

                // Type 0 shows the no-new-version message. Any other type opens updateDialog,
                // keeps the note for a later progress view and sets hasNewVersion, which
                // onDismissed persists.
                if (updateType == 0) {
                    CommonUtils.showCommonDialog(
                            getFragmentManager(),
                            getString(R.string.personal_center_update_activity_no_new_version));
                } else {
                    updateDialog
                            .setTitle(getString(R.string.personal_center_update_activity_version_update));
                    updateDialog
                            .setMessage(getString(R.string.personal_center_update_activity_new_version));
                    CommonUtils.addFragment(getFragmentManager(),
                            updateDialog, TAG);

                    updateNoteDialog.setMessage(updateResponse
                            .getNoteInfo());
                    // Saved so that the update button can show this note again during a later
                    // download, even after this fragment is recreated.
                    AppPreferences.getInstance().setAppUpdateNote(updateResponse
                            .getNoteInfo());

                    hasNewVersion = true;
                }
                break;

            // Flags 1 and 3 show the message sent with the result, unchanged.
            case 1:
                CommonUtils.showCommonDialog(getFragmentManager(),
                        message);
                break;

            case 3:
                CommonUtils.showCommonDialog(getFragmentManager(),
                        message);
                break;

            // 会话失效
            case 10001:

                // runOnUiThread runs the session dialog at once when already on the main thread
                // and posts it otherwise.
                mainActivity
                        .runOnUiThread(mainActivity
                                .createDialogRunnable(R.id.dialog_session_invalid));
                break;

            default:
                break;

        }

    }

    @Override
    public final void checkPasswordValidation() {
        // Closes the note dialog and stores false at once, so the update button hides on the next
        // resume without waiting for onDismissed.
        updateNoteDialog.dismissAllowingStateLoss();
        hasNewVersion = false;
        AppPreferences.getInstance().setHaveNewVersion(hasNewVersion);
    }

    @Override
    public final void onFailed() {
        CommonUtils.showCommonDialog(getFragmentManager(),
                getString(R.string.personal_center_update_activity_version_download_failed));
    }

    @Override
    public final void onLockStateChanged() {
        // Called by lockFragment right after it saves the lock state; onResume later sets the same
        // text again from preferences.
        boolean isChecked = AppPreferences.getInstance().isUserScreenLockOn();
        userLockView.setText(isChecked ? openText
                : closeText);
    }

}
