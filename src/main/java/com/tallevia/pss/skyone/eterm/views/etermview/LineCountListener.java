/*
 * Callback for an editor's line count change; the flag is true when lines were added.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

public interface LineCountListener {
    void onLineCountChanged(boolean isAdition);
}
