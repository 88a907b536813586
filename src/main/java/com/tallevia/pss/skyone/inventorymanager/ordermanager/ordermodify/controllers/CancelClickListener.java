/*
 * Handles the delete dialog's cancel button by closing the fragment's shared deleteDialog, leaving
 * the history, selections and selectedCount unchanged.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {

  final OrderModifyFragment fragment;

  CancelClickListener(OrderModifyFragment fragment2) {
    this.fragment = fragment2;
  }

  @Override
  public void onClick(View v) {
    fragment.deleteDialog.dismissAllowingStateLoss();
  }
}
