/*
 * Runnable posted when an editor's line count changes, keeping the focused editor's cursor line in
 * view by smooth-scrolling the shared EtermScrollView. The direction flag set beforehand picks
 * between revealing the cursor and pulling the offset back within range.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

import android.text.Layout;

final class CursorScrollTask implements Runnable {
    private boolean forward;
    final EtermScrollView scrollView;

    CursorScrollTask(EtermScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final void setForward(boolean forward) {
        this.forward = forward;
    }

    @Override
    public final void run() {
        int end = scrollView.focusedEditor.getSelectionEnd();
        Layout layout = scrollView.focusedEditor.getLayout();
        int lineForVertical = layout.getLineForOffset(end);
        // Bottom of the cursor line in editor pixels; e.g. line index 2 with 40px lines and 15px
        // padding gives 135.
        int bottom = (lineForVertical + 1) * scrollView.lineHeight + scrollView.outputEditor.getPaddingTop();
        if (scrollView.focusedEditor == scrollView.inputEditor) {
            // Input editor coordinates sit below the output editor, so shift them into the scroll
            // offset space.
            bottom = bottom + scrollView.getContentHeight() + scrollView.outputEditor.getHeight();
        }

        // Scrolls just enough to put bottom at the lower edge; e.g. offset 1000, height 800,
        // bottom 1900 scrolls by 100.
        if (forward && scrollView.scrollOffset + scrollView.getHeight() < bottom) {
            scrollView.smoothScrollBy((bottom - scrollView.getHeight()) - scrollView.scrollOffset);
        } else if (!forward && scrollView.getMaxScrollY() < scrollView.scrollOffset) {
            //to prevent line count decreased
            scrollView.smoothScrollBy((scrollView.getMaxScrollY()) - scrollView.scrollOffset);
        }
    }
}
