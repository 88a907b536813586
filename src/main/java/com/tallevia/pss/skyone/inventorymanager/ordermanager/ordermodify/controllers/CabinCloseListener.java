/*
 * Called by SegmentListAdapter.onDismiss after the cabin popup is dismissed.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

/** 
 * 关闭
 *
 */
public interface CabinCloseListener {
    void onCabinClosed();
}
