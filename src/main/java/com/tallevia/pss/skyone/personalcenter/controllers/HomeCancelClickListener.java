/*
 * Closes the home fragment's update dialog without starting a download, using the dismiss variant
 * that still works after state is saved.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.view.View;

final class HomeCancelClickListener implements View.OnClickListener {

    final PersonalCenterHomeFragment fragment;

    HomeCancelClickListener(PersonalCenterHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.updateDialog.dismissAllowingStateLoss();
    }

}
