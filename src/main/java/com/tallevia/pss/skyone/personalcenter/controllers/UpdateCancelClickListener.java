/*
 * Closes the version screen's update dialog, using dismissal that tolerates state loss; no
 * download starts.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {

    final PersonalCenterUpdateFragment fragment;

    UpdateCancelClickListener(PersonalCenterUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.updateDialog.dismissAllowingStateLoss();
    }

}
