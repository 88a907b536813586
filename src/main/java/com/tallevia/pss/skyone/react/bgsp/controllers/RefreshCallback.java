package com.tallevia.pss.skyone.react.bgsp.controllers;

/**
 * Defines the callback for refreshing list.
 */
public interface RefreshCallback {

    /**
     * Handles the processing event when the processing is complete.
     */
    void onDone();
}
