/*
 * Caches the two text views of one sales row for recycling.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.widget.TextView;

/** 
 * 销售舱位列表项视图
 * 
 *
 */
final class SalesViewHolder {
    TextView isTktView;
    TextView srcView;
}
