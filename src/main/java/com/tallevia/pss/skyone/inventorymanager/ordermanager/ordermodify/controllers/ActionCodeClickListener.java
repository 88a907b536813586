/*
 * Opens the cabin-state editor for one segment row. A click loads the choices listed for the row's
 * action code into the adapter's shared cabin view, asks the anchor listener to place the popup,
 * and attaches a confirm handler bound to this row.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;

/** 
 * 行程动作点击监听
 *
 */
final class ActionCodeClickListener implements View.OnClickListener {
    private final String actionCode;
    private final int segIndex;
    final SegmentListAdapter adapter;
    
    ActionCodeClickListener(final SegmentListAdapter adapter, final String actionCode,
        final int segIndex) {
        super();
        this.adapter = adapter;
        this.actionCode = actionCode;
        this.segIndex = segIndex;
    }
    
    @Override
    public final void onClick(final View v) {
        // The property value is split on "/", so a value "A/B" gives the choices {"A", "B"}.
        // SegmentListAdapter.getView disables the button when the code has no value.
        final String[] actions =
            this.adapter.actionProps.getProperty(this.actionCode).split("/");
        this.adapter.cabinView.setCabins(actions);
        if (this.adapter.anchorListener != null) {
            this.adapter.anchorListener.onPopupAnchor(v, SegmentListAdapter.datePopSpace);
        }
        // The confirm listener is replaced on each click, so confirming uses this click's choices
        // and segment.
        this.adapter.cabinView.setListener(new CabinConfirmHandler(this, actions, this.segIndex));
    }
}
