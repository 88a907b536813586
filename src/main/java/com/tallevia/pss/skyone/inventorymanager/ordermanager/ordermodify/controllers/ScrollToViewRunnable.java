/*
 * Deferred step of the cassette popup placement, posted by onPopupAnchor. When it runs, it scrolls
 * the fragment's scroll view up by the delta onPopupAnchor stored, then shows the segment
 * adapter's cabin popup at the anchor row.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

/**
 * 滚动到目标View的Runnable
 */
final class ScrollToViewRunnable implements Runnable {
    /**
     * 触发的PnrModifyFragment对象
     */
    private final PnrModifyFragment fragment;
    /**
     * 需要触发的View
     */
    private final View anchorView;

    /**
     * 构造函数，指定触发View
     *
     * @param argFragment     PnrModifyFragment对象
     * @param argAnchorView 需要触发的控件
     */
    ScrollToViewRunnable(PnrModifyFragment argFragment, View argAnchorView) {
        fragment = argFragment;
        anchorView = argAnchorView;
    }

    @Override
    public final void run() {
        // scrollDelta is read now rather than at construction; onCabinClosed later scrolls back by
        // the same value.
        fragment.scrollView.scrollBy(0, fragment.scrollDelta);
        fragment.segsAdapter.showPopupAt(anchorView);
    }
}
