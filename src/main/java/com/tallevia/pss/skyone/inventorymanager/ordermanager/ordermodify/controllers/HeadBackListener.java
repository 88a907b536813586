/*
 * Confirm handler for the header's back icon; it hands the confirm to the fragment's goBack, which
 * pops the back stack when it has entries.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import com.tallevia.pss.skyone.common.views.ConfirmListener;

/**
 * 导航返回的监听器
 */
final class HeadBackListener implements ConfirmListener {

    private final PnrModifyFragment fragment;

    HeadBackListener(PnrModifyFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public final void onConfirm() {
        fragment.goBack();
    }
}
