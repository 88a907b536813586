/*
 * Checks the PNR field for the input-tips popup. validate returns the error text, or null when the
 * text is valid, and writes the same message into the tips view. clearError restores the normal
 * field background, which searchPnr sets to red for bad input.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.InputValidator;

final class PnrInputValidator implements InputValidator {
  private final TextView errorTextView;
  private final Resources resources;
  
  final OrderModifyFragment fragment;

  PnrInputValidator(OrderModifyFragment fragment, TextView errorTextView,
      Resources resources) {
    this.fragment = fragment;
    this.errorTextView = errorTextView;
    this.resources = resources;
  }

  /**
   * Empty or null text gives "must input". Text of any length other than 6, such as "AB12", gives
   * the correct-PNR message. Six characters give null, and the tips view keeps its last text.
   */
  @Override
  public final String validate(String text) {
    String errorText = null;
    if (TextUtils.isEmpty(text)) {
      errorTextView.setText(R.string.common_must_input);
      errorText = resources.getString(R.string.common_must_input);
    } else if (text == null || text.length() != 6) {
      errorTextView.setText(R.string.common_please_input_correct_pnr_number);
      errorText = resources.getString(R.string.common_please_input_correct_pnr_number);
    }
    return errorText;
  }

  @Override
  public final void clearError() {
    fragment.pnrEditText.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
  }
}
