/*
 * Caches the seven child views of one segment row, including the action button, so recycled rows
 * skip findViewById.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.widget.Button;
import android.widget.TextView;

/** 
 * 行程列表项视图
 *
 */
final class SegmentViewHolder {
    TextView flightNbrView;
    TextView cityPairView;
    TextView deptDateView;
    TextView deptTimeView;
    TextView flightClsView;
    Button actionButton;
    TextView nextDayView;
}
