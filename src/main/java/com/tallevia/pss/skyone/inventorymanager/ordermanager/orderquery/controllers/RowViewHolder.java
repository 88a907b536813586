/*
 * Holds the label, icon and container views of one list row for reuse.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RowViewHolder {
    TextView label;
    ImageView icon;
    RelativeLayout container;
}
