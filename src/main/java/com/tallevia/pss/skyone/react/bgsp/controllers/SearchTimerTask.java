/*
 * Runs on the Timer's thread and posts the editable's current text to the fragment's handler, so
 * that filtering happens on the handler's thread.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.Message;
import android.text.Editable;

import java.util.TimerTask;

final class SearchTimerTask extends TimerTask {

    final BGSPPassengersFragment fragment ;

    private final Editable text;

    SearchTimerTask(BGSPPassengersFragment bgspPassengersFragment, Editable editable) {
        fragment = bgspPassengersFragment;
        text = editable;
    }

    @Override
    public final void run() {
        Message message = new Message();
        // The text is read when the timer fires, not when the task is made.
        message.obj = text.toString();
        fragment.handler.sendMessage(message);
    }
}
