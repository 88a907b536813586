package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.FlightQuirySelectResult;

/**
 * FlightSelectListener2
 */
public abstract interface FlightSelectListener2 {
    
    /**
     * Called when a flight and its cabin is selected.
     * 选择确定后的回调
     * @param selectResult the selected flight result
     * @param segmentNumber Current Item, Distinguish from the different item
     */
    public abstract void onFlightSelected(final FlightQuirySelectResult selectResult, final String segmentNumber);
}
