/*
 * Posted task that reapplies the last size recorded by setSize to both editors' limits, requests
 * their layout, scrolls the input editor's own content to the top and posts ResetScrollTask to
 * reclamp the shared offset. Before any setSize call it applies 0, which turns the editors' limits
 * off.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

final class LayoutSyncTask implements Runnable {
    final EtermScrollView scrollView;
    private int width;
    private int height;

    LayoutSyncTask(EtermScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final void setSize(int w, int h) {
        height = h;
        width = w;
    }

    @Override
    public final void run() {
        scrollView.inputEditor.setMinContentHeight(height);
        scrollView.inputEditor.setMaxContentWidth(width);
        scrollView.outputEditor.setMaxContentHeight(height);
        scrollView.outputEditor.setMaxContentWidth(width);
        scrollView.inputEditor.requestLayout();
        scrollView.outputEditor.requestLayout();

        // scroll inputEditor back to the top
        scrollView.inputEditor.scrollTo(0, 0);
        scrollView.post(scrollView.resetScrollTask);
    }
}
