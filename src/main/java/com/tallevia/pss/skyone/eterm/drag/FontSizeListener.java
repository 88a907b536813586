package com.tallevia.pss.skyone.eterm.drag;

import com.tallevia.pss.skyone.common.views.OnValueSelectedListener;

/**
 * font size listener.
 */
final class FontSizeListener implements OnValueSelectedListener {
    /**
     * owners.
     */
    final ShortcutSettingDialogFragment dialog;

    /**
     * constructor.
     * @param dialog owners, listener
     */
    FontSizeListener(ShortcutSettingDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Stored as value plus "px": 14.0f gives "14.0px", the form onCreateView strips back to a
     * float.
     */
    @Override
    public final void onValueSelected(float value) {
        dialog.previewText.setTextSize(value);
        //save to mobile set.
        dialog.editedSet.setFont(String.valueOf(value) + "px");
    }
}
