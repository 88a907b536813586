/*
 * Refreshes the owner fragment's age-title visibility whenever the observed item reports a change.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.OnChangedListener;

final class DismissActionListener implements OnChangedListener {
    final OrderCreateHomeFragment owner;

    DismissActionListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void onChanged() {
	OrderCreateHomeFragment.updateAgeTitleVisibility(this.owner);
    }
}
