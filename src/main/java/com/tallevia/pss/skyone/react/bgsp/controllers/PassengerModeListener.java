/*
 * Callback with one flag that turns an edit mode on or off.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

public interface PassengerModeListener {
    void setEditable(boolean editable);
}
