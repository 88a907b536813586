/*
 * Forwards every click on the view it is attached to into the pad's confirm callback, whichever
 * view was clicked.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.view.View;

/**
 * PAD点击事件的监听接口实现
 */
final class PadClickListener implements View.OnClickListener {

    /**
     * Pad
     */
    final ModifiedDigitPad pad;

    /**
     * 构造方法
     *
     * @param aPad
     */
    PadClickListener(final ModifiedDigitPad aPad) {
        this.pad = aPad;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(final View v) {
        // The listener is read at click time, so one set on the pad later still fires; with none
        // set the click is dropped.
        if (pad.selectListener != null) {
            pad.selectListener.onConfirm();
        }
    }
}
