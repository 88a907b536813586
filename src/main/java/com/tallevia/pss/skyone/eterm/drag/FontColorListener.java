package com.tallevia.pss.skyone.eterm.drag;

import android.graphics.Color;

import com.tallevia.pss.skyone.common.views.OnTextSelectedListener;

/**
 * color selection listener.
 */
final class FontColorListener implements OnTextSelectedListener {

    /**
     * owners.
    */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     *
     * @param dialog owners, listener
     */
    FontColorListener(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Color.parseColor throws on a string it cannot parse. In that case editedSet is not updated.
     */
    @Override
    public final void onTextSelected(String text) {
        dialog.previewText.setTextColor(Color.parseColor(text));
        //save to current mobile set.
        dialog.editedSet.setFcolor(text);
    }
}
