/*
 * Consumes the back key for the shortcut dialog by returning true for it, on both press and
 * release, so back does not close the dialog; other keys pass through.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * listener for dialog key pressed.
 */
final class DialogBackKeyListener implements DialogInterface.OnKeyListener {

    /**
     * owner dialog.
     */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     * @param dialog owner
     */
    DialogBackKeyListener(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }


    @Override
    public final boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }
}
