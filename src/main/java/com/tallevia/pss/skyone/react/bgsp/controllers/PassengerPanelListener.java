/*
 * Callbacks for a selection panel: switch selection mode, show a tip for a listener, and hear when
 * selection starts, changes and ends.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.common.views.drag.SelectionListener;

public interface PassengerPanelListener {

    void setSelectionMode(boolean enabled);

    void showTip(SelectionListener listener);

    void onSelectionStart();

    void onSelectionChanged();

    void onSelectionEnd();
}
