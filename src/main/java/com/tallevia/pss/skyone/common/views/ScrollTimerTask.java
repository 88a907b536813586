/*
 * TimerTask whose run turns scrolling back on for the CustomSrollviewWithButton's inner scroll
 * view; it runs on the Timer's thread.
 */
package com.tallevia.pss.skyone.common.views;

import java.util.TimerTask;

/**
 * 滚动定时任务
 **/
final class ScrollTimerTask extends TimerTask {
    final CustomSrollviewWithButton scrollView;

    ScrollTimerTask(CustomSrollviewWithButton scrollview) {
       super();
       this.scrollView = scrollview;
    }

    public final void run() {
       this.scrollView.scrollView.setScrollEnabled(true);
    }
}
