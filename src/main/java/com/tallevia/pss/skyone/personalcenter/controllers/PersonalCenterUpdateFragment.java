/*
 * Shows the version screen: the installed version name, an expandable description area and a
 * button that checks for updates. The button runs a CheckUpdateTask whose result returns through
 * onUpdateChecked. That method either reports no update or an error, or opens updateDialog, whose
 * buttons are handled by UpdateCancelClickListener and UpdateDownloadClickListener reading this
 * fragment's package-visible fields. The arrow images start rotation animations whose start and
 * end callbacks drive the description's resize and swap which arrow is visible. hasNewVersion is
 * written to AppPreferences when onDismissed runs, and the home screen reads the same flag for its
 * update button.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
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
import com.tallevia.pss.skyone.main.controllers.MainActivity;

public final class PersonalCenterUpdateFragment extends Fragment implements
        View.OnClickListener, Animation.AnimationListener, DownloadListener,
        DismissListener, ConfirmListener,
        DismissCallback, CheckUpdateCallback {
    private static final String TAG = PersonalCenterHomeFragment.class
            .getSimpleName();
    private transient ImageView expandArrow;
    private transient ImageView closeArrow;
    private transient RelativeLayout descriptionLayout;
    private transient TextView descriptionView;

    private transient TextView versionView;

    /**
     * Message of the last failed check, set just before showUpdateError reads it.
     */
    private transient String errorMessage;

    /**
     * 是否有最新版本
     */
    transient boolean hasNewVersion;

    // 检测版本
    private transient CheckUpdateTask checkUpdateTask;

    /**
     * Replaced by each successful check and used by UpdateDownloadClickListener as the download
     * source.
     */
    transient CheckUpdateResponse updateResponse;

    private transient LoadingDialogFragment loadingDialog;

    transient MainActivity mainActivity;
    // 检测到最新版本后弹出的对话框
    transient MessageDialogFragment updateDialog;
    /**
     * Note and progress dialog, added under the tag app_update_tag by both the update button and
     * the download listener.
     */
    transient UpdateDialog updateNoteDialog;

    private transient CustomCommonHeadView headView;

    private transient Button updateButton;

    private transient Animation expandAnimation;
    private transient Animation closeAnimation;
    /**
     * Resizes descriptionLayout over the range set on each arrow click; it is started from
     * onAnimationStart.
     */
    private transient CollapseAnimation descriptionAnimation;

    private transient int closeHeight;
    private transient int expandHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host must be a MainActivity or the cast throws.
        mainActivity = (MainActivity) getActivity();

        View fragmentView = inflater.inflate(
                R.layout.personal_center_update_activity, null);

        expandArrow = (ImageView) fragmentView
                .findViewById(R.id.personal_center_update_activity_expand_imageview);

        closeArrow = (ImageView) fragmentView
                .findViewById(R.id.personal_center_update_activity_close_imageview);

        descriptionLayout = (RelativeLayout) fragmentView
                .findViewById(R.id.personal_center_update_activity_version_description_layout);

        descriptionView = (TextView) fragmentView
                .findViewById(R.id.personal_center_update_activity_version_description_textview);

        versionView = (TextView) fragmentView
                .findViewById(R.id.personal_center_update_activity_version_textview);

        headView = (CustomCommonHeadView) fragmentView
                .findViewById(R.id.personal_center_local_password_activity_headerview);

        updateNoteDialog = new UpdateDialog();
        updateNoteDialog.setListener(this);

        expandArrow.setOnClickListener(this);
        closeArrow.setOnClickListener(this);

        // Both arrow animations report to this fragment, which ties them to descriptionAnimation.
        expandAnimation = AnimationUtils.loadAnimation(mainActivity,
                R.anim.personal_center_update_arrow_down_to_up);
        expandAnimation.setAnimationListener(this);

        closeAnimation = AnimationUtils.loadAnimation(mainActivity,
                R.anim.personal_center_update_arrow_up_to_down);
        closeAnimation.setAnimationListener(this);

        descriptionAnimation = new CollapseAnimation();

        descriptionAnimation.setDuration(300); // msec

        descriptionAnimation.setTarget(descriptionLayout);

        loadingDialog = new LoadingDialogFragment(this);

        // Shows the installed version name, while the home screen shows the app version id stored
        // in preferences.
        versionView.setText(CommonUtils.getAppVersionName());

        updateButton = (Button) fragmentView
                .findViewById(R.id.personal_center_local_password_activity_update_button);

        updateButton.setOnClickListener(this);

        headView.setTitleText(getString(R.string.personal_center_home_fragment_version_id));
        headView.setLeftIconToBack();
        headView.setLeftIconListener(this);

        updateDialog = new MessageDialogFragment();

        updateDialog.setIcon();

        // The listener objects hold this fragment and, when clicked, read its dialogs, its
        // response and hasNewVersion.
        updateDialog.setLeftBottomButton(new UpdateCancelClickListener(this),
                getString(R.string.dialog_btn_cancel_label));
        updateDialog.setRightBottomButton(new UpdateDownloadClickListener(this),
                getString(R.string.personal_center_update_activity_version_update));

        updateDialog.setDismissListener(this);

        return fragmentView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        expandHeight = descriptionLayout.getHeight();
        closeHeight = descriptionView.getHeight();

        AppLogger
                .debug("mCloseHeight:" + expandHeight + " mExpandHeight" + closeHeight);

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels the check whenever the screen stops; cancelling an AsyncTask that has already
        // finished has no effect.
        if (null != checkUpdateTask) {
            checkUpdateTask.cancel(true);
        }
    }

    @Override
    public final void checkPasswordValidation() {
        // Closes the note dialog and sets hasNewVersion, which is stored only when onDismissed
        // runs.
        updateNoteDialog.dismissAllowingStateLoss();
        hasNewVersion = true;
    }

    @Override
    public final void onDismissed3() {
        CommonUtils.showCommonDialog(getFragmentManager(),
                getString(R.string.personal_center_update_activity_version_download_failed));
    }

    @Override
    public final void onFailed() {
        CommonUtils.showCommonDialog(getFragmentManager(),
                getString(R.string.personal_center_update_activity_version_download_failed));
    }

    @Override
    public final void onDismissed2() {
        // Cancels the check even if it has already finished, which AsyncTask ignores.
        if (checkUpdateTask != null) {
            checkUpdateTask.cancel(true);
        }
    }

    @Override
    public final void onConfirm() {
        // Leaves the screen through the activity's back handling.
        mainActivity.onBackPressed();
    }

    @Override
    public final void onDismissed() {
        // Saves the flag that the home screen's onResume reads; the value saved is whichever one
        // UpdateDownloadClickListener or checkPasswordValidation wrote last.
        AppPreferences.getInstance().setHaveNewVersion(hasNewVersion);

    }

    // 检测完成后调用
    @Override
    @SuppressWarnings("fallthrough")
    public final void onUpdateChecked(int flag, CheckUpdateResponse updateRes,
                                      String message) {
        // The loading dialog is closed first for every flag.
        loadingDialog.dismissAllowingStateLoss();
        switch (flag) {
            case 0:

                updateResponse = updateRes;
                // A null response counts as type 0 and reports no new version.
                int updateType = null == updateResponse ? 0 : updateResponse
                        .getUpdateType();

                if (updateType == 0) {
                    CommonUtils.showCommonDialog(
                            getFragmentManager(),
                            getString(R.string.personal_center_update_activity_no_new_version));
                } else {
                    updateDialog.setTitle(getString(R.string.personal_center_update_activity_version_update));
                    updateDialog.setMessage(getString(R.string.personal_center_update_activity_new_version));
                    // Added under the shared TAG; the note text is also kept in preferences so the
                    // progress view can show it later.
                    CommonUtils.addFragment(getFragmentManager(),
                            updateDialog, TAG);
                    updateNoteDialog.setMessage(updateResponse
                            .getNoteInfo());
                    AppPreferences.getInstance().setAppUpdateNote(updateResponse
                            .getNoteInfo());

                    hasNewVersion = true;
                }
                break;

            // Flags 1 and 3 keep the message and show it through showUpdateError; any other flag,
            // 10001 included, only closes the loading dialog here.
            case 1:
                errorMessage = message;
                showUpdateError();
                break;

            case 3:
                errorMessage = message;
                showUpdateError();
                break;

            default:
                break;

        }

    }

    @Override
    public final void onAnimationStart(Animation animation) {

        // Runs for either arrow animation, so the description resizes alongside the arrow using
        // the range onClick set just before.
        descriptionLayout.startAnimation(descriptionAnimation);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // After expanding, the close arrow shows and the expand arrow is removed from the layout;
        // after closing, the reverse happens.
        if (expandAnimation.equals(animation)) {
            closeArrow.setVisibility(View.VISIBLE);
            expandArrow.setVisibility(View.GONE);
        } else if (closeAnimation.equals(animation)) {
            expandArrow.setVisibility(View.VISIBLE);
            closeArrow.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onClick(View view) {

        if (SoftInputUtils.isRepeatedClick()) {
            return;
        }
        switch (view.getId()) {

            case R.id.personal_center_update_activity_expand_imageview: {
                // Expanding resizes from 200 to 400 and closing from 400 to 200. The range must be
                // set before the arrow animation starts, because onAnimationStart launches the
                // resize.
                descriptionAnimation.setHeightRange(200, 400);
                expandArrow.startAnimation(expandAnimation);
                break;

            }
            case R.id.personal_center_update_activity_close_imageview: {
                descriptionAnimation.setHeightRange(400, 200);
                closeArrow.startAnimation(closeAnimation);
                break;
            }

            case R.id.personal_center_local_password_activity_update_button: {
                // update version
                if (NetworkUtil.isNetworkAvailable(mainActivity)) {
                    // The network is checked before the progress, so when offline the progress
                    // dialog is not reopened; the home screen checks the progress first.
                    int pro = CommonUtils.getDownloadProgress();
                    if (pro < 0) {
                        // A missing or FINISHED task is replaced because an AsyncTask runs only
                        // once; a PENDING task is reused and a RUNNING one is left alone.
                        AsyncTask.Status taskStatus = null != checkUpdateTask ? checkUpdateTask
                                .getStatus() : null;

                        if ((null == checkUpdateTask)
                                || (taskStatus == AsyncTask.Status.FINISHED)) {
                            checkUpdateTask = new CheckUpdateTask();

                            checkUpdateTask.setCallback(this);
                        }

                        // For example, a second tap while the check runs neither shows another
                        // loading dialog nor restarts the task.
                        if (checkUpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
                            loadingDialog.show(getFragmentManager(),
                                    "progress_dialog_tag");
                            checkUpdateTask.executeOnExecutor(SkyOneApplication
                                    .getInstance().getNetworkExecutor());
                        }
                    } else {
                        // A progress of 60 is shown as "60", with the note saved from the last
                        // successful check.
                        updateNoteDialog.setProgress(String.valueOf(pro));
                        CommonUtils.addFragment(getFragmentManager(), updateNoteDialog, "app_update_tag");
                        updateNoteDialog.setMessage(AppPreferences.getInstance().getAppUpdateNote());
                    }
                } else {
                    CommonUtils.showToast(R.drawable.network_not_avail_icon,
                            R.string.common_network_not_avail, Toast.LENGTH_SHORT);
                }
                break;
            }
            default:
                break;
        }
    }

    // 检测版本失败
    private void showUpdateError() {
        // Shows errorMessage, so it must be set first, as the cases for flags 1 and 3 do.
        CommonUtils.showCommonDialog(getFragmentManager(), errorMessage);
    }
}
