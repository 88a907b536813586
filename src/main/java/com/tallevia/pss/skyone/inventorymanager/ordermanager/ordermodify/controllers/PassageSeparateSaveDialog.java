/*
 * Dialog that collects two text values, rmk and ssr, of which ssr is required. The confirm button
 * passes both to the optional SeparateSaveListener only when ssr is non-empty, and the dialog
 * stays open. Cancel closes it. The text watcher, the focus listener and the touch listener
 * together show or hide the tip and the red background for an empty ssr field.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

/**
 * @Description: 旅客分离保存
 */
public final class PassageSeparateSaveDialog extends DialogFragment implements TextWatcher,
    OnClickListener, OnFocusChangeListener, OnTouchListener {

  private EditText rmkEditText;
  private EditText ssrEditText;
  private Button ensureButton;
  private Button cancelButton;
  private TextView tipsTextView;
  
  /**
   * Optional. Without it, confirm only runs the empty-ssr check.
   */
  private SeparateSaveListener listener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.custom_default_dialog_theme);
    // A tap outside does not close the dialog.
    dialog.setCanceledOnTouchOutside(false);

    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.order_modify_fragment_passage_seperate_save_view, container, false);

    rmkEditText = (EditText) rootView
        .findViewById(R.id.order_modify_fragment_passage_separate_rmk_edittext);
    ssrEditText = (EditText) rootView
        .findViewById(R.id.order_modify_fragment_passage_separate_ssr_edittext);
    ensureButton = (Button) rootView
        .findViewById(R.id.order_modify_fragment_passage_separate_ensure_button);
    cancelButton = (Button) rootView
        .findViewById(R.id.order_modify_fragment_passage_separate_cancel_button);
    ensureButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    tipsTextView = (TextView) rootView.findViewById(R.id.order_modify_fragment_passage_separate_tips_textview);
    ssrEditText.addTextChangedListener(this);
    ssrEditText.setOnFocusChangeListener(this);
    rootView.setOnTouchListener(this);
    // Touching confirm moves focus to it, so ssr loses focus and its tip hides. onTouch returns
    // false, so the click still fires.
    ensureButton.setOnTouchListener(this);

    return rootView;
  }

  @Override
  public void onClick(View v) {
    String rmk = null;
    String ssr = null;
    switch (v.getId()) {
      case R.id.order_modify_fragment_passage_separate_ensure_button:
        rmk = rmkEditText.getText().toString();
        ssr = ssrEditText.getText().toString();
        // Only ssr is checked; rmk may be empty. An empty ssr turns red here, but the tip stays
        // hidden.
        if ("".equals(ssr)) {
          ssrEditText.setBackgroundResource(R.drawable.error_red_popup_bg);
          tipsTextView.setVisibility(View.INVISIBLE);
        } else {
          if (listener != null) {
            // The dialog is not dismissed here; closing it after a save is left to the listener or
            // the caller.
            listener.onSave(rmk, ssr);
          }
        }
        break;
      case R.id.order_modify_fragment_passage_separate_cancel_button:
        // Avoids IllegalStateException if the activity has already saved its state.
        this.dismissAllowingStateLoss();
        break;
      default:
        break;
    }
  }
  
  public final void setListener(SeparateSaveListener listener) {
    this.listener = listener;
  }
  
  
  /**
   * Required by TextWatcher; nothing happens here.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }


  /**
   * Each edit first clears the error look. afterTextChanged runs next and brings it back if the
   * field is now empty. For example, deleting the last character clears the look and then marks
   * the field red again.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    tipsTextView.setVisibility(View.INVISIBLE);
    ssrEditText.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
  }


  @Override
  public void afterTextChanged(Editable s) {
    if (TextUtils.isEmpty(s.toString())) {
      tipsTextView.setVisibility(View.VISIBLE);
      ssrEditText.setBackgroundResource(R.drawable.error_red_popup_bg);
    }
  }


  /**
   * On focus, an empty field shows the tip and turns red at once. On losing focus only the tip
   * hides; the red background stays.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      if (TextUtils.isEmpty(ssrEditText.getText().toString())) {
        tipsTextView.setVisibility(View.VISIBLE);
        ssrEditText.setBackgroundResource(R.drawable.error_red_popup_bg);
      }
    } else {
      tipsTextView.setVisibility(View.INVISIBLE);
    }
  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // A touch anywhere in the dialog hides the tip, and the touched view takes focus.
    tipsTextView.setVisibility(View.INVISIBLE);
    v.setFocusable(true);
    v.setFocusableInTouchMode(true);
    v.requestFocus();
    return false;
  }
  
}
