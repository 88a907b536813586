/*
 * Holds the three TextViews of a service row, so PnrServicesAdapter can reuse a row without
 * looking them up again.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.widget.TextView;

final class PnrServiceViewHolder {
  TextView noTextView;
  TextView serviceTypeTextView;
  TextView serviceTextView;
}
