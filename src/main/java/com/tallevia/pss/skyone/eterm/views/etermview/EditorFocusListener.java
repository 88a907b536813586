/*
 * Callback for focus changes of either editor inside an EtermScrollView.
 */
package com.tallevia.pss.skyone.eterm.views.etermview;

public interface EditorFocusListener {
    void onEditorFocusChanged(EtermScrollView v, boolean hasFocus);
}
