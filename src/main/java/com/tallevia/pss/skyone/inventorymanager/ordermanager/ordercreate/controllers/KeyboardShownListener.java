/*
 * Before showing a passenger's type popup, scrolls the owner's scroll view up just enough to fit a
 * popup of the given height. It records the amount in scrollOffset for the hidden listeners to
 * undo.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.OnTypeSelectedListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.PassengerInfoView;

final class KeyboardShownListener implements OnTypeSelectedListener {
    final OrderCreateHomeFragment owner;
    private final PassengerInfoView segmentView;

    KeyboardShownListener(OrderCreateHomeFragment owner, PassengerInfoView segmentView) {
	this.owner = owner;
	this.segmentView = segmentView;
    }

    @Override
    public final void onTypeSelected(int height) {
	int[] locations = new int[2];
	this.segmentView.getLocationInWindow(locations);
	// Space below the view's top: for example, 1920 minus 1700 leaves 220; a popup height of 400
	// scrolls 180 and stores 180.
	int spaceY = this.owner.displayMetrics.heightPixels - locations[1];
	if (spaceY <= height) {
	    this.owner.scrollView.scrollBy(0, height - spaceY);
	    this.owner.scrollOffset = height - spaceY;
	}

	this.segmentView.showTypePopup();
    }
}
