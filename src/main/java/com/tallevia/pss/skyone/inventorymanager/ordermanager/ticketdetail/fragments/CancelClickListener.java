/*
 * Cancel button of the delete-history dialog. It only closes the controller's dialog, allowing
 * state loss, and leaves the current selection untouched.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private final TicketDetailController controller;

  public CancelClickListener(TicketDetailController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v) {
    controller.deleteDialog.dismissAllowingStateLoss();
  }
}
