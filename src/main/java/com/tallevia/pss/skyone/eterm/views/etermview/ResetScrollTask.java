/*
 * Reapplies the current offset with a zero delta, so overScrollBy clamps it to the present range
 * and onOverScrolled redistributes it after a size change.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

final class ResetScrollTask implements Runnable {
    final EtermScrollView scrollView;
    ResetScrollTask(EtermScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        int dx = 0;
        int dy = 0;
        int oldY = scrollView.scrollOffset;
        scrollView.overScrollBy(dx, dy, 0, oldY, 0, scrollView.getMaxScrollY(), 0, scrollView.overflingDistance, false);
    }
}
