/*
 * Runnable that makes the owner alphabet list's tip view invisible, so it keeps its layout space;
 * the byte argument of the package constructor is ignored.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.view.View;

/**
 * 隐藏提示的线程;
 *
 */
final class HideTipRunnable implements Runnable {

    /**
     * 拥有者列表视图;
     */
    final AlphabetListView owner;

    private HideTipRunnable(AlphabetListView viewField) {
        this.owner = viewField;
    }

    HideTipRunnable(AlphabetListView argv, byte byte1) {
        this(argv);
    }

    /*
     * 隐藏字母提示框;
     */
    @Override
    public final void run() {
        this.owner.tipView.setVisibility(View.INVISIBLE);
    }
}
