/*
 * Retry button of the ticket detail error dialog. It clears popOnBack before dismissing, so the
 * dismiss callback keeps the fragment on screen, and then starts the query again.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  private final IndividualTicketDetailFragment fragment;

  public RetryClickListener(IndividualTicketDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.popOnBack = false;
    fragment.messageDialog.dismiss();
    fragment.loadTicketDetail();
  }
}
