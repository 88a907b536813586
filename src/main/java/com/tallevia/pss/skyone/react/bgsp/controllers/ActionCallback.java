/*
 * Callback with a single no-argument hook, onAction, run when the action fires.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

public interface ActionCallback {
    void onAction();
}
