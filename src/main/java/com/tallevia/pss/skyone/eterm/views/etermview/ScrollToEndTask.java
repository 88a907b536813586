/*
 * Posted by scrollToEnd and the text-size tasks: aborts any running scroll, then smooth-scrolls
 * the logical offset to output height plus text overflow, e.g. 1000 + 230 = 1230.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

final class ScrollToEndTask implements Runnable {
    final EtermScrollView scrollView;

    ScrollToEndTask(EtermScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        if (!scrollView.scroller.isFinished()) {
            scrollView.scroller.abortAnimation();
        }
        // end position is the bottom of the outputEditor's content
        int height = 0;
        height += scrollView.getContentOverflow();
        height += scrollView.outputEditor.getHeight();
        scrollView.smoothScrollBy(height - scrollView.scrollOffset);
    }
}
