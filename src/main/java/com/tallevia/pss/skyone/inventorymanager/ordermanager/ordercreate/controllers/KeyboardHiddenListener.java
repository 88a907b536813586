/*
 * When an item reports removal, scrolls back by the owner's recorded scrollOffset and zeroes it,
 * so repeated calls do nothing.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.OnRemovedListener;

final class KeyboardHiddenListener implements OnRemovedListener {
    final OrderCreateHomeFragment owner;

    KeyboardHiddenListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void onRemoved() {
	if (this.owner.scrollOffset != 0) {
	    this.owner.scrollView.scrollBy(0, -this.owner.scrollOffset);
	    this.owner.scrollOffset = 0;
	}
    }
}
