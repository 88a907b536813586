/*
 * Applies a search string to the all, project and projected pages on the handler's thread, then
 * refreshes them; the string comes from message.obj, as SearchTimerTask posts it.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.os.Handler;
import android.os.Message;

import com.tallevia.mr.util.AppLogger;

final class SearchHandler extends Handler {

    final BGSPPassengersFragment fragment ;

    SearchHandler(BGSPPassengersFragment bgspPassengersFragment) {
        fragment = bgspPassengersFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        String obj = message.obj.toString();
        AppLogger.trace(BGSPPassengersFragment.TAG, "searchString:" + obj);
        fragment.allPage.filter(obj);
        fragment.projectPage.filter(obj);
        fragment.projectedPage.filter(obj);
        fragment.refreshPages();
    }
}
