/*
 * Caches the five child views of one passenger row, so recycled rows skip findViewById.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.widget.Button;
import android.widget.TextView;

/** 
 * 乘客列表项视图
 *
 */
final class PassengerViewHolder {
    Button separateButton;
    TextView numberView;
    TextView nameView;
    TextView idCardView;
    TextView ffpNoView;
}
