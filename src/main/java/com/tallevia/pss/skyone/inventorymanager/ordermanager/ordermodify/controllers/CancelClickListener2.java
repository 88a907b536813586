/*
 * Click handler for the retry dialog's return button. It only dismisses the dialog; this fragment
 * is that dialog's dismiss listener, so onDismissed pops the page unless popOnClose was cleared.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

/**
 * 取消监听器，这里直接返回（执行goback动作）
 */
final class CancelClickListener2 implements View.OnClickListener {

    /**
     * PnrModifyFragment对象
     */
    private final PnrModifyFragment fragment;

    /**
     * 构造函数，指定父控件
     */
    CancelClickListener2(PnrModifyFragment argFragment) {
        // Only keeps the fragment; the dialog is read from it at click time.
        fragment = argFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.retryDialog.dismissAllowingStateLoss();
    }
}
