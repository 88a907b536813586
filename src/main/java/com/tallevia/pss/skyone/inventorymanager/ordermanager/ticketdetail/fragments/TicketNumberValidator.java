/*
 * Input check for the ticket number edit's input tips. validate returns null for a valid number
 * and an error message otherwise, testing for empty input first and then the shared ticket number
 * pattern. It writes the same message into the tips view. clearError restores the edit's normal
 * background.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ticketdetail.fragments;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

final class TicketNumberValidator implements InputValidator {
  private final TicketDetailController controller;
  private final TextView errorView;
  private final Resources resources;

  public TicketNumberValidator(TicketDetailController controller, TextView errorView, Resources resources) {
    this.controller = controller;
    this.errorView = errorView;
    this.resources = resources;
  }

  @Override
  public final String validate(String value) {
    String message = null;

    // TextUtils.isEmpty is true for null or empty input, so isValidTicketNumber never receives
    // null from here.
    if (TextUtils.isEmpty(value)) {
      // 请输入
      errorView.setText(R.string.common_must_input);
      message = resources.getString(R.string.common_must_input);
    } else if (!TicketDetailController.isValidTicketNumber(value)) {
      // 票号格式错误
      errorView.setText(R.string.common_please_input_correct_ticket_number);
      message = resources.getString(R.string.common_please_input_correct_ticket_number);
    }

    return message;
  }

  @Override
  public final void clearError() {
    controller.ticketNumberEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
  }
}
