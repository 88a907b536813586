/*
 * Callback with two hooks: one for cancellation, one for an error carrying a string.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

public interface ResultCallback {
    void onCancel();

    void onError(String str);
}
