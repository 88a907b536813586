/*
 * Confirm handler for the ticket detail head view's back icon. On confirm it sends a back press to
 * the hosting main activity.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import com.tallevia.pss.skyone.common.views.ConfirmListener;

/**
 * 事件监听器，退出
 */
final class BackConfirmListener implements ConfirmListener {
  private final IndividualTicketDetailFragment fragment;

  public BackConfirmListener(IndividualTicketDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfirm() {
    fragment.mainActivity.onBackPressed();
  }
}
