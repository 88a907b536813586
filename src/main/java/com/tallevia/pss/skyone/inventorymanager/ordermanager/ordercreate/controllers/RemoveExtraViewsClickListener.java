/*
 * Cuts the passenger list down to nine views and then switches the owner to single mode.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.view.View;

/**
 * 移除第九个之后的乘机人后切换到单人模式
 */
final class RemoveExtraViewsClickListener implements View.OnClickListener {
    final OrderCreateHomeFragment owner;

    RemoveExtraViewsClickListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
	
    }

    @Override
    public final void onClick(View arg0) {
	// Removes from the end: with 12 views it removes indices 11, 10 and 9. With nine or fewer, the
	// body never runs, so the dialog stays open and the mode is unchanged.
	for (int i = this.owner.passengerViews.size(); i > 9; i--) {
	    this.owner.passengerContainer.removeView(this.owner.passengerViews
		.get(i - 1));
	    OrderCreateHomeFragment.attachToArrow(this.owner.passengerLayout,
		this.owner.passengerArrowView);
	    this.owner.passengerViews.remove(i - 1);
	    this.owner.errorDialog.dismissAllowingStateLoss();
	    this.owner.selectSingleMode();
	}
    }
}
