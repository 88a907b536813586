/*
 * Posted after the input text size changes: copies the new line height into both editors'
 * measurement, requests layout, then scrolls to the end.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

final class EditorTextSizeTask implements Runnable {
    final EtermView view;

    EditorTextSizeTask(EtermView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.lineHeight = view.inputEditor.getLineHeight();
        view.inputEditor.setContentLineHeight(view.lineHeight);
        view.outputEditor.setContentLineHeight(view.lineHeight);

        view.requestLayout();
        view.post(view.scrollToEndTask);
    }
}
