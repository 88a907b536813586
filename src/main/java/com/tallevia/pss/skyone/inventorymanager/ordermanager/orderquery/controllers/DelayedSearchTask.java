/*
 * Timer task that posts the Editable's text as a Message to the fragment's handler, so the search
 * runs on that handler's thread; the text is read when the task fires, not when it is created.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.os.Message;
import android.text.Editable;

import java.util.TimerTask;

/**
 * Helper class for delayed search
 * 
 */
final class DelayedSearchTask extends TimerTask {
    final OrderInquiryListFragment fragment;
    private final Editable text;

    DelayedSearchTask(OrderInquiryListFragment fragment, Editable text) {
        super();
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.obj = text.toString();
        fragment.handler.sendMessage(msg);
    }
}
