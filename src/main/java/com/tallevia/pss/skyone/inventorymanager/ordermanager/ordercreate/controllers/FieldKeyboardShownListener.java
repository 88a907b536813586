/*
 * Before showing a segment's date popup, scrolls the owner's scroll view up just enough to fit a
 * popup of the given height. It records the amount in scrollOffset so a hidden listener can scroll
 * back.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.OnStateSelectedListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.SegmentInfoView;

final class FieldKeyboardShownListener implements OnStateSelectedListener {
    final OrderCreateHomeFragment owner;
    private final SegmentInfoView cabinView;

    FieldKeyboardShownListener(OrderCreateHomeFragment owner,
	SegmentInfoView cabinView) {
	this.owner = owner;
	this.cabinView = cabinView;
    }

    @Override
    public final void onDateSelected(int height) {
	int[] locations = new int[2];
	this.cabinView.getLocationInWindow(locations);
	// This is the space from the view's top to the screen bottom. For example, a 1920 px screen
	// with the view at 1500 leaves 420; a height of 600 scrolls 180. When space equals height, the
	// scroll is 0.
	int spaceY = this.owner.displayMetrics.heightPixels - locations[1];
	if (spaceY <= height) {
	    this.owner.scrollView.scrollBy(0, height - spaceY);
	    this.owner.scrollOffset = height - spaceY;
	}

	this.cabinView.showDatePopup();
    }
}
