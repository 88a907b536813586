/*
 * Return button of the ticket detail error dialog. It only closes the dialog; the fragment's
 * onDismissed then sees popOnBack still true and pops the detail screen.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {
  private final IndividualTicketDetailFragment fragment;

  public ReturnClickListener(IndividualTicketDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.messageDialog.dismissAllowingStateLoss();
  }
}
