/*
 * Starts an app update from the version screen. It closes the update dialog, adds the note and
 * progress dialog, begins downloading the fragment's updateResponse and clears hasNewVersion.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

final class UpdateDownloadClickListener implements View.OnClickListener {

    final PersonalCenterUpdateFragment fragment;

    UpdateDownloadClickListener(PersonalCenterUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.updateDialog.dismissAllowingStateLoss();
        CommonUtils.addFragment(fragment.getFragmentManager(),
                fragment.updateNoteDialog, "app_update_tag");
        MainActivity activity = fragment.mainActivity;
        CommonUtils.downloadAppUpdate(fragment.updateResponse);
        // Cleared after the download starts, so onDismissed, if it runs afterwards, stores false.
        fragment.hasNewVersion = false;
    }

}
