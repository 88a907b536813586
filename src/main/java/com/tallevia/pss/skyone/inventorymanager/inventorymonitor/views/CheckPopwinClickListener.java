package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

import android.view.View;

/**
 * Listen and open a check option popwin. This listener will display popwin which is owned by owner.
 */
final class CheckPopwinClickListener implements View.OnClickListener {

    /**
     * Owner.
     */
    final CheckPopwinView owner;

    /**
     * Constructor with owner.
     * @param owner owner view
     */
    CheckPopwinClickListener(final CheckPopwinView owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the popup always anchors at the owner's text view.
        owner.popWin.show(owner.textView);
    }
}
