/*
 * Keeps a popup aligned with its anchor view while the anchor's view tree scrolls. It asks
 * CustomPopWin for the drop-down position against the anchor, using the popup's layout params and
 * horizontal offset, then moves the window to the params' x and y.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * 浮窗滚动监听器
 */
final class PopWinScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final CustomPopWin popWin;

    PopWinScrollListener(CustomPopWin popWin) {
        this.popWin = popWin;
    }

    @Override
    public final void onScrollChanged() {
        View anchor = popWin.anchorRef.get();
        // Returns without moving anything when the anchor reference is empty or no popup view
        // exists.
        if (anchor == null || popWin.popupView == null) {
            return;
        }
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) popWin.popupView.getLayoutParams();
        CustomPopWin.updateAboveAnchor(popWin, CustomPopWin.findDropDownPosition(popWin, anchor, p, popWin.horizontalOffset, 0));
        popWin.update(p.x, p.y);
    }
};
