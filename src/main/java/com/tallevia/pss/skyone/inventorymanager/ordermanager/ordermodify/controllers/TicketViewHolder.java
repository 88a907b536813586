/*
 * Holds the four TextViews of a ticket row, so PnrTicketsAdapter can reuse a row without looking
 * them up again.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.widget.TextView;

/**
 * @Description: 机票组件
 */
final class TicketViewHolder {
  TextView noTextView;
  TextView nameTextView;
  TextView citypairTextView;
  TextView tkNoTextView;
}
