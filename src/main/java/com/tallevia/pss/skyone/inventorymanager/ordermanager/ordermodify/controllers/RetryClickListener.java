/*
 * Retry button of the load-error dialog. It clears popOnClose before dismissing, so the close does
 * not leave the page, then starts a new PNR load with the progress dialog.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

/**
 * 重试监听器
 */
final class RetryClickListener implements View.OnClickListener {

    /**
     * PnrModifyFragment对象
     */
    private final PnrModifyFragment fragment;

    /**
     * 构造函数，指定父控件
     */
    RetryClickListener(PnrModifyFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public final void onClick(View view) {
        // 不需要退出
        fragment.popOnClose = false;
        // Must come after the flag is cleared, since the fragment's onDismissed reads popOnClose
        // and then sets it back to true.
        fragment.retryDialog.dismiss();
        fragment.loadPnr(true);
    }
}
