/*
 * Deletes a passenger view from the owner fragment and then refreshes the age-title visibility.
 * Outside team mode, the last remaining view is reset instead of removed. In team mode, even the
 * last view is removed.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.OnPassengerDeleteListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.PassengerInfoView;

final class SegmentRemoveListener implements OnPassengerDeleteListener {
    final OrderCreateHomeFragment owner;
    private final PassengerInfoView segmentView;

    SegmentRemoveListener(OrderCreateHomeFragment owner, PassengerInfoView segmentView) {
	this.owner = owner;
	this.segmentView = segmentView;
    }

    @Override
    public final void onDelete() {
	if (this.owner.passengerViews.size() == 1 && !this.owner.isTeamMode) {
	    // 重置布局
	    this.segmentView.reset();
	} else {
	    // The view is removed from the container and from passengerViews together, so the size
	    // check stays accurate.
	    this.owner.passengerContainer.removeView(this.segmentView);
	    this.owner.passengerViews.remove(this.segmentView);
	    // 添加箭头在最后面
	    OrderCreateHomeFragment.attachToArrow(this.owner.passengerLayout,
		this.owner.passengerArrowView);
	}

	OrderCreateHomeFragment.updateAgeTitleVisibility(this.owner);
    }
}
