/*
 * Pairs a segment value object with a selected index that starts at 0. Both fields are
 * package-private, for same-package controllers.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;

/**
 * AVSegmentVo and its state
 */
public final class SegmentState {
    
    AVSegmentVo segment;
    
    int selectedIndex;

    /**
     * Constructor
     * @param segment Flight
     */
    public SegmentState(AVSegmentVo segment) {
        this.segment = segment;
        this.selectedIndex = 0;
    }
}
