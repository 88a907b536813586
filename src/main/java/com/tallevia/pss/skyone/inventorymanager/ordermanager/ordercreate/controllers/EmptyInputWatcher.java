package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Internal use, a watcher to the specified EditText. While the EditText has
 * input, the depart and arrive city inputs are disabled so as to avoid
 * misoperation; when it is empty they are enabled again.
 *
 */
final class EmptyInputWatcher implements TextWatcher {
    final OrderCreateCabinSelectedQueryFragment fragment;

    /**
     * @param fragment Fragment
     */
    EmptyInputWatcher(OrderCreateCabinSelectedQueryFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Runs after every edit, so the city inputs always follow the current text.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
	// TextUtils.isEmpty treats null and zero length alike, so clearing the field enables both city
	// inputs again.
	if (TextUtils.isEmpty(editable)) {
	    this.fragment.arriveCityEdit.setEnabled(true);
	    this.fragment.departCityEdit.setEnabled(true);
	} else {
	    this.fragment.arriveCityEdit.setEnabled(false);
	    this.fragment.departCityEdit.setEnabled(false);
	}
    }
}
