/*
 * Confirms an update from the home fragment's dialog. It closes that dialog, shows the note and
 * progress dialog, and starts downloading the response the fragment holds.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

final class HomeUpdateClickListener implements View.OnClickListener {

    final PersonalCenterHomeFragment fragment;

    HomeUpdateClickListener(PersonalCenterHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.updateDialog.dismissAllowingStateLoss();
        CommonUtils.showFragment(fragment.getFragmentManager(),
                fragment.updateNoteDialog);
        MainActivity activity = fragment.mainActivity;
        // updateResponse is non-null here, because in the home fragment updateDialog is added only
        // by onUpdateChecked, and only when the update type is non-zero.
        CommonUtils.downloadAppUpdate(fragment.updateResponse);
    }

}
