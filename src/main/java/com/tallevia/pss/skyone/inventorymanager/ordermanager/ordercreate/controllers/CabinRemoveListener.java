/*
 * Handles deleting one segment view from the owner fragment. If it is the only segment left, its
 * contents are reset instead. Otherwise it is removed from both the container and the owner's
 * list, and the arrow is reattached.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.OnSegmentDeleteListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.SegmentInfoView;

final class CabinRemoveListener implements OnSegmentDeleteListener {
    final OrderCreateHomeFragment owner;
    private final SegmentInfoView cabinView;

    CabinRemoveListener(OrderCreateHomeFragment owner, SegmentInfoView segmentInfoView) {
	this.owner = owner;
	this.cabinView = segmentInfoView;
    }

    @Override
    public final void onSegmentDelete() {
	if (this.owner.segmentViews.size() == 1) {
	    // 重置布局
	    this.cabinView.reset();
	} else {
	    // The view is removed from the container and from segmentViews together, so the size check
	    // above matches what is on screen.
	    this.owner.segmentContainer.removeView(this.cabinView);
	    this.owner.segmentViews.remove(this.cabinView);
	    // 添加箭头在最后面
	    OrderCreateHomeFragment.attachToArrow(this.owner.flightLayout,
		this.owner.flightArrowView);
	}
    }
}
